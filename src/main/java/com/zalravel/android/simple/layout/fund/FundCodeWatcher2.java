/*
 * Copies the edit field into FundBuyPage's fundCode on every text change. At six or more
 * characters it first checks the code where the page's function requires it, and on failure it
 * shows a dialog and stops. Otherwise it looks in fundItems for a row whose first column equals
 * the code, selects that row, hides the keyboard and applies the field value. Every path except
 * the failed check ends with RefreshLayout.
 */
package com.zalravel.android.simple.layout.fund;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.zalravel.android.simple.app.AppUtil;

class FundCodeWatcher2 implements TextWatcher {
   FundCodeWatcher2(FundBuyPage fundBuyPage, EditText editText) {
      this.page = fundBuyPage;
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
      this.page.fundCode = this.editText.getText().toString();
      if (this.page.fundCode.length() >= 6) {
         if (AppUtil.needsCodeCheck(this.page.pageInfo.functionId) && !AppUtil.isValidCode(this.editText.getText().toString(), false)) {
            this.page.startDialog(941, this.page.record.dialogTitle, "\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u7d2b\u91d1\u7406\u8d22\u4ee3\u7801!", 1);
            return;
         } else {
            // stays -1 when the code is not in the list
            int nLocation = -1;
            if (this.page.fundItems != null && this.page.fundItems.size() > 0) {
               // The scan stops at the first match. For example, code "000001" found at row 2 sets
               // selectedIndex to 2, even if a later row also matches.
               for (int i = 0; i < this.page.fundItems.size(); ++i) {
                  String[] tempS = (String[]) this.page.fundItems.get(i);
                  if (tempS[0].equals(this.page.fundCode)) {
                     nLocation = i;
                     break;
                  }
               }

               // True only when the code was found in the list, so an unmatched code selects no
               // row.
               if (nLocation >= 0) {
                  this.page.selectedIndex = nLocation;
                  this.page.selectFund(0);
               }
            }

            this.page.record.hideKeyboard();
            this.page.applyViewValue(this.editText, 1, "");
         }
      }

      this.page.RefreshLayout();
   }

   final FundBuyPage page;
   final EditText editText;
}
