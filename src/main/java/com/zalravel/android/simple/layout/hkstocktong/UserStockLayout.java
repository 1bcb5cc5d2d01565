/*
 * A page that stacks three parts: a hidden toolbar, a header holding a tab bar built from a
 * preference menu with an optional indicator row, and a content view below them. onInit builds
 * this stack, marks the first tab selected and loads its content. Later tab taps go through
 * TabClickListener into loadStockPage and loadContent. A tab's action string decides the content.
 * If AppUtil.toInt turns it into a positive number, a native page loads. Otherwise the action is a
 * preference key for a URL template, which is filled with the held stock codes and shown in a web
 * view. Refresh and request calls go on to the content view when it is a PageView.
 */
package com.zalravel.android.simple.layout.hkstocktong;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.PageLayout;
import com.zalravel.android.simple.base.PageView;
import com.zalravel.android.simple.base.Rect2;
import com.zalravel.android.simple.layout.detail.StockCode;
import com.zalravel.android.simple.layout.userstock.UserStockView;
import com.zalravel.android.simple.tool.softupdatetip.TztSoftUpdateTipView;
import com.zalravel.android.simple.tool.web.TztWebView;
import com.zalravel.android.simple.tool.web.TztWebViewClientUrlDealListener;
import com.zalravel.android.simple.ui.PanelListener;

public class UserStockLayout extends PageLayout {
   /**
    * Width taken off the tab bar; nothing in this class changes it from 0.
    */
   private int bodyOffset = 0;
   /**
    * Comes from AppConfig.getHeight. It serves both as the header height (less any indicator) and
    * as the space cut from the body's bottom for the content area.
    */
   private int bottomHeight;
   /**
    * Created hidden in addToolbar. ToolbarVisibilityListener shows and hides it, and loadContent
    * hides it for web content.
    */
   LinearLayout toolbar;
   /**
    * Read once in the constructor from named color resources. The normal pair styles unselected
    * tabs and the selected pair styles the active tab.
    */
   protected int tabTextColor;
   protected int tabSelectedTextColor;
   protected int tabBgColor;
   protected int tabSelectedBgColor;
   /**
    * Preference key for the tab menu. It must be set before onInit runs, because buildTabs reads
    * it there.
    */
   protected String parentMenuId;
   public LinearLayout tabBar;
   /**
    * The content view under the header. loadContent replaces it, and it receives forwarded timer,
    * refresh and request calls when it is a PageView.
    */
   protected View currentView;
   /**
    * Read and cleared only by ToolbarVisibilityListener.onHide; this class sets it false.
    */
   boolean heightRestorePending;
   private PanelListener visibilityListener;
   private OnClickListener toolbarClickListener;
   private TztWebViewClientUrlDealListener urlDealListener;

   /**
    * Order matters: the colors and the menu id are set before onInit, because onInit builds the
    * tabs and the first page from them. onLayoutReady, empty here, runs just before onInit.
    */
   public UserStockLayout(Activity activity, View view, int pageType, Rect2 rect) {
      super(activity, view, rect, pageType, false);
      this.parentMenuId = "";
      this.heightRestorePending = false;
      this.visibilityListener = new ToolbarVisibilityListener(this);
      this.toolbarClickListener = new ToolbarClickListener(this);
      this.urlDealListener = new WebUrlDealListener(this);
      this.bottomHeight = AppConfig.getHeight();
      this.tabTextColor = AppUtil.getColor(this.getContext(), "tzt_htscstyle_reportuserstocktable_tab_color");
      this.tabSelectedTextColor = AppUtil.getColor(this.getContext(), "tzt_htscstyle_reportuserstocktable_tabselect_color");
      this.tabBgColor = AppUtil.getColor(this.getContext(), "tzt_htscstyle_reportuserstocktable_tab_bgcolor");
      this.tabSelectedBgColor = AppUtil.getColor(this.getContext(), "tzt_htscstyle_reportuserstocktable_tabselect_bgcolor");
      this.pageInfo.pageType = pageType;
      this.setParentMenuId();
      this.onLayoutReady();
      this.onInit();
   }

   // Joins the held stocks as "symbol|code" pairs separated by commas.
   private String buildStockCodes() {
      String codes = "";
      // When the holdings list is empty, loadSelfStockList is called first and then the list is
      // checked again.
      if (AppUtil.isEmpty(AppConfig.holdingList)) {
         this.record.loadSelfStockList();
      }

      int index;
      if (!AppUtil.isEmpty(AppConfig.holdingList)) {
         for(index = 0; index < AppConfig.holdingList.size(); ++index) {
            StockCode stock = AppConfig.holdingList.elementAt(index);
            if (stock != null) {
               if (stock.symbol.equals("--")) {
                  continue;
               }

               // For example, holdings ("A","1"), ("--","2") and ("B","3") build "A|1,B|3," before
               // the trailing comma is cut.
               codes = codes + stock.symbol + "|" + stock.code + ",";
            }
         }
      }

      // Only a trailing comma is removed, so an empty result is returned as is.
      if (!AppUtil.isEmpty(codes) && codes.lastIndexOf(",") == codes.length() - 1) {
         index = codes.lastIndexOf(",");
         codes = codes.substring(0, index);
      }

      return codes;
   }

   @Override
   public void CancelRefreshTimer() {
      // Stops the content view's timer first when it is a PageView, then the layout's own timer.
      if (this.currentView != null && this.currentView instanceof PageView) {
         ((PageView)this.currentView).CancelRefreshTimer();
      }

      super.CancelRefreshTimer();
   }

   /**
    * The bar is the body width less bodyOffset, with weight 1 in its parent. Tabs are built into
    * it from parentMenuId before it is returned.
    */
   protected View createTabBar(View parent) {
      this.tabBar = new LinearLayout(parent.getContext());
      LayoutParams params = new LayoutParams(this.GetBodyWidth() - this.bodyOffset, -1);
      params.weight = 1.0F;
      this.tabBar.setLayoutParams(params);
      this.tabBar.setOrientation(LinearLayout.HORIZONTAL);
      this.tabBar.setGravity(19);
      this.tabBar.setBackgroundColor(this.tabBgColor);
      this.buildTabs(this.parentMenuId);
      return this.tabBar;
   }

   public void onLayoutReady() {
   }

   /**
    * Page 1518 is built here only when separate pages are off. The view comes from the config
    * factory, or is a UserStockView when the factory returns null, and a request is started on it.
    * With separate pages on, currentView is not set. Any other page type is created by the view
    * group's action dispatcher.
    */
   public void loadPage(int pageType, Rect2 rect) {
      if (pageType == 1518) {
         if (!AppConfig.config.options.isSeparatePage()) {
            this.currentView = AppConfig.config.createView(AppConfig.activity, this.m_pView, pageType, rect, false, false);
            if (this.currentView == null) {
               this.currentView = new UserStockView(AppConfig.activity, this.m_pView, pageType, rect);
            }

            ((PageView)this.currentView).createReq(false);
         }
      } else {
         this.currentView = record.getViewGroup(this.m_pView).actionDispatcher.createPage(AppConfig.activity, record.getViewGroup(this.m_pView), pageType, rect, true, false);
      }

   }

   /**
    * Builds a bar two rows high holding three image buttons tagged "left", "center" and "right".
    * All three share toolbarClickListener and the same layout params, and the bar is added to the
    * parent hidden.
    */
   public void addToolbar(LinearLayout parent) {
      this.toolbar = new LinearLayout(parent.getContext());
      this.toolbar.setLayoutParams(new LayoutParams(this.GetBodyWidth(), this.record.getRowHeight() * 2));
      this.toolbar.setBackgroundResource(AppUtil.getDrawableId(this.getContext(), "tzt_manageruserstockbg"));
      LayoutParams params = new LayoutParams(-1, -2);
      params.weight = 1.0F;
      params.weight = this.record.scaleDp(5);
      params.gravity = 17;
      ImageView managerButton = new ImageView(this.toolbar.getContext());
      managerButton.setLayoutParams(params);
      managerButton.setImageResource(AppUtil.getDrawableId(this.getContext(), "tzt_manageruserstock_manager"));
      managerButton.setTag("left");
      managerButton.setOnClickListener(this.toolbarClickListener);
      ImageView syncButton = new ImageView(this.toolbar.getContext());
      syncButton.setLayoutParams(params);
      syncButton.setImageResource(AppUtil.getDrawableId(this.getContext(), "tzt_manageruserstock_sync"));
      syncButton.setTag("center");
      syncButton.setOnClickListener(this.toolbarClickListener);
      ImageView addButton = new ImageView(this.toolbar.getContext());
      addButton.setLayoutParams(params);
      addButton.setImageResource(AppUtil.getDrawableId(this.getContext(), "tzt_manageruserstock_addstock"));
      addButton.setTag("right");
      addButton.setOnClickListener(this.toolbarClickListener);
      this.toolbar.addView(managerButton);
      this.toolbar.addView(syncButton);
      this.toolbar.addView(addButton);
      parent.addView(this.toolbar);
      this.toolbar.setVisibility(View.GONE);
   }

   /**
    * Reads the menu string stored under menuId and splits it into rows of a title and an optional
    * action. It then rebuilds the bar with one TextView per row. A row with an empty title gets no
    * text or tag and is not added to the bar, though it still gets a listener. If there are no
    * rows, the bar keeps its old children.
    */
   protected void buildTabs(String menuId) {
      String menu = AppConfig.getPreferences().getValue(menuId, 8);
      String[][] items = AppUtil.splitTable(menu);
      if (items != null && items.length > 0) {
         this.tabBar.removeAllViews();
         // For example, a body 720 wide with three rows gives each tab 240. Rows without titles
         // still count in the divisor.
         int tabWidth = this.GetBodyWidth() / items.length;

         for(int i = 0; i < items.length; ++i) {
            TextView tab = new TextView(this.tabBar.getContext());
            LayoutParams params = new LayoutParams(tabWidth, -1);
            params.leftMargin = this.record.scaleDp(0);
            params.rightMargin = this.record.scaleDp(0);
            params.weight = 1.0F;
            tab.setLayoutParams(params);
            tab.setGravity(17);
            String title = items[i][0];
            if (title != null && title.length() > 0) {
               tab.setText(title);
               tab.setTextColor(this.tabTextColor);
               tab.setTextSize(this.record.textSize);
               if (items[i].length >= 2) {
                  tab.setTag(items[i][1]);
               } else {
                  tab.setTag("");
               }

               this.tabBar.addView(tab);
               // This reads items[i][1] only when the row has an action. The tag above falls
               // back to "" when the row has only a title.
               if (items[i].length >= 2 && AppUtil.toInt(items[i][1]) == 1518) {
                  // A row whose action is 1518 shows its title after an inline add icon.
                  tab.setText(this.withAddIcon(title));
               }
            }

            tab.setOnClickListener(new TabClickListener(this));
         }
      }

   }

   /**
    * A null or empty action leaves the current content in place. Otherwise the old view is
    * removed, and a new one is built and added. Web content cancels the refresh timer and hides
    * the toolbar first.
    */
   protected void loadContent(String action, Rect2 rect) {
      if (action != null && action.length() > 0) {
         if (this.currentView != null) {
            this.removeView(this.currentView);
         }

         int pageType = AppUtil.toInt(action);
         TztWebView webView;
         if (pageType <= 0) {
            this.CancelRefreshTimer();
            if (this.toolbar != null) {
               this.toolbar.setVisibility(View.GONE);
            }

            String url = AppConfig.getPreferences().getValue(action, 1);
            webView = new TztWebView(this.getContext());
            webView.setLayoutParams(new LayoutParams(rect.width(), rect.height()));
            webView.setTztWebViewClientUrlDealListener(this.urlDealListener);
            if (url != null && url.length() > 0) {
               // The template gets the held stock codes through String.format; for example, "q=%s"
               // with holdings A|1 and B|3 becomes "q=A|1,B|3". A missing URL leaves the web view
               // empty.
               webView.loadUrl(String.format(url, this.buildStockCodes()));
            }

            this.currentView = webView;
            this.currentView.setBackgroundColor(AppUtil.backgroundColor);
         } else {
            this.loadPage(pageType, rect);
            // currentView can still be null here, because loadPage does not set it for page 1518
            // when separate pages are on.
            if (this.currentView != null) {
               this.currentView.setBackgroundColor(AppUtil.backgroundColor);
            }
            if (this.currentView instanceof PageView) {
               ((PageView)this.currentView).createReq(false);
            }
         }

         if (this.currentView != null) {
            this.addView(this.currentView);
         }
      }

   }

   /**
    * The content area is the body rectangle with bottomHeight cut from its bottom. Always returns
    * false.
    */
   protected boolean loadStockPage(int index, String action) {
      Rect2 rect = new Rect2(this.m_pBodyRect.left, this.m_pBodyRect.top, this.m_pBodyRect.right, this.m_pBodyRect.bottom - this.bottomHeight);
      this.loadContent(action, rect);
      return false;
   }

   /**
    * Puts "[+]" in front of the title and covers those three characters with an image span of the
    * add icon, drawn at half its intrinsic size. For example, "Mine" becomes "[+]Mine", with
    * characters 0 to 3 shown as the icon.
    */
   public SpannableString withAddIcon(String title) {
      Drawable icon = this.getResources().getDrawable(AppUtil.getDrawableId(AppConfig.activity, "rb_editselfstock"));
      icon.setBounds(0, 0, icon.getIntrinsicWidth() / 2, icon.getIntrinsicHeight() / 2);
      String placeholder = "[+]";
      SpannableString text = new SpannableString(placeholder + title);
      ImageSpan span = new ImageSpan(icon, 1);
      text.setSpan(span, 0, placeholder.length(), 17);
      return text;
   }

   /**
    * Fixes the preference key that buildTabs reads the tab menu from.
    */
   public void setParentMenuId() {
      this.parentMenuId = "tzthqtableparentmenuuserstock";
   }

   /**
    * Returns true, after changing to page 1518, only for a tab whose action is 1518 while separate
    * pages are on. On true, TabClickListener skips restyling and loading.
    */
   protected boolean handleTabTap(View tab) {
      if (AppUtil.toInt(tab.getTag().toString()) == 1518 && AppConfig.config.options.isSeparatePage()) {
         this.ChangePage(1518, true);
         return true;
      } else {
         return false;
      }
   }

   /**
    * Forwards to a PageView content view first, then runs the layout's own handling.
    */
   @Override
   public void createBackReq(boolean refresh) {
      if (this.currentView != null && this.currentView instanceof PageView) {
         ((PageView)this.currentView).createBackReq(refresh);
      }

      super.createBackReq(refresh);
   }

   /**
    * Unlike createBackReq, only the content view gets the request; the superclass createReq is not
    * called.
    */
   @Override
   public void createReq(boolean refresh) {
      if (this.currentView != null && this.currentView instanceof PageView) {
         ((PageView)this.currentView).createReq(refresh);
      }

   }

   /**
    * Rebuilds the whole page from scratch: the toolbar, then the header with its tabs and optional
    * indicator, then the first tab's content and the update tip.
    */
   @Override
   public void onInit() {
      this.removeAllViews();
      this.setOrientation(LinearLayout.VERTICAL);
      this.addToolbar(this);
      int indicatorHeight = 0;
      // The indicator row is made only when the named drawable exists and the config shows the
      // indicator. Its height is the drawable's intrinsic height.
      if (AppUtil.getDrawableId(this.getContext(), "tzt_hangqingsanjiao") > 0 && AppConfig.config.showsIndicator(0)) {
         indicatorHeight = this.getResources().getDrawable(AppUtil.getDrawableId(this.getContext(), "tzt_hangqingsanjiao")).getIntrinsicHeight();
      }

      LinearLayout header = new LinearLayout(this.getContext());
      header.setLayoutParams(new LayoutParams(this.GetBodyWidth(), this.bottomHeight - indicatorHeight));
      header.setBackgroundColor(this.tabBgColor);
      header.setOrientation(LinearLayout.VERTICAL);
      header.setGravity(19);
      View tabs = this.createTabBar(header);
      header.addView(tabs);
      int index;
      if (indicatorHeight > 0) {
         LinearLayout indicatorRow = new LinearLayout(this.getContext());
         indicatorRow.setLayoutParams(new LayoutParams(this.GetBodyWidth(), indicatorHeight));
         indicatorRow.setBackgroundColor(AppUtil.indicatorBgColor);
         indicatorRow.setGravity(3);
         // This divides by the number of tabs. With no tabs built, the indicator gets no width.
         index = this.tabBar.getChildCount() > 0 ? this.GetBodyWidth() / this.tabBar.getChildCount() : 0;
         TextView indicator = new TextView(header.getContext());
         indicator.setLayoutParams(new LayoutParams(index, indicatorHeight));
         indicator.setBackgroundResource(AppUtil.getDrawableId(this.getContext(), "tzt_hangqingsanjiao"));
         indicatorRow.addView(indicator);
         header.addView(indicatorRow);
      }

      this.addView(header);

      TextView tab;
      // Child 0 is marked selected and its content is loaded, while every other TextView child
      // gets the normal style. The header was added first, so the content view lands below it.
      for(index = 0; index < this.tabBar.getChildCount(); ++index) {
         if (this.tabBar.getChildAt(index) instanceof TextView) {
            tab = (TextView)this.tabBar.getChildAt(index);
            if (tab != null && index != 0) {
               tab.setTextColor(this.tabTextColor);
               tab.getPaint().setFlags(257);
               tab.setBackgroundColor(this.tabBgColor);
            } else if (tab != null && index == 0) {
               tab.setTextColor(this.tabSelectedTextColor);
               tab.setBackgroundColor(this.tabSelectedBgColor);
               this.loadStockPage(0, tab.getTag().toString());
            }
         }
      }

      // The update tip is attached to this page's view group and shown for this page type.
      TztSoftUpdateTipView tipView = new TztSoftUpdateTipView(this.getContext(), AppConfig.activity);
      tipView.setParentGroup(this.record.getViewGroup(this.m_pView));
      tipView.show(this.pageInfo.pageType);
   }
}
