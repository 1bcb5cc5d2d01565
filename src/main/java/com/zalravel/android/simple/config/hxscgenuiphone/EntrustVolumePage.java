/*
 * Changes a trade entry page so that the plus and minus buttons move the volume by a step taken
 * from the quote reply. The step is 1000 until a quote arrives, and again after the stock is
 * cleared. onQuoteData sets volumeStep and refreshes the step labels on the UI thread, and sell
 * page types can then ask for holdings (5173). parseHoldingIndexes reads the holding grid's
 * columns and rows, DealDialogAction loads a chosen row's stock code and usable quantity, and
 * updateEntrustHint shows the maximum tradable count in the volume field's hint, falling back to
 * that usable quantity.
 */
package com.zalravel.android.simple.config.hxscgenuiphone;

import android.app.Activity;
import android.view.View;

import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.base.LinkRequest;
import com.zalravel.android.simple.base.Rect2;
import com.zalravel.android.simple.layout.GjscStyleHq.SanbanTradeView;

/**
 * 委托数量页面
 */
public class EntrustVolumePage extends SanbanTradeView {
    /**
     * Text form of the step; onQuoteData converts it into volumeStep.
     */
    protected String highAmount = "1000";   // 数量增减步长
    /**
     * Usable quantity of the chosen holding row; updateEntrustHint uses it when maxTradeCount is
     * zero.
     */
    String usableValue = "";                // 可用数量
    /**
     * Column of the usable quantity in the holding grid, read from 2_UsableIndex; -1 when the
     * reply does not give it.
     */
    int usableIndex = -1;
    /**
     * Edition switches with no source for their value (off): sell pages query the holdings (5173),
     * and the available-count label is refreshed once.
     */
    boolean queryHoldings, updateAvailableText;

    public EntrustVolumePage(Activity context, View parentView, int ridgeAction, Rect2 rect) {
        super(context, parentView, ridgeAction, rect);
        // Starts at the same default as highAmount.
        volumeStep = 1000;
    }

    @Override
    public void ClearCodeInfo() {
        super.ClearCodeInfo();
        usableValue = "";
        // VolumeResetTask touches the step views, so it is posted to the UI thread.
        AppConfig.activity.runOnUiThread(new VolumeResetTask(this));
    }

    @Override
    public void DealDialogAction(int dialogType, int itemIndex, String label) {
        // 941 is the dialog that parseHoldingIndexes opens for a negative MaxCount; closing it
        // does nothing here.
        if (dialogType == 941) {
            return;
        }
        // Choosing a holding row for the stock already shown changes nothing; a different code
        // clears the form and loads that code.
        if (dialogType == 117 || dialogType == 5173) {
            // The code column is checked against the chosen row, and usableIndex is checked
            // before the usable quantity is read.
            if (pageInfo.holdingGrid != null && pageInfo.holdingGrid.length > itemIndex
                    && pageInfo.holdingGrid[itemIndex].length > stockIndexColumn && !pageInfo.holdingGrid[itemIndex][stockIndexColumn].equals(stockCode)) {
                ClearCodeInfo();
                setPriceValue("", "DealDialogAction.nAction == Pub.SearchStock_Action");
                accountType = "";
                stockCodeInput.setText(pageInfo.holdingGrid[itemIndex][stockIndexColumn]);
                // A usableIndex that is missing or out of range gives an empty usable quantity.
                usableValue = usableIndex >= 0 && usableIndex < pageInfo.holdingGrid[itemIndex].length
                        ? pageInfo.holdingGrid[itemIndex][usableIndex] : "";
            }
        } else {
            super.DealDialogAction(dialogType, itemIndex, label);
        }
    }

    @Override
    public void SetReqErrorMsg(String errorMsg, int sessionNo, LinkRequest request) {
        if (m_bHaveSending) {
            sendData(false, true, 100);
        }
        // Errors for action 33 bypass the parent handler. A silent request fails with no effect;
        // otherwise the refresh is cancelled and the current code is remembered.
        if (request.action == 33) {
            if (!request.silent) {
                CancelRefreshStock();
                lastStockCode = stockCode;
                handleQuoteError(request);
            }
        } else {
            super.SetReqErrorMsg(errorMsg, sessionNo, request);
        }
    }

    @Override
    public boolean onQuoteData(LinkRequest request) throws Exception {
        super.onQuoteData(request);
        // -1 when the reply has no highamountindex.
        int amountIdx = request.responseData.getInt("highamountindex", -1);
        String gridData = request.responseData.getString("Grid");
        if (gridData != null) {
            String[][] result = LinkRequest.parseGrid(gridData, LinkRequest.countRows(gridData, 13));
            if (result != null) {
                // The step is taken only when the grid has exactly two rows, with row 1 holding
                // the value; otherwise the previous highAmount is reused.
                if ((result.length == 2 || (result.length == 1 && !AppUtil.isEmpty(accountType))) && result.length == 2) {
                    highAmount = result[1][amountIdx];
                }
                // For example, a highAmount of 100 makes each button press move the volume by 100.
                volumeStep = AppUtil.toInt(highAmount);
                AppConfig.activity.runOnUiThread(new VolumeTextUpdater(this));
                // Holdings are requested only on the listed sell page types, and only when
                // queryHoldings is on.
                if (pageInfo.pageType == 2104 || pageInfo.pageType == 2152 || pageInfo.pageType == 3010 || pageInfo.pageType == 3006 || pageInfo.pageType == 3008 || pageInfo.pageType == 13017) {
                    if (queryHoldings) {
                        LinkRequest balanceRequest = new LinkRequest(5173, 1, m_pLayoutBase);
                        balanceRequest.silent = false;
                        balanceRequest.send();
                    }
                }
            }
        }
        return true;
    }

    @Override
    public void increaseVolume() {
        if (!AppUtil.isEmpty(stockCode)) {
            // Negative input counts as 0, and a sum that overflows int wraps negative and is
            // clamped to 0; for example, 300 with a step of 1000 gives 1300.
            int current = AppUtil.toInt(volumeInput.getText().toString());
            if (current < 0) {
                current = 0;
            }
            int next = current + volumeStep;
            if (next < 0) {
                next = 0;
            }
            String result = String.format("%d", next);
            volumeInput.setText(result);
            RefreshLayout();
        }
    }

    @Override
    protected boolean parseHoldingIndexes(LinkRequest request) throws Exception {
        // Each column index tries a primary key and then an alternate; the name column finally
        // falls back to the code column.
        stockIndexColumn = request.responseData.getInt("StockIndex", -1);
        if (stockIndexColumn == -1) {
            stockIndexColumn = request.responseData.getInt("stockcodeindex", -1);
        }
        request.responseData.getInt("AccountIndex", -1);
        stockNameColumn = request.responseData.getInt("StockNameIndex", -1);
        if (stockNameColumn == -1) {
            stockNameColumn = request.responseData.getInt("StockName", -1);
            if (stockNameColumn == -1) {
                stockNameColumn = stockIndexColumn;
            }
        }
        kyColumn = request.responseData.getInt("KYIndex", -1);
        usableIndex = request.responseData.getInt("2_UsableIndex", -1);
        // A negative MaxCount shows dialog 941 with the reply's error message and leaves
        // holdingGrid unchanged.
        int maxCount = request.responseData.getInt("MaxCount");

        if (maxCount < 0) {
            if (request.errorMessage != null && !request.errorMessage.equals("")) {
                startDialog(941, "", request.errorMessage, 1);
            } else {
                startDialog(941, "", request.errorMessage, 1);
            }
        } else {
            pageInfo.gridCount = maxCount;
            String gridData = request.responseData.getString("Grid");
            if (gridData != null) {
                pageInfo.holdingGrid = LinkRequest.parseGrid(gridData, LinkRequest.countRows(gridData, 13));
                // With queryHoldings on, the last row whose code column equals stockCode supplies
                // usableValue.
                if (queryHoldings) {
                    int i = 0;
                    while (true) {
                        if (i >= pageInfo.holdingGrid.length) {
                            break;
                        }
                        for (int j = 0; j < pageInfo.holdingGrid[i].length; j++) {
                            if (stockCode.equals(pageInfo.holdingGrid[i][stockIndexColumn])) {
                                usableValue = pageInfo.holdingGrid[i][usableIndex];
                            }
                        }
                        i++;
                    }
                }
            }
        }
        return true;
    }

    @Override
    public int getSideArrowBackground(int pageId) {
        int resId = 0;
        // pageId is tested only for 3009 and 3010, where both branches give the same resource: buy
        // for 3009 and sell for 3010. Unlisted types return 0.
        switch (pageInfo.pageType) {
            case 3005:
            case 3007:
            case 13016:
                resId = AppUtil.getDrawableId(getContext(), "tzt_arrowbuybg_hkstock");
                break;

            case 3006:
            case 3008:
            case 13017:
                resId = AppUtil.getDrawableId(getContext(), "tzt_arrowsellbg_hkstock");
                break;

            case 3009:
                if (AppConfig.config.settings.isEnabled() && pageId == 0) {
                    resId = AppUtil.getDrawableId(getContext(), "tzt_arrowbuybg_hkstock");
                } else {
                    resId = AppUtil.getDrawableId(getContext(), "tzt_arrowbuybg_hkstock");
                }
                break;

            case 3010:
                if (AppConfig.config.settings.isEnabled() && pageId == 0) {
                    resId = AppUtil.getDrawableId(getContext(), "tzt_arrowsellbg_hkstock");
                } else {
                    resId = AppUtil.getDrawableId(getContext(), "tzt_arrowsellbg_hkstock");
                }
                break;
        }
        return resId;
    }

    @Override
    public void decreaseVolume() {
        if (!AppUtil.isEmpty(stockCode)) {
            int current = AppUtil.toInt(volumeInput.getText().toString());
            if (current < 0) {
                current = 0;
            }
            int next = current - volumeStep;
            if (next < 0) {
                next = 0;
            }
            String result = String.format("%d", next);
            volumeInput.setText(result);
            RefreshLayout();
        }
    }

    @Override
    public void updateEntrustHint(LinkRequest request) {

        // A zero maximum count is replaced by the usable quantity of the chosen holding.
        if (AppUtil.toInt(maxTradeCount) == 0) {
            maxTradeCount = usableValue;
        }

        // On the listed page types, a non-negative count fills the hint through formatNumber and
        // resets the padding and text size; other types keep their hint.
        if (AppUtil.toInt(maxTradeCount) >= 0) {
            switch (pageInfo.pageType) {
                case 2103:
                case 2104:
                case 2151:
                case 2152:
                case 3005:
                case 3006:
                case 3007:
                case 3008:
                case 3009:
                case 3010:
                case 13016:
                case 13017:
                case 16010:
                case 16011:
                    volumeInput.setHint(formatNumber(maxTradeCount, 2));
                    volumeInput.setPadding(2, 0, 2, 0);
                    volumeInput.setTextSize(record.textSize);
                    break;
            }
        } else {
            // For a negative count, empty text shows the placeholder, and any other text is shown
            // unformatted on the listed page types.
            if (AppUtil.isEmpty(maxTradeCount)) {
                volumeInput.setHint("委托数量");
            } else {
                switch (pageInfo.pageType) {
                    case 2103:
                    case 2151:
                    case 3005:
                    case 3007:
                    case 3009:
                    case 13016:
                    case 16010:
                        volumeInput.setHint(maxTradeCount);
                        break;
                    case 2104:
                    case 2152:
                    case 3006:
                    case 3008:
                    case 3010:
                    case 13017:
                    case 16011:
                        volumeInput.setHint(maxTradeCount);
                        break;
                }
            }
        }

        // The available-count label is written once, and the switch is then turned off.
        if (updateAvailableText) {
            updateAvailableText = false;
            if (availableCountView != null) {
                availableCountView.setText(formatNumber(maxTradeCount, 2));
            }
        }
    }

    @Override
    public void buildVolumeRow() {
        // After the parent lays out the row, both step buttons are labelled with the current
        // volumeStep.
        super.buildVolumeRow();
        addCountStep.setText("" + volumeStep);
        subCountStep.setText("" + volumeStep);
    }

}
