/*
 * An item-selection listener tied to a FundOtcTradePage that ignores both selection and
 * no-selection events. A spinner choice therefore triggers no page action through it.
 */
package com.zalravel.android.simple.layout.fund;

import android.view.View;
import android.widget.AdapterView;

class EmptySelectListener implements AdapterView.OnItemSelectedListener {
   EmptySelectListener(FundOtcTradePage fundOtcTradePage) {
      this.page = fundOtcTradePage;
   }

   @Override
   public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
   }

   @Override
   public void onNothingSelected(AdapterView<?> adapterView) {
   }

   final FundOtcTradePage page;
}
