/*
 * Tapping the out-code field asks the layout for its data with opt 1, which sends the out-fund
 * list query.
 */
package com.zalravel.android.simple.layout.fund;

import android.view.View;

class OutCodeClickListener
  implements View.OnClickListener
{
  final FundConvertLayout layout;

  OutCodeClickListener(FundConvertLayout paramFundConvertLayout)
  {
    layout = paramFundConvertLayout;
  }

  @Override
  public void onClick(View v)
  {
    if (v != null)
      this.layout.applyFieldValue(v, 1, "");
  }
}
