package com.zalravel.android.simple.layout.fund;

import android.text.Editable;
import android.text.TextWatcher;

import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.base.tztEditText;

class FuturesCodeTextWatcher
  implements TextWatcher
{
  final FundConvertBase layout;
  final tztEditText codeEdit;

  FuturesCodeTextWatcher(FundConvertBase paramFundConvertBase, tztEditText paramtztEditText)
  {
    layout = paramFundConvertBase;
    codeEdit = paramtztEditText;
  }

  @Override
  public void afterTextChanged(Editable arg0)
  {
  }

  @Override
  public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3)
  {
  }

  @Override
  public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3)
  {
    String str = this.codeEdit.getText().toString();
    // Reacts only while this edit is still the layout's current code field.
    if (this.codeEdit != this.layout.codeEdit)
      return;
    if (this.layout.nameView != null)
      this.layout.nameView.setText(str);
    // Fewer than 6 invalid characters clears the code info; 6 or more shows an error and skips the
    // relayout.
    if (!AppUtil.isValidCode(str)) {
      if (str.length() >= 6) {
        this.layout.startDialog(941, this.layout.record.dialogTitle, "请输入正确的代码!", 1);
        return;
      }
      this.layout.ClearCodeInfo();
    }
    else if ((str.length() >= 6) && (!str.equals(this.layout.lastCode)))
    {
      this.layout.lastCode = str;
      this.layout.stockCode = str;
      this.layout.codeChanged = false;
      this.layout.createReq(false);

      this.layout.record.hideKeyboard();
      this.layout.StartRefreshStock();
    } else {
      // Once a code is entered in full, editing it back to the same value changes nothing.
      if (str.length() >= 6)
        return;
      this.layout.CancelRefreshStock();
      this.layout.ClearCodeInfo();
    }
    this.layout.RefreshLayout();
  }
}
