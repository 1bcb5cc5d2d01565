/*
 * Hosts a stack of WebViews in a LinearLayout, one per page keyed by its URL up to '?', and
 * normally shows only the top one as its single child. loadUrl is the entry point: it makes '/'
 * paths absolute against the local server and lets WebUrlHandler take trade and tel URLs. It then
 * either builds a view through addRecentUrl and newWebView or shows a stored one again through
 * popWebViewWithUrl. m_AyWebViewWithUrl holds the visit order and m_AyWebViewList maps each key to
 * its view, so both are changed together; goBack and closeCurrWebView pop from both. Proxy choice
 * rests on getCurrNetState and isUrlAjax, and native code drives pages through JavaScript calls
 * such as GoBackOnLoad and getContent.
 */
package com.zalravel.android.simple.tool.web;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.net.Uri;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import app.store.DataBundle;
import app.store.HttpRequest;

import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.WebTradeHandler;
import com.zalravel.android.simple.app.WebUrlHandler;
import com.zalravel.android.simple.net.LocalWebServer;
import com.zalravel.android.simple.net.WebViewHelper;
import com.zalravel.android.simple.tool.Logger;
import com.zalravel.android.simple.tool.data.PhoneInfo;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressLint({"SetJavaScriptEnabled"})
public class TztWebView extends LinearLayout
{
  private Context pContext = null;
  private TztWebViewProgressListener pTztWebViewProgressListener;
  private TztWebViewRequestListener pTztWebViewRequestListener;
  private TztWebViewCheckUpdateListener pTztWebViewCheckUpdateListener;
  private TztWebViewClientUrlDealListener pTztWebViewClientUrlDealListener;
  private TztWebViewJavaScriptCallBack pTztWebViewJavaScriptCallBack;
  private TztWebViewAudioListener pTztWebViewAudioListener;
  private TztWebViewCERRequestListener pTztWebViewCERRequestListener;
  private WebTradeHandler pWeblayoutbase;
  private WebUrlHandler pTztWebViewDealUrlData;
  private LocalWebServer pAjaxEngine;
  // Visit order of page keys, each the URL before '?'; the last element is the page on screen, and
  // addRecentUrl keeps each key unique, so remove(pUrl) drops exactly one entry.
  private LinkedList<String> m_AyWebViewWithUrl = new LinkedList();

  // WebView for each page key, filled by newWebView with the same query-stripped key as
  // m_AyWebViewWithUrl.
  private Map<String, View> m_AyWebViewList = new HashMap();

  // JavaScript statement run by the no-argument GoBackOnLoad; getTitle can replace it with a value
  // read from the page, and GoBackOnLoad resets it to the default after running.
  private String _DefGoBackOnLoadMethod = "GoBackOnLoad();";
  // Trade login state last passed to the page; when AppConfig.tradeLoggedIn differs, GoBackOnLoad
  // calls LoginOnLoad() once and stores the new value.
  private boolean m_bLastLoginState = false;
  private boolean m_bIsScrollToTop = true;
  // When true, revisiting a stacked page moves its key to the end and builds a new WebView; when
  // false addRecentUrl refuses and the stored view is shown and refreshed instead.
  private boolean _bIsReplaceView = true;
  // Set by reload so that the next getTztWebViewProgressListener call returns null, once.
  private boolean _bIsReload = false;

  // Unlike the AttributeSet constructor, this one sets vertical orientation itself.
  public TztWebView(Context context)
  {
    super(context);
    this.pContext = context;
    this.m_AyWebViewList.clear();
    this.m_AyWebViewWithUrl.clear();
    setOrientation(LinearLayout.VERTICAL);
    this.pTztWebViewDealUrlData = new WebUrlHandler(getContext(), this);
  }

  // Orientation is left to the layout attributes; no WebTradeHandler is set, so the handler
  // getters return null or -1.
  public TztWebView(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.pContext = context;
    this.m_AyWebViewList.clear();
    this.m_AyWebViewWithUrl.clear();
    this.pTztWebViewDealUrlData = new WebUrlHandler(getContext(), this);
  }

  // The handler supplies the file-chooser callback, request code, page type and onPageStart
  // notices.
  public TztWebView(WebTradeHandler pWeblayoutbase, Context context)
  {
    this(context);
    this.pWeblayoutbase = pWeblayoutbase;
  }

  // Affects only the view on screen; views lower in the stack keep their size.
  public void setWebTextSize(WebSettings.TextSize size)
  {
    if (getCurWebView() != null)
      getCurWebView().getSettings().setTextSize(size);
  }

  // Clears only the visit order: views stay in m_AyWebViewList, and the next loadUrl of any page
  // builds a new view because addRecentUrl then finds an empty list.
  public void ClearWebViewCache()
  {
    this.m_AyWebViewWithUrl.clear();
  }

  @Override
  public void setBackgroundColor(int color)
  {
    // The current WebView is coloured too; views lower in the stack keep their colour.
    super.setBackgroundColor(color);

    if (getCurWebView() != null)
      getCurWebView().setBackgroundColor(color);
  }

  public void refreshJsTimer()
  {
    if (getCurWebView() != null)
      getCurWebView().loadUrl("javascript:dealRefreshTimer()");
  }

  // Runs the stored statement, which a page may have set through getTitle.
  public void GoBackOnLoad()
  {
    GoBackOnLoad(getGoBackOnLoadMethod());
  }

  public void GoBackOnLoad(String pGoBackOnLoadMethod)
  {
    // Null or empty falls back to the default GoBackOnLoad(); call.
    if ((pGoBackOnLoadMethod == null) || (pGoBackOnLoadMethod.length() <= 0))
      pGoBackOnLoadMethod = "GoBackOnLoad();";
    // With no view shown, nothing runs and the stored statement is not reset.
    if (getCurWebView() == null)
      return;
    getCurWebView().loadUrl("javascript:" + pGoBackOnLoadMethod);

    if (this.m_bLastLoginState != AppConfig.tradeLoggedIn)
    {
      this.m_bLastLoginState = AppConfig.tradeLoggedIn;
      getCurWebView().loadUrl("javascript:LoginOnLoad();");
    }

    // Reset so a statement read from a page applies to one return only.
    setGoBackOnLoadMethod("GoBackOnLoad();");
  }

  // Drops the top page from both collections and shows the new top view. When the map is then
  // empty the displayed view is left as it is; exceptions from showing the next view are printed
  // and ignored.
  public void closeCurrWebView()
  {
    if (this.m_AyWebViewWithUrl.size() > 0)
    {
      String pUrl = this.m_AyWebViewWithUrl.getLast();
      this.m_AyWebViewWithUrl.remove(pUrl);
      this.m_AyWebViewList.remove(pUrl);
      try
      {
        if (this.m_AyWebViewList.size() > 0)
        {
          removeAllViews();
          addView(this.m_AyWebViewList.get(this.m_AyWebViewWithUrl.getLast()));
        }
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
  }
  // Honours setScrollToTop; false keeps the current position.
  public void doHttpServerScrollToTop() {
    if ((getCurWebView() != null) && (this.m_bIsScrollToTop))
      getCurWebView().scrollTo(0, 0);
  }

  public void setWebServer(LocalWebServer phttpServer)
  {
    this.pAjaxEngine = phttpServer;
  }

  public ValueCallback<Uri> getWebViewValueCallback()
  {
    // instanceof also covers a null handler, giving null.
    return this.pWeblayoutbase instanceof WebTradeHandler ? this.pWeblayoutbase.getFileCallback() : null;
  }

  public void setWebViewValueCallback(ValueCallback<Uri> uploadMsg)
  {
    if ((this.pWeblayoutbase instanceof WebTradeHandler))
      this.pWeblayoutbase.setFileCallback(uploadMsg);
  }

  public boolean addRecentUrl(String pUrl)
  {
    if (this.m_AyWebViewWithUrl == null)
    {
      this.m_AyWebViewWithUrl = new LinkedList();
      this.m_AyWebViewWithUrl.clear();
    }

    // A '?' at index 0 is not cut, as nPos must be positive.
    int nPos = pUrl.indexOf("?");
    if (nPos > 0)
      pUrl = pUrl.substring(0, nPos);
    if (this.m_AyWebViewWithUrl.size() <= 0)
    {
      this.m_AyWebViewWithUrl.addLast(pUrl);
    }
    else if (this.m_AyWebViewWithUrl.indexOf(pUrl) < 0)
    {
      this.m_AyWebViewWithUrl.addLast(pUrl);
    }
    else
    {
      if (!IsReplaceView())
        return false;
      this.m_AyWebViewWithUrl.remove(pUrl);
      this.m_AyWebViewWithUrl.addLast(pUrl);
    }
    return true;
  }

  // Builds a TztWebViewEx that fills the layout, stores it under the query-stripped key, replacing
  // any older view for that key, and starts loading pUrl with the local server's headers. It does
  // not add the view as a child; loadUrl does that.
  @SuppressLint("NewApi")
  public WebView newWebView(String pUrl)
  {
    TztWebViewEx webView = new TztWebViewEx(getContext(), this, this.pWeblayoutbase);

    webView.setDownloadListener(new TztWebViewDownLoadListener(getContext()));

    LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
    param.weight = 1.0F;
    webView.setLayoutParams(param);

    // Broker ids 1300 and 1202 show scroll bars; every other broker hides them and turns off
    // fading.
    if ((AppConfig.config.brokerId == 1300) || (AppConfig.config.brokerId == 1202))
    {
      webView.setVerticalScrollBarEnabled(true);
      webView.setHorizontalScrollBarEnabled(true);
    }
    else
    {
      webView.setScrollbarFadingEnabled(false);
      webView.setVerticalScrollBarEnabled(false);
      webView.setHorizontalScrollBarEnabled(false);
    }

    // For broker 3600 and pages on the two listed hosts, the view gets a fixed user agent and
    // cookies carrying the local server's user_token, the mobile code and a source marker, synced
    // before any load.
    if ((AppConfig.config.brokerId == 3600) && (pUrl != null) && ((pUrl.indexOf(".brokera.example") >= 0) || (pUrl.indexOf(".brokerb.example") >= 0)))
    {
      webView.getSettings().setUserAgentString("www.vendor.example");
      CookieSyncManager.createInstance(getContext());
      CookieManager.getInstance().setAcceptCookie(true);
      CookieManager.getInstance().setCookie(pUrl, "user_token=" + AppConfig.getInstance().localWebServer.getAjaxParam("user_token"));
      CookieManager.getInstance().setCookie(pUrl, "mobilecode=" + AppConfig.mobileCode);
      CookieManager.getInstance().setCookie(pUrl, "source=www.vendor.example");
      CookieSyncManager.getInstance().sync();
    }

    // Stores the raw screen position of each finger lift in AppConfig.touchX/touchY and zeroes it
    // on each press, so (0, 0) means no lift since the last press. Focus is requested on both;
    // returning false leaves the event to the WebView.
    webView.setOnTouchListener(new View.OnTouchListener()
    {
      @Override
      public boolean onTouch(View view, MotionEvent event)
      {
        switch (event.getAction())
        {
        case MotionEvent.ACTION_UP:
          if (!view.hasFocus()) {
            view.requestFocus();
          }
          AppConfig.touchX = ((int)event.getRawX());
          AppConfig.touchY = ((int)event.getRawY());
          break;
        case MotionEvent.ACTION_DOWN:
          if (!view.hasFocus()) {
            view.requestFocus();
          }
          AppConfig.touchX = 0;
          AppConfig.touchY = 0;
        }

        return false;
      }
    });
    String pKey = pUrl;
    if (this.m_AyWebViewList == null)
    {
      this.m_AyWebViewList = new HashMap();
      this.m_AyWebViewList.clear();
    }
    int nPos = pUrl.indexOf("?");
    if (nPos > 0)
      pKey = pUrl.substring(0, nPos);
    if ((pKey != null) && (pKey.length() > 0))
    {
      // The older view is only dropped from the map; nothing here destroys it.
      if (this.m_AyWebViewList.get(pKey) != null)
        this.m_AyWebViewList.remove(pKey);
      this.m_AyWebViewList.put(pKey, webView);
    }

    if ((AppConfig.config.brokerId == 3600) && (pUrl != null) && ((pUrl.indexOf(".brokera.example") >= 0) || (pUrl.indexOf(".brokerb.example") >= 0)))
    {
      webView.getSettings().setUserAgentString("www.vendor.example");
      CookieSyncManager.createInstance(getContext());
      CookieManager.getInstance().setAcceptCookie(true);
      CookieManager.getInstance().setCookie(pUrl, "user_token=" + AppConfig.getInstance().localWebServer.getAjaxParam("user_token"));
      CookieManager.getInstance().setCookie(pUrl, "mobilecode=" + AppConfig.mobileCode);
      CookieManager.getInstance().setCookie(pUrl, "source=www.vendor.example");
      CookieSyncManager.getInstance().sync();
    }
    Logger.log("TztWebViewUrl", " newWebView:url=" + pUrl + ";nPageType=" + (this.pWeblayoutbase == null ? "" : Integer.valueOf(this.pWeblayoutbase.getPageType())));

    // With a system proxy, local server pages go through the loopback proxy on
    // LocalWebServer.webServerPort and other pages clear the proxy. The load is posted so it runs
    // after the view setup is done.
    if (getCurrNetState() == 1)
    {
      if (isUrlAjax(pUrl))
        WebViewHelper.setProxy(webView, "127.0.0.1", LocalWebServer.webServerPort);
      else {
        WebViewHelper.setProxy(webView, "", 0);
      }

      webView.post(new Runnable()
      {
        @Override
        public void run() {
          webView.loadUrl(pUrl, AppConfig.getInstance().localWebServer.getHeaders());
        }
      });
    }
    else
    {
      // Without a system proxy, only non-local pages clear the proxy; local pages keep whatever
      // the view has.
      if (!isUrlAjax(pUrl))
      {
        WebViewHelper.setProxy(webView, "", 0);
        webView.loadUrl(pUrl, AppConfig.getInstance().localWebServer.getHeaders());
      }
      else
      {
        webView.loadUrl(pUrl, AppConfig.getInstance().localWebServer.getHeaders());
      }
    }
    return webView;
  }

  // Shows a stored view again after addRecentUrl refused a new one; the caller has already removed
  // the old child. Through loadUrl this runs only when IsReplaceView is false, so the progress
  // indicator is stopped and the page's OnRefreshWebView() runs instead of a new load.
  public void popWebViewWithUrl(String pTopUrl)
  {
    int nPos = pTopUrl.indexOf("?");
    if (nPos > 0)
      pTopUrl = pTopUrl.substring(0, nPos);
    if ((this.m_AyWebViewList.size() > 0) && (this.m_AyWebViewWithUrl.size() > 0) && (this.m_AyWebViewWithUrl.indexOf(pTopUrl) >= 0))
    {
      this.m_AyWebViewWithUrl.remove(pTopUrl);
      this.m_AyWebViewWithUrl.addLast(pTopUrl);

      WebView pNextTopWebView = (WebView)this.m_AyWebViewList.get(this.m_AyWebViewWithUrl.getLast());
      if (pNextTopWebView != null)
      {
        addView(pNextTopWebView);

        if (!IsReplaceView())
        {
          // Right after reload this listener comes back null, so the stop is skipped.
          if (getTztWebViewProgressListener() != null)
            getTztWebViewProgressListener().StopPageProgress();
          pNextTopWebView.loadUrl("javascript:OnRefreshWebView();");
        }
      }
    }
  }

  // Returns 1 only when neither connected Wi-Fi nor airplane mode is found and Proxy reports a
  // default host and port; every other case returns 2, so the initial -1 is never returned.
  // PhoneInfo also gets a connection type: 3 for connected Wi-Fi, 2 for airplane mode, otherwise
  // the returned value.
  public int getCurrNetState()
  {
    int netType = -1;
    boolean typeKnown = false;
    if (Settings.System.getInt(this.pContext.getContentResolver(), "wifi_on", 0) == 1)
    {
      NetworkInfo networkINFO = ((ConnectivityManager)this.pContext.getSystemService(Context.CONNECTIVITY_SERVICE)).getNetworkInfo(ConnectivityManager.TYPE_WIFI);
      if ((networkINFO != null) && (networkINFO.getState() == NetworkInfo.State.CONNECTED))
      {
        netType = 2;
        typeKnown = true;
        PhoneInfo.getInstance(AppConfig.activity).setConnectionType(3);
      }
    }

    if ((!typeKnown) && (Settings.System.getInt(this.pContext.getContentResolver(), "airplane_mode_on", 0) == 1))
    {
      typeKnown = true;
      netType = 2;
      PhoneInfo.getInstance(AppConfig.activity).setConnectionType(2);
    }

    if (!typeKnown)
    {
      if ((Proxy.getDefaultHost() != null) && (Proxy.getDefaultPort() != -1))
        netType = 1;
      else {
        netType = 2;
      }
      PhoneInfo.getInstance(AppConfig.activity).setConnectionType(netType);
    }

    return netType;
  }

  public void goBack()
  {
    if ((getCurWebView() != null) && (getCurWebView().canGoBack()))
    {
      getCurWebView().goBack();
    }
    else
    {
      // Removed before the stack check, so an empty stack leaves no view shown.
      removeAllViews();

      if (this.m_AyWebViewWithUrl.size() > 0)
      {
        String pUrl = this.m_AyWebViewWithUrl.getLast();
        this.m_AyWebViewWithUrl.remove(pUrl);
        this.m_AyWebViewList.remove(pUrl);

        if (this.m_AyWebViewWithUrl.size() <= 0)
        {
          if (getTztWebViewClientUrlDealListener() != null)
            getTztWebViewClientUrlDealListener().OnFinishCurrentView();
        }
        else
        {
          pUrl = this.m_AyWebViewWithUrl.getLast();
          WebView pNextTopWebView = (WebView)this.m_AyWebViewList.get(pUrl);
          if (pNextTopWebView != null)
          {
            // Result unused; the call refreshes the connection type stored in PhoneInfo.
            getCurrNetState();
            addView(pNextTopWebView);
          }
        }
      }
    }
    if ((getCurWebView() != null) && (getCurWebView().getUrl().startsWith("http://127.0.0.1")))
      GoBackOnLoad();
    if ((this.m_bIsScrollToTop) && (getCurWebView() != null))
      getCurWebView().scrollTo(0, 0);
  }

  public boolean canGoBack()
  {
    // Mirrors the two branches of goBack: page history, or at least two stacked pages.
    return ((getCurWebView() != null) && (getCurWebView().canGoBack())) || (this.m_AyWebViewWithUrl.size() > 1);
  }

  public String getTitle()
  {
    getContent("document.getElementById(\"GoBackOnLoad\").value", new TztWebViewJavaScriptCallBack()
    {
      @Override
      public void OnCallBack(Object pValue) {
        TztWebView.this.setGoBackOnLoadMethod((String)pValue);
      }
    });
    String title = getCurWebView() != null ? "" : "\u3000";
    if (getCurWebView() != null)
    {
      try
      {
        title = getCurWebView().getTitle();
        if ((title == null) || ((!title.startsWith("https://")) && (!title.startsWith("http://")) && (!title.startsWith("127.0.0.1")) && (!title.startsWith("404"))))
        {
          if (title == null)
            return "";

          if (title.indexOf("/") < 0) {
            return title;
          }
          // a title that begins with an IPv4 address is only the page address
          String address = title.substring(0, title.indexOf("/"));
          Pattern pattern = Pattern.compile("([1-9]|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])(\\.(\\d|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])){3}");

          Matcher matcher = pattern.matcher(address);
          if (matcher.find())
            return "";
        }
        else {
          return "";
        }
      }
      catch (Exception e) {
        title = "";
      }
    }

    return title;
  }

  // Empty string when no view is shown.
  public String getUrl()
  {
    return getCurWebView() != null ? getCurWebView().getUrl() : "";
  }

  // Sets the flag first so the next progress listener request returns null, then reloads the
  // current view and every WebView in the map, so pages lower in the stack are refreshed as well.
  public void reload() {
    if (getCurWebView() != null)
    {
      _bIsReload = true;

      getCurWebView().reload();
      Logger.log("TztWebViewUrl", " reload:url=" + getCurWebView().getUrl() + ";nPageType=" + (this.pWeblayoutbase == null ? "" : Integer.valueOf(this.pWeblayoutbase.getPageType())));

      for (Map.Entry entry : this.m_AyWebViewList.entrySet()) {
        View value = (View)entry.getValue();
        if ((value instanceof WebView))
          ((WebView)value).reload();
      }
    }
  }

  @SuppressLint("NewApi")
  public void loadUrl(String pUrl)
  {
    if ((pUrl == null) || (pUrl.length() <= 0)) {
      return;
    }

    if ((AppConfig.getInstance().localWebServer == null) && (pUrl.startsWith("http://127.0.0.1")))
      AppConfig.getInstance().resetState();
    // '/a.htm' becomes LocalWebServer.getServerUrl() + '/a.htm'.
    if ((!pUrl.startsWith("http://")) && (!pUrl.startsWith("https://")) && (pUrl.startsWith("/")))
      pUrl = LocalWebServer.getServerUrl() + pUrl;
    // The proxy is set on the view currently shown, before a new view may replace it.
    if (getCurrNetState() == 1)
    {
      if (getCurWebView() != null)
        if (isUrlAjax(pUrl))
          WebViewHelper.setProxy(getCurWebView(), "127.0.0.1", LocalWebServer.webServerPort);
        else
          WebViewHelper.setProxy(getCurWebView(), "", 0);
    }
    else if (!isUrlAjax(pUrl))
    {
      WebViewHelper.setProxy(getCurWebView(), "", 0);
    }
    // The text after '?' goes to AppUtil.parseParams with '&&' as separator for the URL handlers;
    // a trailing '/' is left out, so 'x.htm?a=1&&b=2/' passes 'a=1&&b=2'.
    int nPos = pUrl.indexOf("?");
    HashMap params = new HashMap();
    if (nPos > 0)
    {
      if (pUrl.endsWith("/"))
        AppUtil.parseParams(pUrl.substring(nPos + 1, pUrl.length() - 1), null, params, "&&", true);
      else {
        AppUtil.parseParams(pUrl.substring(nPos + 1, pUrl.length()), null, params, "&&", true);
      }
    }
    // Trade and tel URLs are taken by WebUrlHandler and stop here, before any view changes.
    if ((getTztWebViewDealUrlData().handleTradeUrl(pUrl, params)) || (getTztWebViewDealUrlData().handleTelUrl(pUrl, params)))
    {
      return;
    }

    pUrl = AppUtil.convertUrl(pUrl);
    Logger.log("TztWebViewUrl", "loadUrl:url=" + pUrl + ";nPageType=" + (this.pWeblayoutbase == null ? "" : Integer.valueOf(this.pWeblayoutbase.getPageType())));

    // Web and asset URLs get a view of their own, new when addRecentUrl accepts the key, otherwise
    // the stored one; any other URL loads into the current view.
    if ((pUrl.startsWith("http://")) || (pUrl.startsWith("https://")) || (pUrl.startsWith("file:///android_asset/")))
    {
      removeAllViews();

      if (pUrl.startsWith("http://127.0.0.1:8888"))
        pUrl = LocalWebServer.getServerUrl() + pUrl.substring("http://127.0.0.1:8888".length(), pUrl.length());
      if (addRecentUrl(pUrl))
        addView(newWebView(pUrl));
      else
        popWebViewWithUrl(pUrl);
    }
    else
    {
      if (getCurWebView() != null)
      {
        getCurWebView().loadUrl(pUrl, AppConfig.getInstance().localWebServer.getHeaders());
      }
    }
    if (pUrl.startsWith("http://127.0.0.1"))
      if (this.pAjaxEngine != null)
      {
        this.pAjaxEngine.setWebView(this);
      }
    // onPageStart runs for every URL past the handlers, including those loaded into the current
    // view.
    if ((this.pWeblayoutbase == null) || (!(this.pWeblayoutbase instanceof WebTradeHandler)))
      return;
    this.pWeblayoutbase.onPageStart(pUrl);
  }

  public WebView getCurWebView()
  {
    // The first child is the page on screen; a child that is not a WebView would throw
    // ClassCastException.
    return getChildCount() > 0 ? (WebView)getChildAt(0) : null;
  }

  public WebUrlHandler getTztWebViewDealUrlData()
  {
    return this.pTztWebViewDealUrlData;
  }

  public TztWebViewProgressListener getTztWebViewProgressListener()
  {
    // the first request after a reload gets no progress listener
    if (this._bIsReload)
    {
      this._bIsReload = false;

      return null;
    }

    return this.pTztWebViewProgressListener;
  }

  public void setTztWebViewProgressListener(TztWebViewProgressListener pTztWebViewProgressListener) {
    this.pTztWebViewProgressListener = pTztWebViewProgressListener;
  }

  public TztWebViewRequestListener getTztWebViewRequestListener() {
    return this.pTztWebViewRequestListener;
  }

  public void setTztWebViewRequestListener(TztWebViewRequestListener pTztWebViewRequestListener) {
    this.pTztWebViewRequestListener = pTztWebViewRequestListener;
  }

  public TztWebViewCheckUpdateListener getTztWebViewCheckUpdateListener() {
    // Created on first use; the default reloads all views when an update check finishes and
    // ignores its arguments.
    if (this.pTztWebViewCheckUpdateListener == null)
      this.pTztWebViewCheckUpdateListener = new TztWebViewCheckUpdateListener()
      {
        @Override
        public void OnCheckUpdateFinish(final HttpRequest pHttpRequest, DataBundle pNDataBundle, final JSONObject joData)
        {
          TztWebView.this.reload();
        }
      };
    return this.pTztWebViewCheckUpdateListener;
  }

  public void setTztWebViewCheckUpdateListener(TztWebViewCheckUpdateListener pTztWebViewCheckUpdateListener) {
    this.pTztWebViewCheckUpdateListener = pTztWebViewCheckUpdateListener;
  }

  public TztWebViewClientUrlDealListener getTztWebViewClientUrlDealListener() {
    return this.pTztWebViewClientUrlDealListener;
  }

  public void setTztWebViewClientUrlDealListener(TztWebViewClientUrlDealListener pTztWebViewClientUrlDealListener) {
    this.pTztWebViewClientUrlDealListener = pTztWebViewClientUrlDealListener;
  }

  // pMethod is evaluated in the page as a JavaScript expression and its value passed to
  // window.MyWebView.getContent. Only one callback is kept, so a second call before the answer
  // replaces the first; it is read back through getTztWebViewJavaScriptCallBack.
  public void getContent(String pMethod, TztWebViewJavaScriptCallBack pCallBack) {
    if (getCurWebView() != null)
    {
      this.pTztWebViewJavaScriptCallBack = pCallBack;
      getCurWebView().loadUrl("javascript:window.MyWebView.getContent(" + pMethod + ");");
    }
  }

  public void setTztWebViewAudioListener(TztWebViewAudioListener pTztWebViewAudioListener)
  {
    this.pTztWebViewAudioListener = pTztWebViewAudioListener;
  }

  public TztWebViewAudioListener getTztWebViewAudioListener() {
    return this.pTztWebViewAudioListener;
  }

  public void setReplaceView(boolean bFlag)
  {
    this._bIsReplaceView = bFlag;
  }

  public boolean IsReplaceView()
  {
    return this._bIsReplaceView;
  }

  public void setScrollToTop(boolean bFlag)
  {
    this.m_bIsScrollToTop = bFlag;
  }

  public boolean isNeedScrollToTop()
  {
    return this.m_bIsScrollToTop;
  }

  public void setGoBackOnLoadMethod(String pGoBackOnLoadMethod)
  {
    // Null or empty values are ignored, keeping the current statement.
    if ((pGoBackOnLoadMethod != null) && (pGoBackOnLoadMethod.length() > 0))
      this._DefGoBackOnLoadMethod = pGoBackOnLoadMethod;
  }

  public String getGoBackOnLoadMethod()
  {
    return this._DefGoBackOnLoadMethod;
  }

  public TztWebViewJavaScriptCallBack getTztWebViewJavaScriptCallBack()
  {
    return this.pTztWebViewJavaScriptCallBack;
  }

  public static boolean isUrlAjax(String pUrl)
  {
    boolean bRetFlag = false;
    if ((pUrl != null) && (pUrl.length() > 0))
    {
      String url = LocalWebServer.getServerUrl();
      int nPos = url.indexOf(":", "http://".length());
      url = nPos > 0 ? url.substring(0, nPos) : url;

      bRetFlag = (pUrl.toLowerCase().startsWith(url)) || (pUrl.toLowerCase().startsWith("127.0.0.1")) || (pUrl.toLowerCase().startsWith("/"));
    }

    return bRetFlag;
  }

  // Splits pParam into a map and URL-decodes each value with Uri.decode; keys stay as parsed.
  // Actions 2608, 2615, 10050 and 10051 split on '&', all others on '&&'. Null or empty input
  // gives an empty map.
  public Map<String, String> onDealParamsWithAction(int nAction, String pParam)
  {
    Map params = new HashMap();
    params.clear();

    if ((pParam != null) && (pParam.length() > 0))
    {
      switch (nAction)
      {
      case 2608:
      case 2615:
      case 10050:
      case 10051:
        AppUtil.parseParams(pParam, null, params, "&", false);
        break;
      default:
        AppUtil.parseParams(pParam, null, params, "&&", false);
      }

    }

    if (params.size() > 0)
    {
      Map decoded = new HashMap();
      decoded.clear();
      for (Map.Entry entry : (java.util.Set<Map.Entry>)params.entrySet())
        decoded.put((String)entry.getKey(), Uri.decode((String)entry.getValue()));
      params.clear();
      params = decoded;
    }
    return params;
  }

  public int getFILECHOOSER_RESULTCODE()
  {
    // -1 when no WebTradeHandler is attached.
    return (this.pWeblayoutbase instanceof WebTradeHandler) ? this.pWeblayoutbase.getRequestCode() : -1;
  }

  public WebTradeHandler getWebLayoutBase()
  {
    return (this.pWeblayoutbase instanceof WebTradeHandler) ? this.pWeblayoutbase : null;
  }

  public TztWebViewCERRequestListener getTztWebViewCERRequestListener()
  {
    return this.pTztWebViewCERRequestListener;
  }

  public void setTztWebViewCERRequestListener(TztWebViewCERRequestListener pTztWebViewCERRequestListener)
  {
    this.pTztWebViewCERRequestListener = pTztWebViewCERRequestListener;
  }
}
