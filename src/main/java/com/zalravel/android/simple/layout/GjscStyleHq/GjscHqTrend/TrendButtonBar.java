/*
 * Builds and drives a horizontal tab bar for the trend page. buildTabs fills a container with a
 * row of text tabs and a thin indicator row, and each tab click goes through tabClickListener to
 * onTabClick. onTabClick restyles the tabs, slides the indicator from the previous tab to the
 * clicked one, then calls selectTab, which records the new action code in selectedCode. The
 * remaining methods attach listeners to a TztWebView, map page urls onto the local web server and
 * push the web content height to trendPanel. screenInfo must be set before buildTabs or onTabClick
 * runs, since both size views from it.
 */
package com.zalravel.android.simple.layout.GjscStyleHq.GjscHqTrend;

import android.app.Activity;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.base.LinkRequest;
import com.zalravel.android.simple.base.Rect2;
import com.zalravel.android.simple.net.LocalWebServer;
import com.zalravel.android.simple.tool.web.TztWebView;
import android.view.Gravity;

public class TrendButtonBar extends LinearLayout {
    public AppConfig appUtil = null;
    public View indicatorView = null;
    public LinearLayout buttonLayout = null;
    public ImageView indicatorImage = null;
    public GjscHqTrendPage3 trendPanel = null;
    /**
     * The colours are looked up by resource name once, at construction. Unselected tabs use
     * normalColor; the selected tab and the indicator use selectColor.
     */
    public int normalColor = AppUtil.getColor(getContext(), "tzt_buttonbar_trend_normal_color");
    public int selectColor = AppUtil.getColor(getContext(), "tzt_buttonbar_trend_select_color");
    public int buttonBgColor = AppUtil.getColor(getContext(), "tzt_buttonbar_trend_btnbgcolor");
    /**
     * Set to 5 dp by the constructor and used in the tabWidth formula.
     */
    public int padding = 0;
    /**
     * Position in the tab row of the tab last highlighted by onTabClick.
     */
    public int selectedIndex = 0;
    public View.OnClickListener tabClickListener = new PageClickListener(this);
    public View anchorView = null;
    public Rect2 screenInfo = null;
    public Rect2 tabPopup = null;
    public Rect2 hostPanel = null;
    /**
     * Rows of {label, action code}. onTabClick searches it for the previous selection and uses its
     * length as the tab count when placing the indicator.
     */
    public String[][] tabData;
    public int tabWidth;
    /**
     * Divisor for the indicator width: with 8, the bar is one eighth of the screenInfo width.
     */
    public int tabColumns = 8;
    /**
     * Action code of the current tab, compared with the Integer tags of the tab views.
     */
    public int selectedCode;

    /**
     * Turns a page reference into a loadable url, after an optional stored override.
     */
    public String resolveUrl(String url) {
        // Lookup runs only when the given url is non-empty, using it as the preference key.
        if (!AppUtil.isEmpty(url)) {
            // A non-empty stored value replaces the url outright.
            String param = AppConfig.getPreferences().getValue(url, 1);
            if (!AppUtil.isEmpty(param)) {
                url = param;
            }
        }
        if (url != null && url.startsWith("http://127.0.0.1:8888")) {
            return LocalWebServer.getServerUrl() + url.substring("http://127.0.0.1:8888".length(), url.length());
        } else if (url != null && !url.startsWith("http://") && !url.startsWith("https://")) {
            if (url.startsWith("file://")) {
                return url;
            }
            if (!url.startsWith("/")) {
                url = "/" + url;
            }
            return LocalWebServer.getServerUrl() + url;
        } else {
            // Absolute http and https urls are returned as they are.
            return url;
        }
    }

    /**
     * Called by selectTab with the selected tab's action code; empty here.
     */
    public void onTabHeightChanged(int i) {
    }

    /**
     * The clicked view's tag carries its action code. Without a buttonLayout, a click on the tab
     * already selected does nothing; with one, selectTab runs even on a repeat click. Any
     * exception, such as a view with no tag, is printed and the click is dropped.
     */
    public void onTabClick(View view) {
        try {
            int clickedCode = AppUtil.toInt(view.getTag().toString());
            if (this.buttonLayout == null) {
                if (this.selectedCode == clickedCode) {
                    return;
                }
            } else {
                // index of the previously selected tab, the last one when none matches
                int previousIndex = this.tabData.length - 1;
                // Matches by action code rather than position, because selectedCode can come from
                // PARAM_HQMENUACTION before any tab has been clicked.
                int i = 0;
                while (true) {
                    if (i >= this.tabData.length) {
                        break;
                    } else if (AppUtil.toInt(this.tabData[i][1]) == this.selectedCode) {
                        previousIndex = i;
                        break;
                    } else {
                        i++;
                    }
                }
                // Child 0 is the tab row, the first view buildTabs adds to its container. The
                // clicked tab gets selectColor and text 2 sizes larger, and every other tab goes
                // back to normal.
                LinearLayout tabRow = (LinearLayout) this.buttonLayout.getChildAt(0);
                for (int index = 0; index < tabRow.getChildCount(); index++) {
                    View tab = tabRow.getChildAt(index);
                    if (!(tab == null || tab == null)) {
                        if (AppUtil.toInt(tab.getTag().toString()) != clickedCode) {
                            ((TextView) tab).setTextColor(this.normalColor);
                            ((TextView) tab).setTextSize((float) this.appUtil.textSize);
                        } else {
                            ((TextView) tab).setTextColor(this.selectColor);
                            ((TextView) tab).setTextSize((float) (this.appUtil.textSize + 2));
                            this.selectedIndex = index;
                        }
                    }
                }
                // The view id is the tab position set by buildTabs. The indicator slides sideways
                // over 100 ms and stays where it ends. Example: width 800, 4 tabs, previous 0,
                // clicked 2 slides from 0 to 400 pixels.
                int id = view.getId();
                if (!(this.indicatorImage == null || id < 0)) {
                    TranslateAnimation translateAnimation = new TranslateAnimation((float) ((this.screenInfo.getWidth() * previousIndex) / this.tabData.length), (float) ((this.screenInfo.getWidth() * id) / this.tabData.length), 0.0f, 0.0f);
                    translateAnimation.setFillAfter(true);
                    translateAnimation.setDuration(100);
                    this.indicatorImage.startAnimation(translateAnimation);
                }
            }
            selectTab(new LinkRequest(clickedCode, 0, null));
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
    }

    /**
     * The view is built on the application context, not on the activity passed in. Gravity 49 is
     * Gravity.TOP | Gravity.CENTER_HORIZONTAL.
     */
    public TrendButtonBar(Activity activity, View view, int i, Rect2 rect2) {
        super(AppConfig.getApplication());
        this.appUtil = AppConfig.getInstance();
        this.anchorView = view;
        this.hostPanel = rect2;
        this.padding = this.appUtil.scaleDp(5);
        setGravity(49);
        // Example: hqOffset scaled to 60 px and padding 10 px give (60 + 20) * 3 = 240.
        this.tabWidth = (this.appUtil.scaleDp(this.appUtil.hqOffset) + (this.padding * 2)) * 3;
        // A positive PARAM_HQMENUACTION preselects that action code; zero or less leaves
        // selectedCode at 0.
        int menuAction = AppUtil.toInt(AppUtil.getParam("PARAM_HQMENUACTION", true));
        if (menuAction > 0) {
            this.selectedCode = menuAction;
        }
    }

    /**
     * indicatorView is removed and added back around the update, which makes it the last child.
     * When buttonLayout is set, the new code must match a tab's Integer tag, because the lookup
     * result is used directly.
     */
    public void selectTab(LinkRequest linkRequest) {
        removeView(this.indicatorView);
        this.selectedCode = linkRequest.action;
        if (this.buttonLayout != null) {
            onTabHeightChanged(AppUtil.toInt(((TextView) this.buttonLayout.findViewWithTag(Integer.valueOf(this.selectedCode))).getTag().toString()));
        }
        addView(this.indicatorView);
    }

    /**
     * The web view's url handling goes to a WebUrlDealListener that holds this bar.
     */
    public void bindWebClient(TztWebView tztWebView) {
        if (tztWebView != null) {
            tztWebView.setTztWebViewClientUrlDealListener(new WebUrlDealListener(this));
        }
    }

    /**
     * Does nothing when tabs is empty or container is null. Otherwise it clears the container and
     * rebuilds it as a vertical stack: the tab row, then a 2 dp indicator row.
     */
    public void buildTabs(String[][] tabs, LinearLayout container, int i) {
        if (tabs != null && tabs.length > 0) {
            if (container != null) {
                container.setOrientation(LinearLayout.VERTICAL);
                container.setBackgroundColor(AppUtil.getColor(getContext(), "tzt_buttonbar_trend_btnbarbgcolor"));
                container.removeAllViews();
                int scaleDp = this.appUtil.scaleDp(1);
                LinearLayout tabRow = new LinearLayout(getContext());
                // The height leaves 4 dp: 1 dp top margin, the 2 dp indicator row and its 1 dp
                // bottom margin. The width loses the 1 dp side insets.
                LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(this.screenInfo.getWidth() - (scaleDp * 2), this.screenInfo.getHeight() - (scaleDp * 4));
                rowParams.setMargins(scaleDp, scaleDp, scaleDp, 0);
                tabRow.setLayoutParams(rowParams);
                tabRow.setOrientation(LinearLayout.HORIZONTAL);
                tabRow.setBackgroundColor(AppUtil.backgroundColor);
                for (int index = 0; index < tabs.length; index++) {
                    String[] tab = tabs[index];
                    // Entries without a label or a code are skipped, but tab widths are still
                    // divided by the full tabs.length.
                    if (tab != null && tab.length >= 2) {
                        int actionCode = AppUtil.toInt(tab[1]);
                        int tabItemWidth = this.screenInfo.getWidth() / tabs.length;
                        // The last tab gives up 2 dp so the widths fit the inset row; weight 1
                        // then spreads any space left evenly.
                        if (tabs.length - 1 == index) {
                            tabItemWidth -= scaleDp * 2;
                        }
                        LinearLayout.LayoutParams tabParams = new LinearLayout.LayoutParams(tabItemWidth, LinearLayout.LayoutParams.MATCH_PARENT);
                        tabParams.setMargins(0, 0, 0, 0);
                        tabParams.weight = 1.0f;
                        tabParams.gravity = Gravity.CENTER;
                        TextView textView = new TextView(getContext());
                        textView.setLayoutParams(tabParams);
                        textView.setText(tab[0]);
                        textView.setTextSize((float) this.appUtil.textSize);
                        textView.setGravity(Gravity.CENTER);
                        // The Integer tag holds the action code and the id holds the position;
                        // onTabClick and selectTab depend on both.
                        textView.setTag(Integer.valueOf(actionCode));
                        textView.setId(index);
                        textView.setSingleLine();
                        textView.setEllipsize(null);
                        textView.setOnClickListener(this.tabClickListener);
                        textView.setBackgroundColor(this.buttonBgColor);
                        // The first tab is always drawn as selected, whatever selectedCode holds.
                        if (index == 0) {
                            textView.setTextColor(this.selectColor);
                            textView.setTextSize((float) (this.appUtil.textSize + 2));
                        } else {
                            textView.setTextColor(this.normalColor);
                            textView.setTextSize((float) this.appUtil.textSize);
                        }
                        tabRow.addView(textView);
                    }
                }
                container.addView(tabRow);
                LinearLayout indicatorRow = new LinearLayout(getContext());
                LinearLayout.LayoutParams indicatorRowParams = new LinearLayout.LayoutParams(this.screenInfo.getWidth() - (scaleDp * 2), scaleDp * 2);
                indicatorRowParams.setMargins(scaleDp, 0, scaleDp, scaleDp);
                indicatorRow.setLayoutParams(indicatorRowParams);
                indicatorRow.setBackgroundColor(AppUtil.backgroundColor);
                this.indicatorImage = new ImageView(getContext());
                // Example: width 800, 4 tabs and tabColumns 8 give a 100 px bar with 50 px margins
                // on each side, centred under the first 200 px tab.
                LinearLayout.LayoutParams indicatorParams = new LinearLayout.LayoutParams(this.screenInfo.getWidth() / this.tabColumns, -1);
                int indicatorMargin = ((this.screenInfo.getWidth() / tabs.length) - (this.screenInfo.getWidth() / this.tabColumns)) / 2;
                indicatorParams.setMargins(indicatorMargin, 0, indicatorMargin, 0);
                this.indicatorImage.setLayoutParams(indicatorParams);
                this.indicatorImage.setBackgroundColor(this.selectColor);
                indicatorRow.addView(this.indicatorImage);
                container.addView(indicatorRow);
            }
        }
    }

    /**
     * The web view's progress events go to a WebProgressListener that holds this bar and the view.
     */
    public void bindWebProgress(TztWebView tztWebView) {
        if (tztWebView != null) {
            tztWebView.setTztWebViewProgressListener(new WebProgressListener(this, tztWebView));
        }
    }

    /**
     * Posts ContentHeightChecker to the activity's UI thread, so it runs there whatever thread
     * calls this.
     */
    public void postPageUpdate(TztWebView tztWebView) {
        AppConfig.activity.runOnUiThread(new ContentHeightChecker(this, tztWebView));
    }

    /**
     * The content height is multiplied by the view scale and padded by two screen heights.
     * Example: content 1000, scale 1.5 and screen height 800 give 1500 + 1600 = 3100. Any
     * exception, such as a null trendPanel, is ignored.
     */
    public void updateWebHeight(TztWebView tztWebView) {
        try {
            this.trendPanel.setContentHeight(((int) (((float) tztWebView.getCurWebView().getContentHeight()) * tztWebView.getCurWebView().getScale())) + (AppConfig.getHeight() * 2));
        } catch (Exception e) {
        }
    }
}
