/*
 * Copies the edit field into FundTradeView2's stockCode on every text change. Once six or more
 * characters are present, it checks the code where the page's function requires it. It then
 * selects the matching option, hides the keyboard and triggers the page's field action. The layout
 * is refreshed after each change, except when the validity dialog is shown.
 */
package com.zalravel.android.simple.layout.fund;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.zalravel.android.simple.app.AppUtil;

class CodeTextWatcher implements TextWatcher {
   CodeTextWatcher(FundTradeView2 fundTradeView2, EditText editText) {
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
      // This is written before the length check, so partial codes reach the page too.
      this.page.stockCode = this.editText.getText().toString();
      if (this.page.stockCode.length() >= 6) {
         if (AppUtil.needsCodeCheck(this.page.pageInfo.functionId) && !AppUtil.isValidCode(this.editText.getText().toString(), false)) {
            this.page.startDialog(941, this.page.record.dialogTitle, "\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u7d2b\u91d1\u7406\u8d22\u4ea7\u54c1\u4ee3\u7801!", 1);
            return;
         } else {
            int nLocation = 0;
            // indexOf matches the whole code against optionList, so a code that is not listed
            // leaves selectedIndex as it was.
            if (this.page.optionList != null && this.page.optionList.size() > 0) {
               nLocation = this.page.optionList.indexOf(this.page.stockCode);
               if (nLocation >= 0) {
                  this.page.selectedIndex = nLocation;
                  this.page.refreshSelectedItem(0);
               }
            }

            this.page.record.hideKeyboard();
            this.page.handleFieldAction(this.editText, 1, "");
         }
      }

      this.page.RefreshLayout();
   }

   final FundTradeView2 page;
   final EditText editText;
}
