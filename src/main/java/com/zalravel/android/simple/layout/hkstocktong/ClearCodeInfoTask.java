/*
 * Resets the quick-order view to its no-stock state. It clears the code, quote and account fields
 * on the owner, restores default steps and units, and stops stock refreshing. It then repaints the
 * ten bid and ask rows from the owner's quoteTable and colorTable. Because it sets widget text and
 * colors directly, it must run on the UI thread. resetQuoteTable is called before any row is
 * painted, so the rows show whatever that reset leaves in the tables.
 */
package com.zalravel.android.simple.layout.hkstocktong;

import com.zalravel.android.simple.tool.Logger;

class ClearCodeInfoTask implements Runnable {
  final HkStockQuickOrderView owner;

  ClearCodeInfoTask(HkStockQuickOrderView owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
    owner.inputLocked = false;
    Logger.log("checkreqed", "ClearCodeInfo("); //$NON-NLS-1$ //$NON-NLS-2$

    // The quote table is reset first because rows 2 to 11 are read from it further down. Painting
    // before the reset would show the previous stock's depth.
    owner.resetQuoteTable();

    owner.lastStockCode = ""; //$NON-NLS-1$

    owner.rawQuote = ""; //$NON-NLS-1$

    owner.stockCode = ""; //$NON-NLS-1$

    owner.marketNo = ""; //$NON-NLS-1$

    owner.maxTradeCount = ""; //$NON-NLS-1$

    owner.accountType = ""; //$NON-NLS-1$

    owner.accountCode = ""; //$NON-NLS-1$

    owner.priceStep2 = 1;

    owner.exchangeRate = "1"; //$NON-NLS-1$

    owner.unitAmount = "1000"; //$NON-NLS-1$

    // The volume step depends on the page type. Page 16016 steps volume by 1 and every other page
    // steps by 1000. The same value is written to both volume step labels below.
    if (owner.pageInfo.pageType == 16016) {
      owner.spareCount = 1;
    } else {
      owner.spareCount = 1000;
    }

    owner.accountType3 = ""; //$NON-NLS-1$

    owner.isSuspended = 0;
    owner.isSuspendedFlag = 0;

    owner.accountNo = ""; //$NON-NLS-1$

    owner.priceSteps = null;
    // A new one-row table replaces the old array rather than editing it, so any code still holding
    // the old array keeps its values.
    owner.priceSteps = new int[][] {
            { 2, 10, 100, 1, 3 }, };

    // Both units default to 0.001f. Float-to-string concatenation renders that as "0.001" on the
    // step labels.
    owner.priceStepUnit = 0.001f;
    owner.volumeStepUnit = 0.001f;

    owner.decreasePriceValue.setText(owner.volumeStepUnit + ""); //$NON-NLS-1$

    owner.increasePriceValue.setText(owner.priceStepUnit + ""); //$NON-NLS-1$

    // spareCount is shown as a plain integer, for example "1000" on most pages and "1" on page
    // 16016.
    owner.decreaseVolumeValue.setText("" + owner.spareCount); //$NON-NLS-1$
    owner.increaseVolumeValue.setText("" + owner.spareCount); //$NON-NLS-1$

    // Refreshing is cancelled before the price text and the depth rows are rewritten.
    owner.CancelRefreshStock();
    // Because && binds tighter than ||, the null check only guards the equals call. The price text
    // is rewritten when the price box is empty or the stock code is the empty string.
    if (owner.priceInput.getText().toString().equals("") || owner.stockCode != null && owner.stockCode.equals("")) { //$NON-NLS-1$ //$NON-NLS-2$
      owner.setPriceText(owner.stockCode, "ClearCodeInfo.hk1"); //$NON-NLS-1$
    }

    if (owner.stockNameView != null) {
      owner.stockNameView.setText(""); //$NON-NLS-1$
    }

    if (owner.latestPriceView != null) {
      owner.latestPriceView.setText(""); //$NON-NLS-1$
    }

    // After being cleared, the latest-price view ends up showing the text from
    // getExchangeRateText.
    if (owner.latestPriceView != null) owner.latestPriceView.setText(owner.getExchangeRateText());

    // The cleared maxTradeCount goes through formatNumber with argument 2. A label naming this
    // caller and the raw value goes along with it.
    owner.setCountText(owner.formatNumber(owner.maxTradeCount, 2), "HKJYBuyOrSell.ClearCodeInfo,n_sMaxCount=" + owner.maxTradeCount); //$NON-NLS-1$

    // Rows 2 to 11 of quoteTable feed depth levels one to ten. Columns 1 and 2 hold the buy price
    // and volume, and columns 4 and 5 hold the sell price and volume. Only volumes pass through
    // formatNumber; prices are shown as stored. colorTable uses the same row and column indices
    // for the text colors.
    owner.buyOnePriceView.setText(owner.quoteTable[2][1]);
    owner.buyOneVolumeView.setText(owner.formatNumber(owner.quoteTable[2][2], 2));
    owner.sellOnePriceView.setText(owner.quoteTable[2][4]);
    owner.sellOneVolumeView.setText(owner.formatNumber(owner.quoteTable[2][5], 2));

    owner.buyOnePriceView.setTextColor(owner.colorTable[2][1]);
    owner.buyOneVolumeView.setTextColor(owner.colorTable[2][2]);
    owner.sellOnePriceView.setTextColor(owner.colorTable[2][4]);
    owner.sellOneVolumeView.setTextColor(owner.colorTable[2][5]);

    owner.buyTwoPriceView.setText(owner.quoteTable[3][1]);
    owner.buyTwoVolumeView.setText(owner.formatNumber(owner.quoteTable[3][2], 2));
    owner.sellTwoPriceView.setText(owner.quoteTable[3][4]);
    owner.sellTwoVolumeView.setText(owner.formatNumber(owner.quoteTable[3][5], 2));

    owner.buyTwoPriceView.setTextColor(owner.colorTable[3][1]);
    owner.buyTwoVolumeView.setTextColor(owner.colorTable[3][2]);
    owner.sellTwoPriceView.setTextColor(owner.colorTable[3][4]);
    owner.sellTwoVolumeView.setTextColor(owner.colorTable[3][5]);

    owner.buyThreePriceView.setText(owner.quoteTable[4][1]);
    owner.buyThreeVolumeView.setText(owner.formatNumber(owner.quoteTable[4][2], 2));
    owner.sellThreePriceView.setText(owner.quoteTable[4][4]);
    owner.sellThreeVolumeView.setText(owner.formatNumber(owner.quoteTable[4][5], 2));

    owner.buyThreePriceView.setTextColor(owner.colorTable[4][1]);
    owner.buyThreeVolumeView.setTextColor(owner.colorTable[4][2]);
    owner.sellThreePriceView.setTextColor(owner.colorTable[4][4]);
    owner.sellThreeVolumeView.setTextColor(owner.colorTable[4][5]);

    owner.buyFourPriceView.setText(owner.quoteTable[5][1]);
    owner.buyFourVolumeView.setText(owner.formatNumber(owner.quoteTable[5][2], 2));
    owner.sellFourPriceView.setText(owner.quoteTable[5][4]);
    owner.sellFourVolumeView.setText(owner.formatNumber(owner.quoteTable[5][5], 2));

    owner.buyFourPriceView.setTextColor(owner.colorTable[5][1]);
    owner.buyFourVolumeView.setTextColor(owner.colorTable[5][2]);
    owner.sellFourPriceView.setTextColor(owner.colorTable[5][4]);
    owner.sellFourVolumeView.setTextColor(owner.colorTable[5][5]);

    owner.buyFivePriceView.setText(owner.quoteTable[6][1]);
    owner.buyFiveVolumeView.setText(owner.formatNumber(owner.quoteTable[6][2], 2));
    owner.sellFivePriceView.setText(owner.quoteTable[6][4]);
    owner.sellFiveVolumeView.setText(owner.formatNumber(owner.quoteTable[6][5], 2));

    owner.buyFivePriceView.setTextColor(owner.colorTable[6][1]);
    owner.buyFiveVolumeView.setTextColor(owner.colorTable[6][2]);
    owner.sellFivePriceView.setTextColor(owner.colorTable[6][4]);
    owner.sellFiveVolumeView.setTextColor(owner.colorTable[6][5]);

    owner.buy6PriceView.setText(owner.quoteTable[7][1]);
    owner.buy6VolumeView.setText(owner.formatNumber(owner.quoteTable[7][2], 2));
    owner.sell6PriceView.setText(owner.quoteTable[7][4]);
    owner.sell6VolumeView.setText(owner.formatNumber(owner.quoteTable[7][5], 2));

    owner.buy6PriceView.setTextColor(owner.colorTable[7][1]);
    owner.buy6VolumeView.setTextColor(owner.colorTable[7][2]);
    owner.sell6PriceView.setTextColor(owner.colorTable[7][4]);
    owner.sell6VolumeView.setTextColor(owner.colorTable[7][5]);

    owner.buy7PriceView.setText(owner.quoteTable[8][1]);
    owner.buy7VolumeView.setText(owner.formatNumber(owner.quoteTable[8][2], 2));
    owner.sell7PriceView.setText(owner.quoteTable[8][4]);
    owner.sell7VolumeView.setText(owner.formatNumber(owner.quoteTable[8][5], 2));

    owner.buy7PriceView.setTextColor(owner.colorTable[8][1]);
    owner.buy7VolumeView.setTextColor(owner.colorTable[8][2]);
    owner.sell7PriceView.setTextColor(owner.colorTable[8][4]);
    owner.sell7VolumeView.setTextColor(owner.colorTable[8][5]);

    owner.buy8PriceView.setText(owner.quoteTable[9][1]);
    owner.buy8VolumeView.setText(owner.formatNumber(owner.quoteTable[9][2], 2));
    owner.sell8PriceView.setText(owner.quoteTable[9][4]);
    owner.sell8VolumeView.setText(owner.formatNumber(owner.quoteTable[9][5], 2));

    owner.buy8PriceView.setTextColor(owner.colorTable[9][1]);
    owner.buy8VolumeView.setTextColor(owner.colorTable[9][2]);
    owner.sell8PriceView.setTextColor(owner.colorTable[9][4]);
    owner.sell8VolumeView.setTextColor(owner.colorTable[9][5]);

    owner.buy9PriceView.setText(owner.quoteTable[10][1]);
    owner.buy9VolumeView.setText(owner.formatNumber(owner.quoteTable[10][2], 2));
    owner.sell9PriceView.setText(owner.quoteTable[10][4]);
    owner.sell9VolumeView.setText(owner.formatNumber(owner.quoteTable[10][5], 2));

    owner.buy9PriceView.setTextColor(owner.colorTable[10][1]);
    owner.buy9VolumeView.setTextColor(owner.colorTable[10][2]);
    owner.sell9PriceView.setTextColor(owner.colorTable[10][4]);
    owner.sell9VolumeView.setTextColor(owner.colorTable[10][5]);

    owner.buy10PriceView.setText(owner.quoteTable[11][1]);
    owner.buy10VolumeView.setText(owner.formatNumber(owner.quoteTable[11][2], 2));
    owner.sell10PriceView.setText(owner.quoteTable[11][4]);
    owner.sell10VolumeView.setText(owner.formatNumber(owner.quoteTable[11][5], 2));

    owner.buy10PriceView.setTextColor(owner.colorTable[11][1]);
    owner.buy10VolumeView.setTextColor(owner.colorTable[11][2]);
    owner.sell10PriceView.setTextColor(owner.colorTable[11][4]);
    owner.sell10VolumeView.setTextColor(owner.colorTable[11][5]);
    return;
  }
}
