/*
 * Runs a monitor list page whose page type decides which server action it sends. createReq sends a
 * LinkRequest, setData fills its list parameters, and getData parses the reply into pageInfo.grid
 * and, under protocol 2013, into per-cell colors. The first reply (startPos 0) sets the header row
 * and headerColors. Later replies are rebuilt with that header as row 0, so the grid and the
 * colors keep one layout. A change of stockCode resets grid, recordCount and startPos. A refresh
 * timer starts from the constructor, createBackReq or getData when none runs and AppConfig.canUse
 * allows the page type.
 */
package com.zalravel.android.simple.ui;

import android.app.Activity;
import android.util.Base64;
import android.view.View;

import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.FormBase;
import com.zalravel.android.simple.base.LinkRequest;
import com.zalravel.android.simple.base.Rect2;
import com.zalravel.android.simple.tool.Logger;

import java.lang.reflect.Array;

/**
 * 股票监控列表
 */
public class MonitorListPage extends StockSortPage
{
    /**
     * Rows split from the latest Grid reply; they are copied into pageInfo.grid only when the
     * split yields a non-null array.
     */
    protected String[][] gridData;
    /**
     * Stock code used by the previous createReq; a mismatch clears the cached grid state. It
     * starts empty, so the first call with a non-empty code also resets.
     */
    private String lastStockCode = "";
    /**
     * Header-row colors kept from the first protocol-2013 reply and put in front of cellColors on
     * each later reply; null until then.
     */
    private int[] headerColors = null;

    public MonitorListPage(Activity activity, View parentView, int formACTID,
            Rect2 viewRect)
    {
        super(activity, parentView, formACTID, viewRect);

        // Zero marks the next grid reply as the first, so parseGridResponse takes the header from
        // it.
        pageInfo.startPos = 0;
        // Only page type 1247, the whole-market monitor in setTitle, keeps sortable headers.
        if (pageInfo.pageType != 1247)
        {
            sortableHeaders = null;
        }
        // 开启刷新列表
        if (this.refreshTask == null && AppConfig.canUse(pageInfo.pageType))
        {
            this.StartRefreshTimer(this, appContext.hqRefreshTime);
        }
    }

    /**
     * Fills the outgoing request with stock code, start position, page size, device type and
     * market number, and returns null as setData's body. A failure while adding parameters is only
     * logged.
     */
    private byte[] buildSortRequest(LinkRequest pkg)
    {
        try
        {
            pkg.startRequest();
            pkg.addParam("StockCode", this.stockCode);
            // parseGridResponse sets startPos to 1 after the first reply, so later requests ask
            // from position 1.
            pkg.addParam("StartPos", "" + pageInfo.startPos);
            pkg.addParam("MaxCount", "" + pageRowCount);
            pkg.addParam("DeviceType", this.deviceType);
            pkg.addParam("NewMarketNo", "" + FormBase.stockType);
        }
        catch (Exception e)
        {
            Logger.log("error", Logger.getStackTrace(e));
        }
        return null;
    }

    /**
     * Parses a reply rather than building one: parseGridResponse takes the record count from the
     * reply and reads colors.
     */
    private void buildGridRequest(LinkRequest pkg) throws Exception
    {
        this.parseGridResponse(pkg, true, true);
    }

    /**
     * Splits the pipe-separated DeviceType field of a 20117 reply into pageInfo.marketTypes, one
     * entry per row; "0|1|1" gives three entries. On phones, loadSegmentInfo then picks the market
     * of the current row.
     */
    private void handleSortResponse(LinkRequest pkg) throws Exception
    {
        String ls = pkg.response.getString("DeviceType");
        if (ls != null && !ls.equals(""))
        {
            pageInfo.marketTypes = AppUtil.split(ls, '|');
            if (AppConfig.config.isPhone)
            {
                this.loadSegmentInfo();
            }
        }

    }

    /**
     * 按当前行取市场类型
     * @return 是否已取得
     */
    @Override
    public boolean loadSegmentInfo()
    {
        boolean isLoaded = true;
        // Page type 1247 uses market 0 whatever the current row.
        if (pageInfo.pageType == 1247)
            stockType = 0;
        else
        {
            // currentIndex must be below grid.length - 1 because grid row 0 is the header; with 5
            // grid rows, indexes 0 to 3 pass.
            if (pageInfo == null || pageInfo.grid == null
                    || pageInfo.grid.length <= 1
                    || pageInfo.currentIndex >= pageInfo.grid.length - 1)
            {
                isLoaded = false;
            }
            else
            {
                // An index past marketTypes, or any exception from toInt, falls back to market 0.
                try
                {
                    if (pageInfo.marketTypes != null)
                        stockType = AppUtil
                                .toInt(pageInfo.marketTypes[pageInfo.currentIndex]);
                    else
                        stockType = 0;
                }
                catch (Exception e)
                {
                    stockType = 0;
                }
                isLoaded = true;
            }
        }
        return isLoaded;
    }

    @Override
    public void ResizePage(Rect2 clientRect, String title)
    {
        // A null clientRect keeps the current viewRect.
        if (clientRect != null)
        {
            this.viewRect = clientRect;
        }
        // Non-phone layouts rebuild their columns first. onLoadComplete then requests data again
        // through createReq(false).
        if (!AppConfig.config.isPhone)
        {
            this.reloadColumns();
            updateLayout();
        }

        this.onLoadComplete();
        updateLayout();
    }

    @Override
    public void SetReqErrorMsg(String msg, int errorNo, LinkRequest pkg)
    {
        // Phones, and errors that come neither from action 20116 nor from page 1247, get the base
        // handling.
        if ((AppConfig.config.isPhone)
                || (pkg.action != 20116 && pageInfo.pageType != 1247))
        {
            super.SetReqErrorMsg(msg, errorNo, pkg);
        }
        else
        {
            // Otherwise sendData is called while a request is pending. The message is shown only
            // for an error number other than -1, non-empty text and a non-silent request.
            if (this.requestPending)
            {
                this.sendData(false, true, 100);
            }

            if (errorNo != -1 && !AppUtil.isEmpty(msg) && !pkg.silent)
            {
                this.showMessage(msg, errorNo);
            }
        }
    }

    /**
     * Fills pageInfo from a grid reply. With includeUnit the row count comes from the reply's
     * ErrorNo field. Otherwise it is the number of line feeds (char 10) in Grid, so three
     * newline-ended lines give 3. readSorting together with protocol 2013 also reads cell colors
     * from BinData.
     */
    protected void parseGridResponse(LinkRequest pkg, boolean includeUnit,
            boolean readSorting) throws Exception
    {
        // 取页内最大数量
        pageInfo.maxCount = pkg.response
                .getInt("MaxCount");

        String ls;
        if (includeUnit)
        {
            pageInfo.recordCount = pkg.response
                    .getInt("ErrorNo");
            ls = pkg.response.getString("Grid");
        }
        else
        {
            ls = pkg.response.getString("Grid");
            pageInfo.recordCount = LinkRequest.countChar(ls, 10);
        }

        this.gridData = LinkRequest.splitRecords(ls,
                pageInfo.recordCount);

        // A null split leaves the previous grid in place.
        if (this.gridData != null)
        {
            pageInfo.grid = this.gridData;
        }

        // 根据标志位获取指定字段
        if (readSorting && AppConfig.bProtocol2013)
        {
            byte[] bindata = pkg.response.getBytes("BinData");
            if (bindata != null)
            {
                // BinData arrives Base64-encoded and is decoded whole with default flags.
                bindata = Base64.decode(bindata, 0, bindata.length, 0);
            }
            int len = (bindata == null ? -1 : bindata.length);
            if (len < 2) //没有二进制数据
                return;

            // The values at offsets 0 and 1 combine as hundreds and units, so 1 and 23 give 123.
            // Colors are still read from offset 2 on.
            int headlen = pkg.readInt(bindata, 0, 1);
            headlen = headlen * 100 + pkg.readInt(bindata, 1, 1);
            if (headlen < 0)
            {
                // 头部长度异常时仍继续解析
            }

            // Each remaining byte is one cell color, so 10 bytes give 8 colors; 0 becomes the
            // normal color.
            pageInfo.cellColors = new int[len - 2];
            for (int i = 2, j = 0; j < len - 2; i++, j++)
            {
                pageInfo.cellColors[j] = pkg.readInt(bindata, i, 1);
                if (pageInfo.cellColors[j] == 0)
                    pageInfo.cellColors[j] = AppUtil.normalColor;
            }
        }

        // 取表头(只在首次读的时候)
        if (pageInfo.startPos == 0)
        {
            // Only the first reply takes this branch; setting startPos to 1 sends every later
            // reply to the header-prepending branch.
            pageInfo.startPos = 1;

            //直接应用Grid内的表头
            if (pageInfo.headers.size() == 0)
            {
                // Headers are copied from grid row 0 only when none are held, so a first reply
                // after a stock change keeps the old header list.
                for (int i = 0; i < pageInfo.grid[0].length; i++)
                    pageInfo.headers.add(pageInfo.grid[0][i]);
            }
            if (readSorting && AppConfig.bProtocol2013)
            {
                // This copies from cellColors, which only exists if the BinData branch above ran
                // on an earlier or the current reply (the same protocol-2013 condition).
                this.headerColors = new int[pageInfo.headers.size()];
                System.arraycopy(pageInfo.cellColors, 0, this.headerColors, 0,
                        Math.min(this.headerColors.length, pageInfo.cellColors.length));
            }
        }
        else
        {
            // Uses a width of grid[0].length; if there are more headers than columns, the loop
            // writes out of bounds.
            int dim[] =
                { pageInfo.grid.length + 1, pageInfo.grid[0].length };
            // Builds a grid one row longer, with the held header as row 0 and the reply's rows
            // shifted down, matching the first reply's layout.
            String temp[][] = (String[][]) Array.newInstance(String.class, dim);
            for (int i = 0; i < pageInfo.headers.size(); i++)
            {
                temp[0][i] = pageInfo.headers.get(i);
            }
            System.arraycopy(pageInfo.grid, 0, temp, 1, pageInfo.grid.length);
            pageInfo.grid = temp;

            if (readSorting && AppConfig.bProtocol2013)
            {
                // The colors take the same shape: header colors first, then this reply's cell
                // colors.
                int[] temp2 = new int[pageInfo.cellColors.length + this.headerColors.length];
                System.arraycopy(this.headerColors, 0, temp2, 0, this.headerColors.length);
                System.arraycopy(pageInfo.cellColors, 0, temp2, this.headerColors.length, pageInfo.cellColors.length);
                pageInfo.cellColors = temp2;
            }
        }
    }

    @Override
    public void createBackReq(boolean isFirstReq)
    {
        // Starts the refresh timer if none runs, then runs the base handling and a fresh request.
        if (this.refreshTask == null && AppConfig.canUse(pageInfo.pageType))
        {
            this.StartRefreshTimer(this, appContext.hqRefreshTime);
        }
        super.createBackReq(isFirstReq);
        this.createReq(isFirstReq);
    }

    @Override
    public void createReq(boolean isFirstReq)
    {
        LinkRequest pkg = null;

        // Nothing is sent when checkNavigation returns true.
        if (!appContext.checkNavigation(pageInfo.pageType, isFirstReq,
                appContext.getViewGroup(parentView)))
        {
            // 股票代码变了则清空缓存
            if (!lastStockCode.equals(stockCode))
            {
                pageInfo.grid = null;
                pageInfo.recordCount = 0;
                pageInfo.startPos = 0;
            }
            lastStockCode = stockCode;

            displayMode = 2;
            // SetReqErrorMsg reads this flag to decide whether to call sendData.
            requestPending = true;

            // Page types map to actions: 1246 to 20116, 1247 to 20117 and 1254 to 20118. Other
            // types send nothing.
            switch (pageInfo.pageType)
            {
                case 1246:
                    pkg = new LinkRequest(
                            20116, 0, this);
                    break;
                case 1247:
                    pkg = new LinkRequest(
                            20117, 0, this);
                    break;
                case 1248:
                    // The accumulated view (1248) sends no request. It reuses the current grid,
                    // with row 0 as the header, so grid must already be loaded.
                    this.pageInfo.recordCount = this.pageInfo.grid == null ? 0
                            : this.pageInfo.grid.length - 1;
                    refreshData();
                    return;
                case 1254:
                    pkg = new LinkRequest(
                            20118, 0, this);
                    break;
                default:
                    break;
            }

            if (pkg != null)
            {
                // A first request is silent, so SetReqErrorMsg's own branch shows none of its
                // errors.
                pkg.silent = isFirstReq;
                pkg.finishRequest();
            }
        }
    }

    @Override
    public void onRowAction(int rowId)
    {
        // Tapping any row leaves the page.
        BackPage();
    }

    /**
     * 此处只处理股票监控列表相关的返回数据，函数同步
     */
    @Override
    public synchronized void getData(LinkRequest pkg) throws Exception
    {
        // Only actions 20116 to 20118 are parsed here. Other actions go to the base class and skip
        // setRequest and the timer.
        switch (pkg.action)
        {
            case 20116:
            {
                this.buildGridRequest(pkg);
                // Only the stock-monitor reply supplies stockName, which setTitle uses.
                this.stockName = pkg.response.getString("title");
            }
                break;
            case 20117:
            {
                this.buildGridRequest(pkg);
                this.handleSortResponse(pkg);
            }
                break;
            case 20118:
            {
                this.buildGridRequest(pkg);
            }
                break;
            default:
            {
                super.getData(pkg);
                return;
            }
        }

        this.setRequest(pkg);

        // 开启列表刷新
        if (this.refreshTask == null && !AppConfig.config.isPhone
                && AppConfig.canUse(pageInfo.pageType))
        {
            this.StartRefreshTimer(this, appContext.hqRefreshTime);
        }
    }

    @Override
    public void onLoadComplete()
    {
        // Requests non-silently, so errors after a resize are shown.
        this.createReq(false);
    }

    @Override
    public byte[] setData(LinkRequest pkg) throws Exception
    {
        switch (pkg.action)
        {
            // the stock (20116) and whole-market (20117) monitors send the same list fields
            case 20116:
            case 20117:
            case 20118:
                return this.buildSortRequest(pkg);
            default:
                return super.setData(pkg);
        }
    }

    @Override
    public void setTitle()
    {
        // Titles are set only on phones and only while empty, so a later stockName change does not
        // rename the page.
        if (AppConfig.config.isPhone
                && (pageInfo.title == null || pageInfo.title.equals("")))
        {
            switch (pageInfo.pageType)
            {
                case 1246:
                    pageInfo.title = this.stockName + "-个股监控";
                    break;
                case 1247:
                    pageInfo.title = this.stockName + "-全盘监控";
                    break;
                case 1248:
                    pageInfo.title = this.stockName + "-累计数据";
                    break;
                case 1254:
                    pageInfo.title = this.stockName + "-资金流向";
                    break;
                default:
                    break;
            }
        }
    }

}
