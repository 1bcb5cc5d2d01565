/*
 * Reacts to code edits on FundTradeView2. A code of six or more characters that differs from
 * stockCode, or that AppUtil.needsReload flags, clears hasFlag and becomes the new stockCode. It
 * is then checked where the function needs it, selects its option and is passed to the field
 * action. Any other text clears the code info. RefreshLayout runs afterward unless the validity
 * dialog returned early.
 */
package com.zalravel.android.simple.layout.fund;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.zalravel.android.simple.app.AppUtil;

class ProductCodeWatcher2 implements TextWatcher {
   ProductCodeWatcher2(FundTradeView2 fundTradeView2, EditText editText) {
      this.page = fundTradeView2;
      this.editText = editText;
   }

   @Override
   public void afterTextChanged(Editable s) {
   }

   @Override
   public void beforeTextChanged(CharSequence s, int start, int count, int after) {
   }

   @Override
   public void onTextChanged(CharSequence s, int start, int before, int count) {
      String oriStock = (String) this.editText.getTag();
      String code = this.editText.getText().toString();
      if (code != null && code.length() >= 6 && (!code.equals(this.page.stockCode) || AppUtil.needsReload(this.page.stockCode))) {
         this.page.hasFlag = false;
         // stockCode is set before the check, so a failing code still replaces the previous one.
         // Retyping that same code then takes the ClearCodeInfo branch unless needsReload flags
         // it.
         this.page.stockCode = code;
         if (AppUtil.needsCodeCheck(this.page.pageInfo.functionId) && !AppUtil.isValidCode(this.editText.getText().toString(), false)) {
            this.page.startDialog(941, this.page.record.dialogTitle, "\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u7d2b\u91d1\u7406\u8d22\u4ea7\u54c1\u4ee3\u7801!", 1);
            return;
         }

         if (this.page.optionList != null && this.page.optionList.size() > 0) {
            int len = this.page.optionList.indexOf(this.page.stockCode);
            if (len >= 0) {
               this.page.selectedIndex = len;
               this.page.refreshSelectedItem(0);
            }
         }

         this.page.record.hideKeyboard();
         this.page.handleFieldAction(this.editText, 1, this.page.stockCode);
      } else {
         this.page.ClearCodeInfo();
      }

      this.page.RefreshLayout();
   }

   final FundTradeView2 page;
   final EditText editText;
}
