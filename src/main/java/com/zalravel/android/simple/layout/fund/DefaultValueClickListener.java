/*
 * On a tap, writes the layout's defaultValue into its quantity field, and does nothing when that
 * field is missing or the value is empty.
 */
package com.zalravel.android.simple.layout.fund;

import android.view.View;

import com.zalravel.android.simple.app.AppUtil;

class DefaultValueClickListener
  implements View.OnClickListener
{
  final FundConvertBase layout;

  DefaultValueClickListener(FundConvertBase paramFundConvertBase)
  {
    layout = paramFundConvertBase;
  }

  @Override
  public void onClick(View v)
  {
    String text = this.layout.defaultValue;
    if ((this.layout.quantityEdit != null) && (!AppUtil.isEmpty(text)))
      this.layout.quantityEdit.setText(text);
  }
}
