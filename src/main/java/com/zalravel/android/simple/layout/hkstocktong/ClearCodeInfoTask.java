package com.zalravel.android.simple.layout.hkstocktong;

import com.zalravel.android.simple.tool.Logger;

/**
 * Resets the order view's per-stock state and quote display. Posted as a Runnable so the widget
 * updates run wherever the owner schedules it, not on the caller's thread.
 */
class ClearCodeInfoTask implements Runnable {
  final HkStockQuickOrderView owner;

  ClearCodeInfoTask(HkStockQuickOrderView owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
    owner.codeChecked = false;
    Logger.log("checkreqed", "ClearCodeInfo("); //$NON-NLS-1$ //$NON-NLS-2$

    // Quote arrays are reset first, because the row updates below read quoteTexts and quoteColors
    // and would otherwise show the previous stock's depth.
    owner.resetQuote();

    owner.lastCode = ""; //$NON-NLS-1$

    owner.lastInfo = ""; //$NON-NLS-1$

    owner.stockCode = ""; //$NON-NLS-1$

    owner.stockType = ""; //$NON-NLS-1$

    owner.maxCount = ""; //$NON-NLS-1$

    owner.stockType3 = ""; //$NON-NLS-1$

    owner.holderCode = ""; //$NON-NLS-1$

    // Defaults apply until new stock info arrives. The price step table holds a single band of
    // five values until the server supplies its own.
    owner.priceStep2 = 1;

    owner.exchangeRate = "1"; //$NON-NLS-1$

    owner.unitAmount = "1000"; //$NON-NLS-1$

    // Page 16016 starts the spare count at 1; every other page starts at 1000, which matches the
    // unitAmount default.
    if (owner.pageInfo.pageId == 16016) {
      owner.spareCount = 1;
    } else {
      owner.spareCount = 1000;
    }

    owner.accountType3 = ""; //$NON-NLS-1$

    owner.isSuspended = 0;
    owner.isSuspendedFlag = 0;

    owner.accountNo = ""; //$NON-NLS-1$

    owner.priceSteps = null;
    owner.priceSteps = new int[][] {
            { 2, 10, 100, 1, 3 }, };

    owner.priceStepUnit = 0.001f;
    owner.volumeStepUnit = 0.001f;

    // Float concatenation shows the unit as "0.001".
    owner.volumeStepView.setText(owner.volumeStepUnit + ""); //$NON-NLS-1$

    owner.priceStepView.setText(owner.priceStepUnit + ""); //$NON-NLS-1$

    owner.spareCountView.setText("" + owner.spareCount); //$NON-NLS-1$
    owner.spareCountHint.setText("" + owner.spareCount); //$NON-NLS-1$

    // Any pending periodic refresh is cancelled before a new info request. stockCode was just set
    // to "", so this condition is always true and the request goes out with an empty code.
    owner.CancelRefreshStock();
    if (owner.priceEditText.getText().toString().equals("") || owner.stockCode != null && owner.stockCode.equals("")) { //$NON-NLS-1$ //$NON-NLS-2$
      owner.requestStockInfo(owner.stockCode, "ClearCodeInfo.hk1"); //$NON-NLS-1$
    }

    // The name and price views may be absent in some layouts, so they are null-checked. The row
    // views below are not checked and must exist.
    if (owner.stockNameView != null) {
      owner.stockNameView.setText(""); //$NON-NLS-1$
    }

    if (owner.stockPriceView != null) {
      owner.stockPriceView.setText(""); //$NON-NLS-1$
    }

    owner.shareCountView.setText(owner.getShareCountText());

    // maxCount is now "", so the max-count display is formatted from an empty value.
    owner.showMaxCount(owner.formatValue(owner.maxCount, 2), "HKJYBuyOrSell.ClearCodeInfo,n_sMaxCount=" + owner.maxCount); //$NON-NLS-1$

    // Rows 2 to 11 each copy columns 1 and 4 (prices) and 2 and 5 (counts, formatted with 2
    // decimals) from the freshly reset quote arrays. Both arrays need at least 12 rows and 6
    // columns.
    owner.row2Price1.setText(owner.quoteTexts[2][1]);
    owner.row2Count1.setText(owner.formatValue(owner.quoteTexts[2][2], 2));
    owner.row2Price2.setText(owner.quoteTexts[2][4]);
    owner.row2Count2.setText(owner.formatValue(owner.quoteTexts[2][5], 2));

    owner.row2Price1.setTextColor(owner.quoteColors[2][1]);
    owner.row2Count1.setTextColor(owner.quoteColors[2][2]);
    owner.row2Price2.setTextColor(owner.quoteColors[2][4]);
    owner.row2Count2.setTextColor(owner.quoteColors[2][5]);

    owner.row3Price1.setText(owner.quoteTexts[3][1]);
    owner.row3Count1.setText(owner.formatValue(owner.quoteTexts[3][2], 2));
    owner.row3Price2.setText(owner.quoteTexts[3][4]);
    owner.row3Count2.setText(owner.formatValue(owner.quoteTexts[3][5], 2));

    owner.row3Price1.setTextColor(owner.quoteColors[3][1]);
    owner.row3Count1.setTextColor(owner.quoteColors[3][2]);
    owner.row3Price2.setTextColor(owner.quoteColors[3][4]);
    owner.row3Count2.setTextColor(owner.quoteColors[3][5]);

    owner.row4Price1.setText(owner.quoteTexts[4][1]);
    owner.row4Count1.setText(owner.formatValue(owner.quoteTexts[4][2], 2));
    owner.row4Price2.setText(owner.quoteTexts[4][4]);
    owner.row4Count2.setText(owner.formatValue(owner.quoteTexts[4][5], 2));

    owner.row4Price1.setTextColor(owner.quoteColors[4][1]);
    owner.row4Count1.setTextColor(owner.quoteColors[4][2]);
    owner.row4Price2.setTextColor(owner.quoteColors[4][4]);
    owner.row4Count2.setTextColor(owner.quoteColors[4][5]);

    owner.row5Price1.setText(owner.quoteTexts[5][1]);
    owner.row5Count1.setText(owner.formatValue(owner.quoteTexts[5][2], 2));
    owner.row5Price2.setText(owner.quoteTexts[5][4]);
    owner.row5Count2.setText(owner.formatValue(owner.quoteTexts[5][5], 2));

    owner.row5Price1.setTextColor(owner.quoteColors[5][1]);
    owner.row5Count1.setTextColor(owner.quoteColors[5][2]);
    owner.row5Price2.setTextColor(owner.quoteColors[5][4]);
    owner.row5Count2.setTextColor(owner.quoteColors[5][5]);

    owner.row6Price1.setText(owner.quoteTexts[6][1]);
    owner.row6Count1.setText(owner.formatValue(owner.quoteTexts[6][2], 2));
    owner.row6Price2.setText(owner.quoteTexts[6][4]);
    owner.row6Count2.setText(owner.formatValue(owner.quoteTexts[6][5], 2));

    owner.row6Price1.setTextColor(owner.quoteColors[6][1]);
    owner.row6Count1.setTextColor(owner.quoteColors[6][2]);
    owner.row6Price2.setTextColor(owner.quoteColors[6][4]);
    owner.row6Count2.setTextColor(owner.quoteColors[6][5]);

    owner.row7Price1.setText(owner.quoteTexts[7][1]);
    owner.row7Count1.setText(owner.formatValue(owner.quoteTexts[7][2], 2));
    owner.row7Price2.setText(owner.quoteTexts[7][4]);
    owner.row7Count2.setText(owner.formatValue(owner.quoteTexts[7][5], 2));

    owner.row7Price1.setTextColor(owner.quoteColors[7][1]);
    owner.row7Count1.setTextColor(owner.quoteColors[7][2]);
    owner.row7Price2.setTextColor(owner.quoteColors[7][4]);
    owner.row7Count2.setTextColor(owner.quoteColors[7][5]);

    owner.row8Price1.setText(owner.quoteTexts[8][1]);
    owner.row8Count1.setText(owner.formatValue(owner.quoteTexts[8][2], 2));
    owner.row8Price2.setText(owner.quoteTexts[8][4]);
    owner.row8Count2.setText(owner.formatValue(owner.quoteTexts[8][5], 2));

    owner.row8Price1.setTextColor(owner.quoteColors[8][1]);
    owner.row8Count1.setTextColor(owner.quoteColors[8][2]);
    owner.row8Price2.setTextColor(owner.quoteColors[8][4]);
    owner.row8Count2.setTextColor(owner.quoteColors[8][5]);

    owner.row9Price1.setText(owner.quoteTexts[9][1]);
    owner.row9Count1.setText(owner.formatValue(owner.quoteTexts[9][2], 2));
    owner.row9Price2.setText(owner.quoteTexts[9][4]);
    owner.row9Count2.setText(owner.formatValue(owner.quoteTexts[9][5], 2));

    owner.row9Price1.setTextColor(owner.quoteColors[9][1]);
    owner.row9Count1.setTextColor(owner.quoteColors[9][2]);
    owner.row9Price2.setTextColor(owner.quoteColors[9][4]);
    owner.row9Count2.setTextColor(owner.quoteColors[9][5]);

    owner.row10Price1.setText(owner.quoteTexts[10][1]);
    owner.row10Count1.setText(owner.formatValue(owner.quoteTexts[10][2], 2));
    owner.row10Price2.setText(owner.quoteTexts[10][4]);
    owner.row10Count2.setText(owner.formatValue(owner.quoteTexts[10][5], 2));

    owner.row10Price1.setTextColor(owner.quoteColors[10][1]);
    owner.row10Count1.setTextColor(owner.quoteColors[10][2]);
    owner.row10Price2.setTextColor(owner.quoteColors[10][4]);
    owner.row10Count2.setTextColor(owner.quoteColors[10][5]);

    owner.row11Price1.setText(owner.quoteTexts[11][1]);
    owner.row11Count1.setText(owner.formatValue(owner.quoteTexts[11][2], 2));
    owner.row11Price2.setText(owner.quoteTexts[11][4]);
    owner.row11Count2.setText(owner.formatValue(owner.quoteTexts[11][5], 2));

    owner.row11Price1.setTextColor(owner.quoteColors[11][1]);
    owner.row11Count1.setTextColor(owner.quoteColors[11][2]);
    owner.row11Price2.setTextColor(owner.quoteColors[11][4]);
    owner.row11Count2.setTextColor(owner.quoteColors[11][5]);
    return;
  }
}
