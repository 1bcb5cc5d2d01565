/*
 * Draws a navigation bar at the top of a PadViewGroup and turns taps on it into navigation.
 * onPageLoaded loads the images and computes the hit rectangles. onDraw paints the layout chosen
 * by padView.tabCode, and onTouchEvent tests ACTION_UP points against those rectangles for the
 * same tab code. Typed stock input comes in through applyInput and is drawn after the search
 * image, with a cursor bar while cursorVisible is set. The cursor is driven by the RefreshTask
 * that startRefreshTask schedules, and clearInput cancels that task and empties the input. The
 * rectangles must exist before the first draw or touch.
 */
package com.zalravel.android.simple.ui;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint.Align;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.FormBase;
import com.zalravel.android.simple.app.PadViewGroup;
import com.zalravel.android.simple.app.RefreshTask;
import com.zalravel.android.simple.base.Rect2;
import com.zalravel.android.simple.layout.detail.StockQueryPage;
import com.zalravel.android.simple.layout.toolbar.WebFormPage;
import com.zalravel.android.simple.tool.InputListener;
import com.zalravel.android.simple.tool.Painter;
import com.zalravel.android.simple.tool.ScreenMetrics;

/**
 * Top navigation bar drawn per padView.tabCode; it draws titles, arrows, edit/back/close images
 * and the search box with typed input, and maps taps to actions by the same panel type.
 */
public class NavigationBarForm extends FormBase
{
    /**
     * Search-box text. applyInput keeps at most six characters unless the text starts with a dot.
     */
    private String input = "";
    /**
     * When true, onDraw adds a "|" after the input; clearInput resets it.
     */
    public boolean cursorVisible;

    private String leftTitle;  //左上角标题
    private String centerTitle;//中部标题

    private ScreenMetrics leftArrowImg;
    private ScreenMetrics rightArrowImg;
    private ScreenMetrics searchImg;
    private ScreenMetrics arrowRightImg;
    private ScreenMetrics editBgImg;
    private ScreenMetrics navBarBgImg;
    private ScreenMetrics closeImg;

    /**
     * Hit rectangles built in onPageLoaded; searchBounds is rebuilt on every draw as well.
     */
    private Rect2 leftArrowBounds;
    private Rect2 rightArrowBounds;
    private Rect2 searchBounds;
    private Rect2 backBounds;
    private Rect2 arrowRightBounds;
    private Rect2 editBounds;
    private Rect2 closeBounds;

    protected int state;

    private PadViewGroup padView;
    private StockQueryPage inputPanel;//输入浮动窗口(输入六字代码等)
    /**
     * At most one blink task is kept; startRefreshTask schedules it every 500 ms and clearInput
     * cancels it.
     */
    private RefreshTask cursorBlinkTask;

    /**
     * Cancels the blink task before clearing, so no cursor is redrawn afterwards.
     */
    public void clearInput()
    {
        if (cursorBlinkTask != null)
        {
            cursorBlinkTask.cancel();
            cursorBlinkTask = null;
        }
        cursorVisible = false;
        input = "";
        this.repaint();
    }

    public String getInput()
    {
        return input;
    }

    /**
     * The ACT id is stored in pageInfo before onPageLoaded runs, and onPageLoaded needs
     * parentView to be a PadViewGroup.
     */
    public NavigationBarForm(Activity activity, View parentView,
            int formACTID, Rect2 viewRect)
    {
        super(activity, parentView, viewRect, formACTID, false);
        pageInfo.actionId = formACTID;
        this.onPageLoaded();
    }

    /**
     * A null input is ignored. The query panel is built once with action 1512 and rebuilt only
     * when force is set. The parentView argument goes to the panel as a second view beside this
     * form's own parentView.
     */
    public void applyInput(View parentView, InputListener handler,
            String input, boolean force)
    {
        if (input == null) return;

        if (inputPanel == null || force)
        {
            inputPanel = new StockQueryPage(AppConfig.activity, this.parentView,
                    parentView, handler, 1512,
                    this.viewRect);
        }
        // 如果是.开头, 用搜索框显示并填选
        if (input.startsWith("."))
        {
            // Dot commands keep their full text and fill the panel, and two of them trigger
            // actions. They return before the six-character limit below.
            inputPanel.setStockCode(input);
            this.input = input;
            // Matched without regard to case, so ".ZALRAVEL" also opens action 1626.
            if (input.toLowerCase().equals(".zalravel"))
            {
                appContext.showPopup(1626, null, null,
                        appContext.getViewGroup(this.parentView));
            }
            else if (input.toLowerCase().equals(".logcat".toLowerCase()))
            {
                // ".logcat" calls AppConfig.setEnabled(false) and then shows the log.
                AppConfig.setEnabled(false);
                appContext.showLog();
            }
            return;
        }

        // Codes are cut to six characters, so "6000001" becomes "600000".
        if (input.length() > 6)
        {
            input = input.substring(0, 6);
        }

        // When six characters are already shown and the new text also has six, the call is
        // ignored, so typing past a full code changes nothing.
        if (this.input.length() >= 6 && input.length() >= 6)
        {
            return;
        }

        this.input = input;
        this.repaint();

        if (inputPanel != null)
        {
            // The panel is updated only from three characters on; shorter input is only drawn.
            if (input.length() >= 3)
            {
                inputPanel.setStockCode(input);
            }
        }
    }

    /**
     * A running task is first stopped through clearInput, which also empties the input and hides
     * the cursor. A new RefreshTask on form is then scheduled on the view group's timer, starting
     * after 500 ms and repeating every 500 ms.
     */
    public void startRefreshTask(FormBase form)
    {
        if (cursorBlinkTask != null)
        {
            clearInput();
        }
        cursorBlinkTask = new RefreshTask(form, 3, 0);
        appContext.getViewGroup(parentView).timer.schedule(cursorBlinkTask, 500, 500);
    }

    // 绘制导航栏背景，无背景图时填充整个区域。
    public void drawBackground(Painter npainter)
    {
        if (AppUtil.navBarBackground != null)
        {
            int nDrawWidth = 0;
            // Tiles the image left to right; width / tileWidth + 1 tiles cover a partial last
            // tile. With width 500 and 120-wide tiles, 5 tiles are drawn at 0, 120, 240, 360 and
            // 480.
            int nDrawCount = getAvailableWidth() / AppUtil.navBarBackground.getWidth() + 1;
            for (int i = 0; i < nDrawCount; i++)
            {
                if (nDrawWidth < getAvailableWidth())
                {
                    npainter.drawImage(AppUtil.navBarBackground, nDrawWidth, 0, 0);
                    nDrawWidth += AppUtil.navBarBackground.getWidth();
                }
            }
        }
        else
        {
            // Without a background image the whole view rectangle is filled in the current color.
            npainter.fillRect(viewRect.left, viewRect.top, viewRect.width(),
                    viewRect.height());
        }
    }

    public void setTitles(String leftTitle, String centerTitle)
    {
        this.leftTitle = leftTitle;
        this.centerTitle = centerTitle;
        this.repaint();
    }

    public void setCenterTitle(String centerTitle)
    {
        // Clears the left title, so only the centre title is drawn.
        this.leftTitle = "";
        this.centerTitle = centerTitle;
        this.repaint();
    }
  
    @Override
    public void createReq(boolean isFlash) {
        // The bar has no request of its own; it only calls refreshData.
        refreshData();
    }

    @Override
    public void onPageLoaded()
    {
        // The cast requires parentView to be a PadViewGroup. Its leftWidth, rightWidth and
        // navigation mode shape the rectangles below.
        this.padView = (PadViewGroup) this.parentView;
        leftArrowImg = new ScreenMetrics(AppConfig.activity,
                AppUtil.getResourceId(getContext(), "tzt_leftarrow"));
        rightArrowImg = new ScreenMetrics(AppConfig.activity,
                AppUtil.getResourceId(getContext(), "tzt_rightarrow"));
        searchImg = new ScreenMetrics(AppConfig.activity,
                AppUtil.getResourceId(getContext(), "tzt_searchstock"));
        editBgImg = new ScreenMetrics(AppConfig.activity,
                AppUtil.getResourceId(getContext(), "tzt_userstockeditbg"));
        arrowRightImg = new ScreenMetrics(AppConfig.activity,
                AppUtil.getResourceId(getContext(), "tzt_arrowright"));
        navBarBgImg = new ScreenMetrics(AppConfig.activity,
                AppUtil.getResourceId(getContext(), "tzt_navbarbackbg"));
        closeImg = new ScreenMetrics(
                AppConfig.activity, AppUtil.getResourceId(getContext(), "tzt_infoclose"));

        // Centres the search image vertically at the right edge.
        int top = (this.getViewHeight() - searchImg.getHeight()) / 2;
        searchBounds = new Rect2(
                this.getAvailableWidth() - searchImg.getWidth(), top,
                this.getAvailableWidth(),
                this.getAvailableWidth() - top);

        int contentWidth = this.getAvailableWidth() - padView.leftWidth
                - padView.rightWidth;

        top = (this.getViewHeight() - leftArrowImg.getHeight()) / 2;
        // Each arrow's touch area is five arrow images wide and spans the full bar height.
        int arrowRectWidth = 5 * leftArrowImg.getWidth();//个股左右切换的触屏范围
        // A sample title sets the width of the title area. Each arrow area starts 50 px outside
        // it. With leftWidth 100, contentWidth 600 and a title 200 wide, the left area starts at
        // 250 and is 5 arrow widths wide, and the right area starts at 550.
        int titlePaintWidth = measureText("上证指数   1A0001");
        int arrowXBounds = padView.leftWidth
                + (contentWidth - titlePaintWidth) / 2;
        leftArrowBounds = new Rect2(arrowXBounds-50, 0,
                arrowRectWidth + arrowXBounds-50, this.getViewHeight());

        arrowRectWidth = 5 * rightArrowImg.getWidth();
        arrowXBounds = padView.leftWidth
                + (contentWidth + titlePaintWidth) / 2;
        rightArrowBounds = new Rect2(arrowXBounds+50, 0,
                arrowRectWidth + arrowXBounds+50, this.getViewHeight());

        top = (this.getViewHeight() - arrowRightImg.getHeight()) / 2;
        // In navigation-bar mode the right-arrow button sits at the far left; otherwise it ends at
        // the right edge of the left panel.
        if (padView.isNavigationBarMode())
        {
            arrowRightBounds = new Rect2(0, top,
                    arrowRightImg.getWidth(), this.getAvailableWidth()
                            - top);
        }
        else
        {
            arrowRightBounds = new Rect2(
                    padView.leftWidth - arrowRightImg.getWidth(), top,
                    padView.leftWidth, this.getAvailableWidth() - top);
        }

        top = (this.getViewHeight() - navBarBgImg.getHeight()) / 2;
        // The back and edit rectangles both start at x 0 with their image widths, so they overlap
        // at the left end.
        backBounds = new Rect2(0, top, navBarBgImg.getWidth(),
                this.getAvailableWidth() - top);

        top = (this.getViewHeight() - editBgImg.getHeight()) / 2;
        editBounds = new Rect2(0, top, editBgImg.getWidth(),
                this.getAvailableWidth() - top);

        top = (this.getViewHeight() - closeImg.getHeight()) / 2;
        // The close rectangle spans twice the close image's width at the right edge, where the
        // search box also lies.
        closeBounds = new Rect2(this.getAvailableWidth() - closeImg.getWidth()
                * 2, top, this.getAvailableWidth(), this.getViewHeight()
                - top);

        state = 0;
    }

  
    @Override
    public synchronized void onDraw(Canvas canvas)
    {
        // Paints the page background, then the bar background, then the tab-specific content in
        // white (color -1), then the search box.
        painter.setCanvas(canvas);
        this.resetPainter();
        this.drawPageBackground(false);

        Painter npainter = this.painter;
        try
        {
        this.drawBackground(npainter);

        npainter.setColor(-1);
        // Baseline that centres one text line vertically; a view height of 60 and a font of 24
        // give (60 + 24) / 2 - 2 = 40.
        int fontX = (this.getViewHeight() + this.getFontHeight()) / 2 - 2;
        switch (padView.tabCode)
        {
            case 0:
            {
                // Tab 0 shows the edit button only in navigation-bar mode; otherwise brokers 1501
                // and 2600 get the back image.
                if (padView.isNavigationBarMode() && padView.isEditable())
                {
                    if (!editBgImg.isEmpty())
                    {
                        npainter.drawImage(editBgImg,
                                editBounds.left, editBounds.top, 0);
                    }
                    npainter.drawTextAligned("编辑", editBounds.left
                            + editBounds.width() / 2, fontX,
                            Align.CENTER);
                }
                else if (1501 == AppConfig.config.brokerId
                        || AppConfig.config.brokerId == 2600)
                {
                    npainter.drawImage(navBarBgImg,
                            backBounds.left, backBounds.top, 0);
                }
                if (!AppUtil.isEmpty(centerTitle))
                {
                    npainter.drawTextAligned(centerTitle,
                            this.getAvailableWidth() / 2, fontX,
                            Align.CENTER);
                }
            }
                break;
            case 1:
            {

                // Tab 1 shows a back arrow, the left-panel title, the edit button outside
                // navigation-bar mode, and the title between the stock-switch arrows.
                if (!arrowRightImg.isEmpty())
                {
                    npainter.drawImage(arrowRightImg,
                            arrowRightBounds.left, arrowRightBounds.top, 0);
                }

                if (!AppUtil.isEmpty(leftTitle) && padView.leftWidth > 0)
                {
                    npainter.drawTextAligned(leftTitle,
                            padView.leftWidth / 2, fontX, Align.CENTER);
                }

                if (!padView.isNavigationBarMode() && padView.isEditable())
                {
                    if (!editBgImg.isEmpty())
                    {
                        npainter.drawImage(editBgImg,
                                editBounds.left, editBounds.top, 0);
                    }
                    npainter.drawTextAligned("编辑", editBounds.left
                            + editBounds.width() / 2, fontX,
                            Align.CENTER);
                }

                {
                    if (!leftArrowImg.isEmpty())
                    {
                        // Each arrow image is drawn from the middle of its touch area, not from
                        // its left edge.
                        npainter.drawImage(leftArrowImg,
                                (leftArrowBounds.left + leftArrowBounds.right) / 2,
                                (leftArrowBounds.height() - leftArrowImg
                                        .getHeight()) / 2, 0);
                    }

                    if (!AppUtil.isEmpty(centerTitle))
                    {
                        int contentWidth = this.getAvailableWidth()
                                - padView.leftWidth
                                - padView.rightWidth;
                        // The title is centred in the gap between the two arrow areas.
                        npainter.drawTextAligned(centerTitle,
                                (leftArrowBounds.right + rightArrowBounds.left) / 2,
                                fontX, Align.CENTER);
                    }

                    if (!rightArrowImg.isEmpty())
                    {
                        npainter.drawImage(rightArrowImg,
                                (rightArrowBounds.left + rightArrowBounds.right) / 2,
                                (rightArrowBounds.height() - rightArrowImg
                                        .getHeight()) / 2, 0);
                    }
                }
            }
                break;
            case 2:
            case 3:
            {
                if (1501 == AppConfig.config.brokerId
                        || AppConfig.config.brokerId == 2600)
                {
                    npainter.drawImage(navBarBgImg,
                            backBounds.left, backBounds.top,
                            0);
                }
                if (!AppUtil.isEmpty(centerTitle))
                {
                    npainter.drawTextAligned(centerTitle,
                            this.getAvailableWidth() / 2, fontX,
                            Align.CENTER);
                }
            }
                break;
            case 4:
            case 5:
            case 6:
            case 7:
            {

                // Tabs 4 to 7 always draw the back image.
                npainter.drawImage(navBarBgImg, backBounds.left,
                        backBounds.top, 0);

                if (!AppUtil.isEmpty(centerTitle))
                {
                    int contentWidth = this.getAvailableWidth()
                            - padView.leftWidth
                            - padView.rightWidth;
                    // The title is centred between the arrow areas, except for broker 2101 on tab
                    // 4, where it is centred on the whole bar.
                    int x = (leftArrowBounds.right + rightArrowBounds.left) / 2;
                    if (AppConfig.config.brokerId == 2101
                            && padView.tabCode == 4)
                        x = this.getAvailableWidth() / 2;
                    npainter.drawTextAligned(centerTitle, x, fontX, Align.CENTER);
                }
            }
                break;
            default:
                break;
        }

        // searchBounds is rebuilt on every draw, so a width change is picked up before the next
        // tap.
        int top = (this.getViewHeight() - searchImg.getHeight()) / 2;
        searchBounds = new Rect2(
                this.getAvailableWidth() - searchImg.getWidth(), top,
                this.getAvailableWidth(),
                this.getAvailableWidth() - top);

        if (!searchImg.isEmpty())
        {
            npainter.drawImage(searchImg, searchBounds.left, searchBounds.top, 0);

            npainter.setColor(AppUtil.normalColor);
            // The input is drawn 30 px into the search image in the normal color, with a "|" while
            // cursorVisible is true.
            npainter.drawTextAligned(
                    this.input + (this.cursorVisible ? "|" : ""),
                    searchBounds.left + 30, fontX, Align.LEFT);
        }
        }
        catch(Exception ex)
        {
            
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // Only ACTION_UP is acted on, but every event returns true, so the bar takes all touches.
        switch (event.getAction())
        {
            case MotionEvent.ACTION_UP:
            {
                int x = (int) event.getX();
                int y = (int) event.getY();
                switch (padView.tabCode)
                {
                    case 1:
                    {
                        // On tab 1 the right-arrow button sends a back key to padView.
                        if (arrowRightBounds.contains(x, y))
                        {
                            padView.onKeyUp(
                                    KeyEvent.KEYCODE_BACK, null);
                            return true;
                        }
                        // The midpoint of the arrow gap splits the title area. With left.right 300
                        // and right.left 550 the midpoint is 425: x from 300 to 425 takes this
                        // branch, and x from 425 to 550 takes the next one. A tap at exactly 425
                        // hits this branch first.
                        if (leftArrowBounds.contains(x, y)
                                || (x >= leftArrowBounds.right && x <= (leftArrowBounds.right + rightArrowBounds.left) / 2))
                        {
                            padView.moveStock(19);
                            return true;
                        }

                        if (rightArrowBounds.contains(x, y)
                                || (x <= rightArrowBounds.left && x >= (leftArrowBounds.right + rightArrowBounds.left) / 2))
                        {
                            padView.moveStock(20);
                            return true;
                        }

                        if (!padView.isNavigationBarMode() && padView.isEditable())
                        {
                            if (editBounds.contains(x, y))
                            {
                                appContext.showPopup(1518,
                                        null, null,
                                        appContext.getViewGroup(parentView));
                                return true;
                            }
                        }

                        break;
                    }

                    case 2:
                    case 3:
                    {
                        // Tabs 2 and 3 go back only while the login flag is set.
                        if (AppConfig.isLoggedInFlag()
                                && backBounds.contains(x, y))
                        {
                            appContext.goBack(appContext.getViewGroup(parentView));
                        }
                    }
                        break;

                    case 4:
                    {
                        // Tab 4 checks the search box first, then back, then close. Each hit
                        // returns, so the shared search test below is skipped.
                        if (searchBounds != null
                                && searchBounds.contains(x, y))
                        {
                            appContext.showPopup(1512, null,
                                    this.searchBounds,
                                    appContext.getViewGroup(parentView));
                            startRefreshTask(this);
                            return true;
                        }
                            
                        else if (backBounds != null
                                && backBounds.contains(x, y))
                        {
                            // When the web view has history, the web form goes back a page;
                            // otherwise a back key goes to padView.
                            if (padView.webForm != null
                                    && ((WebFormPage) padView.webForm).webView != null
                                    && ((WebFormPage) padView.webForm).webView.canGoBack())
                            {
                                ((WebFormPage) padView.webForm).BackPage();
                            }
                            else
                            {
                                padView.onKeyUp(
                                        KeyEvent.KEYCODE_BACK, null);
                            }
                            return true;
                        }
                        else if (closeBounds != null
                                && closeBounds.contains(x, y))
                        {
                            padView.onKeyUp(
                                    KeyEvent.KEYCODE_BACK, null);
                            return true;
                        }
                    }
                        break;

                    case 5:
                    case 7:
                    {
                        // Tabs 5 and 7 send a back key from the back rectangle; tab 6 switches
                        // page by stockType instead.
                        if (backBounds.contains(x, y))
                            padView.onKeyUp(
                                    KeyEvent.KEYCODE_BACK, null);
                    }
                        break;

                    case 6:
                    {
                        if (backBounds.contains(x, y))
                            padView.switchPage(stockType);
                    }
                        break;

                    default:
                    {
                        // Other tab codes check the edit button in navigation-bar mode, then go
                        // back only while the login flag is set.
                        if (padView.isNavigationBarMode()
                                && padView.isEditable())
                        {
                            if (editBounds.contains(x, y))
                            {
                                appContext.showPopup(1518,
                                        null, null,
                                        appContext.getViewGroup(parentView));
                                return true;
                            }
                        }

                        if (AppConfig.isLoggedInFlag()
                                && backBounds.contains(x, y))
                        {
                            appContext.goBack(appContext.getViewGroup(parentView));
                        }
                    }
                }

                
                // Taps that fall through a tab's checks and land in the search box open the search
                // popup and start the cursor blink.
                if (searchBounds.contains(x, y))
                {
                    appContext.showPopup(1512, null, null,
                            appContext.getViewGroup(parentView));
                    startRefreshTask(this);
                }              
            }
        }
        return true;
    }
}
