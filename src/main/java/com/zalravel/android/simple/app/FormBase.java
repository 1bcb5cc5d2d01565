package com.zalravel.android.simple.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import com.zalravel.android.simple.base.ButtonEvent;
import com.zalravel.android.simple.base.LinkRequest;
import com.zalravel.android.simple.base.PageView;
import com.zalravel.android.simple.base.Rect2;
import com.zalravel.android.simple.base.StockDialog;
import com.zalravel.android.simple.tool.Painter;
import com.zalravel.android.simple.ui.PanelListener;
import com.zalravel.android.simple.ui.RequestHandler;

/**
 * Base of the pages drawn by hand on a canvas (charts, tables, quote panels): the counterpart of
 * PageLayout for View-based pages. It holds the page's bounds, its Painter and PageData, and the
 * stock the quote pages share.
 */
public class FormBase extends View implements PageView {

    /** The stock the quote pages show: code, name, type and market. */
    public static String stockCode = "";
    public static String stockName = "";
    public static int stockType;
    public static int marketNo;
    public static String currentStockCode = "";

    public Painter painter = new Painter();
    public AppConfig appContext = AppConfig.getInstance();
    public PageData pageInfo = new PageData();
    public View parentView;
    public Rect2 viewRect;
    public Rect2 pageBounds;
    public Rect2 viewBounds;
    public LinkRequest request;
    /** The page's refresh task on the group's timer; null when none runs. */
    public RefreshTask refreshTask;
    /** The layout page that hosts this form, when it is built inside one. */
    public PageLayout pageLayout;
    /** The horizontal scroller beside the table, when the page has one. */
    public View hScroller;
    public boolean requestPending;
    public boolean m_bHaveSending;
    public int deltaX;
    public int deltaY;
    public boolean dirty;
    public boolean visible = true;

    // Table and scroll state of the list pages (ListTableView): the fling scroller, the drag kind
    // (0 none, 1 vertical, 2 horizontal), where the finger went down, the pinned header/footer
    // views and the row count the last pinned row was taken at.
    public Scroller scroller;
    public int scrollMode;
    public int touchDownX;
    public int touchDownY;
    public boolean moveEnabled;
    public PanelListener headerView;
    public RequestHandler footerView;
    public int lastKey;
    // State of the off-screen chart bitmap (GjscHqBitmap): the list end was reached, the form
    // and the pending step it draws.
    public boolean atListEnd;
    public int formId;
    public int pendingState;
    /** The page's toolbar buttons (caption, action) from the settings, see refreshLayout. */
    public String[][] dataRows;
    /** Pixels the text baseline sits above the centre of its row (the font's descent). */
    public int margin = AppConfig.getInstance().scaleDp(2);

    public FormBase(Activity activity, View view, Rect2 rect, int pageType, boolean land) {
        super(activity);
        parentView = view;
        pageInfo.pageType = pageType;
        viewRect = rect;
        pageBounds = rect;
        viewBounds = rect;
        scroller = new Scroller(activity);
        // the pages act on a touch only when View.onTouchEvent takes it (ListTableView, the charts)
        setClickable(true);
    }

    public static void setStockInfo(String code, String name, int type) {
        stockCode = code;
        stockName = name;
        stockType = type;
    }

    /** Height of a text line at the default size. */
    public static int getFontHeight() {
        return Painter.getDefaultCharHeight();
    }

    public static int readFontHeight() {
        return Painter.getDefaultCharHeight();
    }

    public int getTextLineHeight() {
        return Painter.getCharHeight(painter.getTextSize());
    }

    public int getAvailableWidth() {
        return viewRect == null ? getWidth() : viewRect.width();
    }

    public int getViewHeight() {
        return viewRect == null ? getHeight() : viewRect.height();
    }

    public int measureText(String text) {
        return painter.measureWidth(text);
    }

    public int measureText(String text, int size) {
        return Painter.measureTextSize(text, size);
    }

    /** Draws the page onto painter's canvas (the off-screen chart bitmap); chart pages override it. */
    public void drawSurface(Painter p) {
    }

    /** Smooth shapes (circles, curves) until disableAntiAlias. */
    public void beginDraw() {
        painter.setAntiAlias(true);
    }

    /** Text drawing: default size, anti-aliased, normal colour. */
    public void setTextPaint() {
        painter.setTextSize((int) com.zalravel.android.simple.tool.ColoredTextPaint.defaultTextSize);
        painter.setAntiAlias(true);
        painter.setColor(AppUtil.normalColor);
    }

    /** Line drawing: crisp one-pixel lines. */
    public void disableAntiAlias() {
        painter.setAntiAlias(false);
        painter.setStrokeWidth(Painter.defaultStrokeWidth);
    }

    public void drawPageBackground(boolean clear) {
        Canvas canvas = painter.getCanvas();
        if (clear && canvas != null) {
            canvas.drawColor(AppUtil.backgroundColor);
        }
    }

    /** Draw settings back to their defaults: thin lines, default text. */
    public void resetPainter() {
        painter.setStrokeWidth(Painter.defaultStrokeWidth);
        setTextPaint();
    }

    /** Where a page draws its rows from: 0, as the view's scroll (scrollTo) already moves the canvas it draws on. */
    public int getScrollOffset() {
        return 0;
    }

    public void resetScroll() {
        scrollTo(0, 0);
    }

    /** Table rows that fit in the view. */
    public int getVisibleRows() {
        return getViewHeight() / Math.max(getCellWidth(), 1);
    }

    /** Height of a table row: the edition's list row height, else a text line and padding. */
    public int getCellWidth() {
        return appContext.listRowHeight > 0 ? appContext.scaleDp(appContext.listRowHeight)
                : getFontHeight() + appContext.scaleDp(16);
    }

    /** Height of the table's header row. */
    public int getCellHeight() {
        return getCellWidth();
    }

    /** From a row's top to its text baseline. */
    public int getCenterOffset() {
        return (getCellWidth() + getFontHeight()) / 2 - margin;
    }

    /** The scrolled area is the view itself until a page lays out a taller table. */
    public void updateLayout() {
        pageBounds = viewRect;
        viewBounds = viewRect;
        postRefresh();
    }

    /** After a drag ends: the scroller keeps the settled scroll position (the next drag starts there) and redraws. */
    public void updateScroll() {
        startScroll(getScrollX(), getScrollY(), 0, 0, 1);
    }

    /**
     * (-1, -1) is a table's drag (ListTableView): it follows the finger from where the drag started (the scroller's
     * position), sideways for scrollMode 2, up/down for 1, kept within the scrolled area (pageBounds in viewBounds).
     */
    @Override
    public void scrollTo(int x, int y) {
        if (x == -1 && y == -1) {
            x = scrollMode != 2 ? getScrollX() : Math.max(0, Math.min(scroller.getCurrX() + deltaX, pageBounds.right - viewBounds.right));
            y = scrollMode != 1 ? getScrollY() : Math.max(0, Math.min(scroller.getCurrY() + deltaY, pageBounds.bottom - viewBounds.bottom));
        }
        super.scrollTo(x, y);
    }

    /** Sets the page's toolbar buttons and redraws. */
    public void refreshLayout(View toolBar, String[][] buttons) {
        dataRows = buttons;
        postRefresh();
    }

    /** The enclosing scroll view reached its top (true) or bottom (false) while dragging. */
    public void onFlagChanged(boolean atTop) {
    }

    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        scroller.startScroll(startX, startY, dx, dy, duration);
        postInvalidate();
    }

    @Override
    public void computeScroll() {
        if (scroller != null && scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }
    }

    /** Before drawing a frame: the background, cleared when asked. */
    public void prepareDraw(boolean clear) {
        drawPageBackground(clear);
    }

    /** The separator line between two table rows. */
    public void drawRowLine(Painter g, int y, int left, int right) {
        g.setColor(AppUtil.lineColor);
        g.drawLine(left, y, right, y);
    }

    /** Fills a row's background. */
    public void drawClipRect(Painter g, int x, int y, int width, int height, int color) {
        g.setColor(color);
        g.fillRect(x, y, width, height);
    }

    /** The floating data box at a chart's cursor: filled with background, outlined with border. */
    public void drawFloatBoxBackground(Painter g, Rect2 box, int background, int border) {
        g.fillRect(box.left, box.top, box.right, box.bottom, background);
        g.drawRect(box.left, box.top, box.right, box.bottom, border);
    }

    /** Covers the area above top (the table header band) with color, wider than the view. */
    public void drawSeparator(Painter painter, int top, int color) {
        this.painter.setColor(color);
        this.painter.fillRect(this.viewRect.left - this.viewRect.width(), top,
                this.pageBounds.right + (this.viewRect.width() * 5),
                (this.viewRect.height() * 5) + top);
    }

    /** Breaks text into lines no wider than width at the current text size ('\n' also breaks). */
    public java.util.Vector<String> wrapText(String text, int width) {
        java.util.Vector<String> lines = new java.util.Vector<String>();
        if (text == null) {
            return lines;
        }
        for (String para : text.split("\n")) {
            int start = 0;
            while (start < para.length()) {
                int end = start + 1;
                while (end < para.length() && measureText(para.substring(start, end + 1)) <= width) {
                    end++;
                }
                lines.add(para.substring(start, end));
                start = end;
            }
            if (para.length() == 0) {
                lines.add("");
            }
        }
        return lines;
    }

    /** Fills a striped row's background unless it is the page's own background colour (not through the
     * selected row's drawClipRect, which pages override with their highlight). */
    public void drawClipRectIfDue(Painter g, int x, int y, int width, int height, int color) {
        if (color != AppUtil.backgroundColor) {
            g.setColor(color);
            g.fillRect(x, y, width, height);
        }
    }

    /**
     * Keeps touchDownX/touchDownY (where each gesture's finger went down) and deltaX/deltaY for the pages' own touch
     * handling, which reads them after this returns: the down less where the finger is (ListTableView's sign), once it
     * has left the touch slop; 0 from each down.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchDownX = (int) event.getX();
            touchDownY = (int) event.getY();
            deltaX = 0;
            deltaY = 0;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
            if (Math.abs(touchDownX - event.getX()) > slop || Math.abs(touchDownY - event.getY()) > slop) {
                deltaX = touchDownX - (int) event.getX();
                deltaY = touchDownY - (int) event.getY();
            }
        }
        return super.onTouchEvent(event);
    }

    /** The last drag moved more up/down than sideways, by the touch slop at least (deltaX/deltaY are set by the touch handling). */
    public boolean isVerticalSwipe() {
        return Math.abs(deltaY) > Math.abs(deltaX) && Math.abs(deltaY) >= ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    public boolean isHorizontalSwipe() {
        return Math.abs(deltaX) > Math.abs(deltaY) && Math.abs(deltaX) >= ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    /** Keeps the reply and lays the page out from it on the UI thread (initData clears requestPending). */
    public void setRequest(LinkRequest req) {
        request = req;
        post(new Runnable() {
            public void run() {
                initData();
                invalidate();
            }
        });
    }

    /** Shows a short message (a request's error text) over the page; safe from any thread. */
    public void showMessage(final String text, int messageId) {
        if (AppUtil.isEmpty(text)) {
            return;
        }
        post(new Runnable() {
            public void run() {
                android.widget.Toast.makeText(getContext(), text, android.widget.Toast.LENGTH_SHORT).show();
            }
        });
    }

    /** The first fresh reply of a page (start 0, not retried, not silent): kept in the page's reply cache (onResponse). */
    public void setRequestAndPost(LinkRequest req) {
        onResponse(req);
    }

    // Hooks the pages override: title text changed, data loaded and laid out, a reply to handle.
    public void onTitleChanged(String title) {
    }

    public void onLoadComplete() {
    }

    public void onPageLoaded() {
    }

    public void processRequest(LinkRequest req) {
    }

    public void onResponse(LinkRequest req) {
    }

    public void refreshData() {
    }

    public void doCreateReq() {
    }

    // The first fresh reply goes to the page's reply cache, as setRequestAndPost.
    public void handleRequestCache(LinkRequest req) {
        setRequestAndPost(req);
    }

    // 10116 (contact request, as TradeGridPage's): its body is the ContactID (1004 trend, 1007 K-line).
    public byte[] setupForAction(LinkRequest req, String pageCode) throws Exception {
        req.startRequest();
        req.addParam("ContactID", pageCode);
        return null;
    }

    // 10116 reply: Grid "x|title|message|" shown as a dialog, as TradeGridPage.handleMessageDialog.
    public void handleChartData(LinkRequest req) {
        String content = req.responseData.getString("Grid");
        if (content == null || content.length() == 0) {
            return;
        }
        content = content.substring(content.indexOf('|') + 1);
        String title = content.substring(0, content.indexOf('|'));
        content = content.substring(content.indexOf('|') + 1);
        startDialog(pageInfo.pageType, title, content.substring(0, content.indexOf('|')), 3);
    }

    public void handleSwipeEnd() {
        deltaX = 0;
        deltaY = 0;
    }

    /** Asks the server for a stock's data; the quote pages override it. */
    public void requestData(String code, String flag, String extend) {
    }

    public void postRefresh() {
        postInvalidate();
    }

    public void resetFont() {
        painter.setTextSize(appContext.textSize); // back from a larger header's size
    }

    /** Hooks of the hot buttons (1901) and the push badge, as on PageLayout. */
    public void setHotButtonBy1901(int type, String strQsId) {
    }

    public void setHotNotification() {
    }

    /** Called with each answer of this page's requests; pages override it. */
    public void onDataReceived(LinkRequest req) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        painter.setCanvas(canvas);
    }

    // ---- PageView ----

    public void createReq(boolean bSaveData) {
    }

    public void createBackReq(boolean bSaveData) {
        setTitle();
        onBackReqCreated();
    }

    /** After the page is shown again on back: pages set up their bars here. */
    public void onBackReqCreated() {
    }

    /** Called by list pages once more rows are in; pages move their window here. */
    public void onScrollStep() {
    }

    /** Whether the page takes this key itself. */
    public boolean shouldHandleKey(int keyCode) {
        return false;
    }

    public int getPageType() {
        return pageInfo.pageType;
    }

    /** Stops the page's refresh task (StartRefreshTimer), as PageLayout does. */
    public void CancelRefreshTimer() {
        if (refreshTask != null) {
            refreshTask.cancel();
            refreshTask = null;
            appContext.connectionHelper.getPusher().reset();
        }
        ViewGroupBase group = appContext.getViewGroup(parentView);
        if (group != null && group.timer != null) {
            group.timer.purge();
        }
    }

    /** Refreshes vPage every interval seconds on the group's shared timer, as PageLayout does. */
    public void StartRefreshTimer(PageView vPage, int interval) {
        if (refreshTask != null) {
            CancelRefreshTimer();
        }
        ViewGroupBase group = appContext.getViewGroup(parentView);
        if (group == null) {
            return;
        }
        if (group.timer == null) {
            group.startTimer();
        } else {
            group.timer.purge();
        }
        refreshTask = new RefreshTask(vPage, 0, 0);
        long period = interval * 1000L;
        group.timer.schedule(refreshTask, period, period);
    }

    public void ChangePage(int nPageType, boolean bSavePage) {
        AppConfig.getInstance().getViewGroup(parentView).onPageCode(nPageType, bSavePage);
    }

    /** Back to the page under this one on the group's page stack, as PageLayout's back (its message 4) goes. */
    public void BackPage() {
        CancelRefreshTimer();
        appContext.getViewGroup(parentView).actionDispatcher.goBack(-1, pageInfo.pageType + (AppUtil.isEmpty(pageInfo.paramKey) ? "" : pageInfo.paramKey));
    }

    public void setTitle() {
    }

    /** Shows the stock title (caption, code, market) in the group's title bar, as PageLayout does. */
    public void setTitle(String caption, String code, String market) {
        appContext.setViewTitle(parentView, caption, code, market, this);
    }

    public void repaint() {
        postInvalidate();
    }

    public View getM_pView() {
        return parentView;
    }

    public PageData getDd() {
        return pageInfo;
    }

    public void onbtnClicked(ButtonEvent buttonEvent) {
    }

    public boolean ActionWithTCAgentPage(int nWhat, int pageid, boolean b) {
        return false;
    }

    public void DealDialogAction(int type, int nButtonIndex, String ID) {
    }

    public void startDialog(final int nPorotolNo, final String sTitle, final String sText, final int size) {
        // shown on the UI thread with this form as the host, as PageLayout shows its m_pDialog
        AppConfig.activity.runOnUiThread(new Runnable() {
            public void run() {
                new StockDialog(AppConfig.activity, FormBase.this, nPorotolNo, sTitle, sText, size);
            }
        });
    }

    public void setValueFormDialog(int which, String Id, int listItem) {
    }

    public void SetReqErrorMsg(String sTitle, int nPorotolNo, LinkRequest pRequest) {
    }

    public void sendData(boolean b, boolean bh, int nContrlResType) {
        if (nContrlResType == 100) {
            m_bHaveSending = false;
        }
    }

    public void setScrollMessage(String sMessage) {
    }

    public void setM_bHaveSending(boolean bHaveSending) {
        m_bHaveSending = bHaveSending;
    }

    public void getData(LinkRequest pParam) throws Exception {
        onDataReceived(pParam);
    }

    public byte[] setData(LinkRequest pParam) throws Exception {
        return null;
    }

    public void initData() {
    }

    public void OpenMarket(int nAction) {
    }

    public void ResizePage(Rect2 pRect, String sFont) {
        viewRect = pRect;
        pageBounds = pRect;
        viewBounds = pRect;
        repaint();
    }

    public void onResume() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public boolean onKeyUp(int keyCode) {
        return false;
    }

    /** The group hands the key here (ViewGroupBase.onKeyUp); the pages take it in onKeyUp(int), as PageLayout's do. */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return onKeyUp(keyCode);
    }
}
