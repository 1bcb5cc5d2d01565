/*
 * Handles the reply to a stock lookup, then opens the stock page either way. A non-empty BinData
 * payload is parsed into a code and a name, and the market type is added. These three values are
 * stored as FormBase's current stock and in the cached table before the page opens. A failure or
 * an empty payload opens the page with the original code only.
 */
package com.zalravel.android.simple.app;

import com.zalravel.android.simple.base.LinkRequest;

class ResponseCallback implements app.store.ResponseListener {
	private final ViewGroupBase owner;
	private final PageLayout view;
	private final String stockCode;

	ResponseCallback(ViewGroupBase owner, PageLayout view,
			String stockCode) {
		this.owner = owner;
		this.view = view;
		this.stockCode = stockCode;
	}

	@Override
	public void onSuccess(Object source, app.store.DataBundle request, app.store.DataBundle response) {

		// DeviceType wins over NewMarketNo when both are present. The chosen text is split on "|",
		// and only its first part is used.
		String newMarketNo = response.getString("DeviceType");
		if (AppUtil.isEmpty(newMarketNo)) {
			newMarketNo = response.getString("NewMarketNo");
		}
		String[] newMarketNos = null;
		if (!AppUtil.isEmpty(newMarketNo)) {
			newMarketNos = AppUtil.split(newMarketNo, "|");
		}
		final byte[] dataBuffer = response.getBytes("BinData");

		if (dataBuffer == null || dataBuffer.length <= 0) {
			owner.openStockPage(view, this.stockCode);
		} else if (0 < (newMarketNos == null ? 1 : newMarketNos.length)) {
			int code = 0;
			code = LinkRequest.findSeparator(dataBuffer, code);
			// Whatever findSeparator returns is used as the end of the code; one past it is where
			// the name starts.
			String stockCode = new String(dataBuffer, 0, code - 0);
			code++;
			String[] newStockMsg = new String[3];
			newStockMsg[0] = stockCode;
			int name = code;
			name = LinkRequest.findSeparator(dataBuffer, name);
			String stockName = new String(dataBuffer, code, name - code)
					.trim();
			name++;
			newStockMsg[1] = stockName;
			// Falls back to the reply's integer stocktype, turned into text, when no market number
			// arrived.
			newStockMsg[2] = (newMarketNos == null ? ""
					+ response.getInt("stocktype") : newMarketNos[0]);

			String[][] cachedTableData = {
					{ "", "" },
					{ newStockMsg[1],
							newStockMsg[0] } };
			String[] marketNos = { newStockMsg[2] };
			AppConfig.getInstance().setCachedTableWithNames(
					cachedTableData, marketNos);

			FormBase.stockType = AppUtil
					.toInt(newStockMsg[2]);
			FormBase.stockCode = newStockMsg[0];
			FormBase.stockName = newStockMsg[1];
			// The page opens with the code this callback was created with, not the code just
			// parsed from the reply.
			owner.openStockPage(view, this.stockCode);
		}
	}

	@Override
	public void onFailure(Object source, app.store.DataBundle request, String message) {
		owner.openStockPage(view, stockCode);
	}
}
