package com.zalravel.android.simple.layout.fund;

import android.view.View;

/**
 * Any tap sends action 0 with token level 1 through sendAction; the page id read here is unused.
 */
class FundQueryClickListener
  implements View.OnClickListener
{
  final FundConvertBase layout;

  FundQueryClickListener(FundConvertBase paramFundConvertBase)
  {
    layout = paramFundConvertBase;
  }

  @Override
  public void onClick(View v)
  {
    int pageId = this.layout.pageInfo.pageType;
    this.layout.sendAction(0, 1);
  }
}
