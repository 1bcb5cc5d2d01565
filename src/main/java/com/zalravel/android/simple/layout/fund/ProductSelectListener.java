/*
 * When a different product is picked on AddTradeAccountLayout, it clears deptList and
 * accountTypeList and turns comPasswordEnabled off. It then restarts the request sequence at step
 * 1.
 */
package com.zalravel.android.simple.layout.fund;

import android.view.View;
import android.widget.AdapterView;

class ProductSelectListener implements AdapterView.OnItemSelectedListener {
   ProductSelectListener(AddTradeAccountLayout addTradeAccountLayout) {
      this.page = addTradeAccountLayout;
   }

   @Override
   public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
      // Reselecting the current position does nothing, so no request is sent.
      if (this.page.m_nSelectIndex1 != position) {
         this.page.m_nSelectIndex1 = position;
         this.page.deptList = null;
         this.page.accountTypeList = null;
         this.page.accountTypeList = null;
         this.page.deptList = null;
         this.page.comPasswordEnabled = false;
         this.page.requestStep = 1;
         this.page.createReq(false);
      }

   }

   @Override
   public void onNothingSelected(AdapterView<?> parent) {
   }

   final AddTradeAccountLayout page;
}
