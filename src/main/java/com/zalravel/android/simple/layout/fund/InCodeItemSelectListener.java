/*
 * When a target fund is picked in the in-code spinner, fills the in-name and in-price fields from
 * the matching row of the layout's gridRows. Any column the row lacks is skipped.
 */
package com.zalravel.android.simple.layout.fund;

import android.view.View;
import android.widget.AdapterView;

class InCodeItemSelectListener
  implements AdapterView.OnItemSelectedListener
{
  final FundConvertLayout layout;

  InCodeItemSelectListener(FundConvertLayout paramFundConvertLayout)
  {
    layout = paramFundConvertLayout;
  }

  @Override
  public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
  {
    if (parent == null)
      return;
    // the spinner skips the grid's first row
    int selected = position + 1;
    // For example, position 0 reads gridRows[1]. Positions past the last row, or a grid with no
    // selectable rows, are ignored.
    if ((selected < 0) || (this.layout.gridRows == null) || (this.layout.gridRows.length <= 1) || (selected >= this.layout.gridRows.length))
    {
      return;
    }
    if ((this.layout.nameIndex >= 0) && (this.layout.nameIndex < this.layout.gridRows[selected].length))
    {
      this.layout.applyFieldValue(this.layout.findViewWithTag("tradefund_zhuanhuan_inname"), 2, this.layout.gridRows[selected][this.layout.nameIndex]);
    }
    if ((this.layout.priceIndex >= 0) && (this.layout.priceIndex < this.layout.gridRows[selected].length))
      this.layout.applyFieldValue(this.layout.findViewWithTag("tradefund_zhuanhuan_injingzhi"), 2, this.layout.gridRows[selected][this.layout.priceIndex]);
  }

  @Override
  public void onNothingSelected(AdapterView<?> adapterView)
  {
  }
}
