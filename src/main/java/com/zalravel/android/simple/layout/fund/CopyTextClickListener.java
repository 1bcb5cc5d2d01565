/*
 * On a tap, copies the source TextView's text into the layout's price field and then calls the
 * layout's onFocusChange for that field with false.
 */
package com.zalravel.android.simple.layout.fund;

import android.view.View;
import android.widget.TextView;

import com.zalravel.android.simple.app.AppUtil;

class CopyTextClickListener
  implements View.OnClickListener
{
  final FundConvertBase layout;
  final TextView sourceView;

  CopyTextClickListener(FundConvertBase paramFundConvertBase, TextView paramTextView)
  {
    layout = paramFundConvertBase;
    sourceView = paramTextView;
  }

  @Override
  public void onClick(View v)
  {
    String text = this.sourceView.getText().toString();
    if ((this.layout.priceEdit != null) && (!AppUtil.isEmpty(text)))
    {
      this.layout.priceEdit.setText(text);
      // Runs only after the new text is in place, and is skipped when the text is empty or the
      // layout has no price field.
      this.layout.onFocusChange(this.layout.priceEdit, false);
    }
  }
}
