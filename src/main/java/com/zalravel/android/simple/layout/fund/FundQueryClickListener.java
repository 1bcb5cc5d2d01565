package com.zalravel.android.simple.layout.fund;

import android.view.View;

/**
 * Any tap starts a query with arguments 0 and 1; the page id read here is unused.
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
    this.layout.startQuery(0, 1);
  }
}
