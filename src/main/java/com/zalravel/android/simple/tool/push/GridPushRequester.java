/*
 * Builds the Grid list of stocks to push and sends it as request 20253 on hqLink when pushing is
 * enabled. Each push method replaces grid and remembers the page, and PushListener uses getPage to
 * refresh that page when pushed data arrives; reset clears both and sends an empty grid.
 */
package com.zalravel.android.simple.tool.push;

import app.store.HttpRequest;

import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.base.PageView;
import com.zalravel.android.simple.layout.detail.StockCode;
import com.zalravel.android.simple.layout.hkstocktong.HkStockIndexPage;
import com.zalravel.android.simple.tool.Logger;

import java.util.List;

public class GridPushRequester {

    private PageView page;
    private AppConfig ac;
    private String grid;

    public GridPushRequester() {
        this.ac = AppConfig.getInstance();
        this.grid = "";
    }

    public void reset() {
        this.page = null;
        this.grid = "";
        sendRequest();
    }

    public void pushRow(PageView pageView, StockCode code) {
        if (code != null) {
            this.page = pageView;
            pushRows(pageView, new StockCode[]{code});
        }
    }

    /**
     * Push多个股票行情
     */
    public void pushRows(PageView pageView, StockCode[] codes) {
        if (codes != null) {
            this.page = pageView;
            String gridCodes = "";
            for (StockCode code : codes) {
                // Each stock adds "symbol|code,", so symbols X and Y with codes 1 and 2 give
                // "X|1,Y|2,", trailing comma included.
                gridCodes += code.symbol + "|" + code.code + ",";
            }
            this.grid = gridCodes;
            sendRequest();
        }
    }

    /**
     * Push多个栏目中的个股列表
     */
    public void pushLists(PageView pageView, List[] lists) {
        if (lists != null) {
            this.page = pageView;
            String grid = "";
            for (List gridPushList : lists) {
                if (gridPushList != null) {
                    for (int j = 0; j < gridPushList.size(); j++) {
                        HkStockIndexPage.StockItem stockItem = (HkStockIndexPage.StockItem) gridPushList.get(j);
                        // Items are cast to StockItem and written as "code|marketType,"; null
                        // lists are skipped, and an empty result still replaces grid and is sent.
                        grid += stockItem.getCode() + "|" + stockItem.getMarketType() + ",";
                    }
                }
            }
            this.grid = grid;
            sendRequest();
        }
    }

    /**
     * 发起行情推送请求
     */
    public void sendRequest() {
        // With pushing disabled nothing is sent, though callers have already updated grid and
        // page; reqno carries the current time in milliseconds.
        if (AppConfig.config.pushEnabled) {
            HttpRequest request = new HttpRequest(AppUtil.hqLink, 20253,
                    new GridPushCallback(this));
            request.addParam("reqno", String.valueOf(System.currentTimeMillis()));
            request.addParam("Grid", grid);
            request.async = true;
            request.send();

            Logger.log("HqAutoPush", grid);
        }
    }

    public PageView getPage() {
        return this.page;
    }
}
