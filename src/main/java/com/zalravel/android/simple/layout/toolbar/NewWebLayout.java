/*
 * Shows a web page inside a sliding-menu container with a custom title bar, and for a PDF link it
 * fetches the file to external storage instead of loading it in the web view. The constructor sets
 * the page type and body rect. parseInitParams then reads launch options from the shared
 * PARAM_HTTPSERVER_PARAM value into url, pageType2 and the left/right button fields. onInit builds
 * the views and calls setTitle, which turns leftType and rightType into visible buttons and tag
 * strings. onButtonClick later reads those tags to go back, exit, run script or open another page.
 * For a .pdf URL, openPdf maps the URL to a path under saveDir, reuses a file already there or
 * downloads it on a worker thread, and saveDocument hands the bytes to
 * AppConfig.config.dispatchData before going back.
 */
package com.zalravel.android.simple.layout.toolbar;

import android.app.Activity;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.MyScrollView;
import com.zalravel.android.simple.app.PhoneViewGroup;
import com.zalravel.android.simple.app.WebTradeHandler;
import com.zalravel.android.simple.app.WebUrlHandler;
import com.zalravel.android.simple.base.FileLoader;
import com.zalravel.android.simple.base.PageView;
import com.zalravel.android.simple.base.Rect2;
import com.zalravel.android.simple.net.LocalWebServer;
import com.zalravel.android.simple.tool.scrollerview.TztSlindingMenu;
import com.zalravel.android.simple.tool.web.TztWebView;
import com.zalravel.android.simple.tool.web.TztWebViewAudioListener;
import com.zalravel.android.simple.tool.web.TztWebViewClientUrlDealListener;
import com.zalravel.android.simple.tool.web.TztWebViewProgressListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * A WebTradeHandler page whose state is filled in two phases: launch parameters are parsed into
 * the string fields below, then onInit builds views that read those fields. Code that changes a
 * field after onInit must call setTitle again for the title bar to match.
 */
public class NewWebLayout extends WebTradeHandler
{
	/**
	 * Single direct child of this page after onInit. Its content is mainLayout, and its right menu
	 * is menuWebView, which exists only when either button type is "6".
	 */
	protected TztSlindingMenu slidingMenu;
	/**
	 * Vertical stack, top to bottom: the title bar, the PDF progress layout (PDF case only), the
	 * web view, and a ToolbarCallbackPage when either button type is "6".
	 */
	protected LinearLayout mainLayout;
	/**
	 * Inflated only when initWebView takes the PDF branch; otherwise it stays null, as does
	 * progressBar.
	 */
	protected LinearLayout pdfProgressLayout;
	protected ProgressBar progressBar;
	/**
	 * Created only by initMenuWebView, so it is null unless leftType or rightType is "6"; the
	 * filter branch of onButtonClick dereferences it.
	 */
	protected TztWebView menuWebView;
	public TztWebView webView;
	protected TextView titleView;
	/**
	 * Copied from the view group's topBounds height in onInit, before initTitleBar uses it as the
	 * bar height.
	 */
	protected int titleBarHeight;

	/**
	 * Numeric codes kept as strings. parseFirstParams replaces a missing FIRSTTYPE with "10",
	 * which onButtonClick treats as back; "11" means exit, and "6" adds the side menu and callback
	 * page and hides the toolbar.
	 */
	protected String leftType = "0";
	protected String leftUrl = "";
	protected String leftText = "";
	protected String rightType = "0";
	protected String rightUrl = "";
	protected String rightText = "";
	protected Button leftButton, rightButton;
	protected ImageView leftIcon, rightIcon;
	/**
	 * Target page set by parseInitParams from the URL parameter; initWebView loads it, or
	 * downloads it when it ends in .pdf.
	 */
	protected String url;
	/**
	 * TYPE launch parameter, clamped to zero or more. Values 6 and 7 make a 10061 button action
	 * toggle the side menu, and 1 on page 10061 applies the configured web text size.
	 */
	protected int pageType2 = 0;
	
	/**
	 * Each listener gets this page at construction, so web view callbacks route back to it;
	 * menuWebView gets its own URL listener, separate from the main web view's.
	 */
	private TztWebViewProgressListener progressListener = new PageProgressListener(this);
	private TztWebViewClientUrlDealListener urlDealListener = new UrlActionListener(this);
	private TztWebViewClientUrlDealListener menuUrlDealListener = new PageTypeUrlListener(this);
	private TztWebViewAudioListener audioListener = new MediaListener(this);
	
	/**
	 * Shared by the four title-bar controls; onButtonClick tells them apart by comparing the
	 * clicked view against each field.
	 */
	public View.OnClickListener clickListener = new ViewClickListener(this);
	
	/**
	 * Built once per instance and always ends in "/". saveDocument relies on that slash: it cuts
	 * saveDir.length()-1 characters, so the stored name keeps a leading "/".
	 */
	final String saveDir = Environment.getExternalStorageDirectory() + "/sampleapp"+AppConfig.config.brokerId+"/";
	
	/**
	 * The order below matters. pageInfo.pageType must be set before parseInitParams switches on
	 * it. The title bar is removed from the body rect before parsing may also hide the toolbar.
	 * onInit runs last so the views see the parsed button types and URL.
	 */
	public NewWebLayout(Activity context, View handler, int pageCode, Rect2 frame)
	{
		super(context, handler, pageCode, frame);
		this.pageInfo.pageType = pageCode;
		
		this.m_pBodyRect = setHaveNotTitleBar(this.m_pBodyRect);
		parseInitParams();
		onInit();
	}
	
	/**
	 * Runs on the DownloadTask thread. It streams the URL into strFilePath (named ".part" until it is whole) and posts each
	 * percentage to the UI thread. Once done, it reads the file back and hands the bytes to
	 * saveDocument on the UI thread.
	 */
	final void downloadPdf(PageView pProcess, String url, String strFilePath, File f, String fileHead, String fileBone) throws Exception
    {
        // A plain GET with no timeouts set here. getInputStream throws for a failed connection,
        // and the exception propagates to the caller of this method.
        URL url2 = new URL(url);
        HttpURLConnection conn = (HttpURLConnection) url2.openConnection();
        conn.setRequestMethod("GET");
        
        InputStream inStream = conn.getInputStream();
        if (inStream == null)
        {
            throw new RuntimeException("stream is null");
        }
        
        File file = new File(strFilePath + ".part"); // openPdf takes a file at strFilePath as downloaded, so only a whole one is put there
        // Expected size in bytes, used only for the percentage below.
        int totalsize = AppUtil.toInt(conn.getHeaderField("Content-Length"));
        FileOutputStream fos = new FileOutputStream(file);
        // Copies in 128-byte chunks until read returns -1 at end of stream.
        byte[] buf = new byte[128];
        int len = 0;
        int downcount = 0;
        while ((len = inStream.read(buf)) > 0)
        {
            Log.v("TAG","下载中---");
            fos.write(buf, 0, len);
            downcount += len;
            // Multiplies before dividing so integer math keeps the percentage: 640 bytes of 2560
            // gives 64000 / 2560 = 25.
            int progress = downcount * 100 / totalsize;
            // Posts one UI update per chunk read, so a large file posts many small runnables in
            // order.
            AppConfig.activity.runOnUiThread(new ProgressUpdateRunnable(this, progress));
        }
        
        // Flushes and closes the stream before the rename, so the final name only ever points at a
        // file with every byte written.
        fos.flush();
        fos.close();
        file.renameTo(new File(strFilePath));
        
        // 读取下载下来的文件
        FileInputStream fis = new FileInputStream(strFilePath);
        // For a local file, available() gives the remaining size, so one array and one read hold
        // the whole document.
        byte[] fileResult = new byte[fis.available()];
        fis.read(fileResult);
        
        // saveDocument goes back from the page, so it runs on the UI thread.
        AppConfig.activity.runOnUiThread(new Runnable()
        {
            public void run()
            {
                // fileResult and strFilePath are captured from this thread; the runnable uses only
                // the byte array, so closing fis right after posting does not affect it.
                saveDocument(pProcess, fileResult, strFilePath);
            }
        });
        
        fis.close();
        
        try
        {
            // The network stream is closed last; a failure here is logged and not rethrown, since
            // the file is already saved and dispatched.
            inStream.close();
        }
        catch (Exception e)
        {
            Log.e("TAG", "error: " + e.getMessage(), e);
        }
        
    }
	
	/**
	 * Records the page code, then tries the inherited handleAction. Only if that declines does it
	 * pass the URL to the view group's handleUrlAction. The result is true only when handleAction
	 * handled it, even if the view group acted.
	 */
	final boolean dealPageAction(int pageCode, String strURL, Map<String, String>params, TztWebView parnetView)
	{
		this.pageType = pageCode;
    	if (handleAction(pageCode, strURL, params))
    	{
    		return true;
    	}
    	else
    	{
    		if( this.record.getViewGroup(this.m_pView)!=null )
    			this.record.getViewGroup(this.m_pView).handleUrlAction(this, pageCode, strURL);
    	}
    	return false;
	}
	
	/**
	 * Builds mainLayout and puts it in the sliding menu's content slot. It must run after
	 * initTitleBar's inputs (titleBarHeight) are set and after the menu is created in onInit.
	 */
	private void initWebView()
	{
		//webview放到Layout里面
		this.mainLayout = new LinearLayout(this.getContext());
	    LinearLayout.LayoutParams mainLayoutLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
	    this.mainLayout.setLayoutParams(mainLayoutLp);
	    this.mainLayout.setOrientation(LinearLayout.VERTICAL);
	    this.mainLayout.setBackgroundColor(Color.WHITE);
	    // The title bar is added first so it sits at the top of the vertical stack.
	    initTitleBar(this.mainLayout);
	    
	    //webView
	    this.webView = new TztWebView(this, this.getContext());
	    this.webView.setWebServer(this.record.localWebServer);
	    LinearLayout.LayoutParams webViewLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
	    // Weight 1 lets the web view take whatever height the title bar, the progress layout and
	    // the callback page leave.
	    webViewLp.weight = 1.0f;
	    this.webView.setLayoutParams(webViewLp);
	    this.webView.setTztWebViewClientUrlDealListener(urlDealListener);
	    this.webView.setTztWebViewProgressListener(progressListener);
	    this.webView.setTztWebViewAudioListener(audioListener);
	    // All three listeners are attached before any URL is loaded below, so the first load
	    // already reports progress and URL actions.
	    this.webView.setOnTouchListener(new GoBackTouchListener(this));
	    
	    //如果为pdf 跳转到下载页面 下载完后本地打开。
		if( !AppUtil.isEmpty(this.url) && this.url.toLowerCase().endsWith(".pdf") &&
				Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) &&
				AppConfig.config.dispatchData(null, null, "", "", "") ){

			// Layout and view IDs are looked up by resource name at run time through AppUtil.
			this.pdfProgressLayout = (LinearLayout)LayoutInflater.from(this.getContext()).inflate(AppUtil.getLayoutId(this.getContext(), "tzt_pdfdownprogressbar"), null);
			this.progressBar = (ProgressBar)this.pdfProgressLayout.findViewById(AppUtil.getViewId(this.getContext(), "tzt_progressBar"));

			// The progress layout goes above the web view so it shows between the title bar and
			// the page while the file downloads.
			this.mainLayout.addView(this.pdfProgressLayout);
			this.mainLayout.addView(this.webView);

			//清除超过一天的旧文件。
			deleteOldFiles(this.saveDir);

			//load数据
			openPdf(this, this.url);
			// An empty title leaves the title bar text unchanged (setTitleText ignores empty
			// strings), unless brokerId 2102 swaps in its fixed label.
			initTitle("");
		}else{

			this.mainLayout.addView(this.webView);
			// pageInfo.currentUrl is recorded only for pages loaded directly, not for downloaded
			// PDFs.
			this.pageInfo.currentUrl = this.url;

			//load数据
			this.webView.loadUrl(this.url);
		}
		
		// A type "6" side also hid the toolbar during parsing (setHaveNotToolBar), and this
		// callback page is added at the bottom of mainLayout in its place.
		if (leftType.equals("6") || rightType.equals("6"))
    	{
	    	// The view group is looked up twice, once as parent and once for its bottomBounds;
	    	// createReq(false) runs before the height is read so the page can size itself.
	    	ToolbarCallbackPage callbackPage = new ToolbarCallbackPage(AppConfig.activity, this.record.getViewGroup(m_pView), 1502, this.record.getViewGroup(m_pView).bottomBounds, false, 0);
	    	callbackPage.createReq(false);
	    	LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(GetBodyWidth(), callbackPage.GetBodyHeight());
			callbackPage.setLayoutParams(lp);
			this.mainLayout.addView(callbackPage);
    	}
		
		//加入主界面
		this.slidingMenu.setContent(this.mainLayout);
	}
	
	/**
	 * Gives the side menu its own web view, which loads rightUrl and reports URL actions to
	 * PageTypeUrlListener instead of the main listener.
	 */
	private void initMenuWebView()
	{
	    this.menuWebView = new TztWebView(this, this.getContext());
	    this.menuWebView.setWebServer(this.record.localWebServer);
	    LinearLayout.LayoutParams webViewLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
	    
	    // No weight here, unlike the main web view, since it fills the whole menu panel.
	    this.menuWebView.setLayoutParams(webViewLp);
	    this.menuWebView.setTztWebViewClientUrlDealListener(menuUrlDealListener);
	    
	    //load数据
	    if (this.menuWebView.getUrl().equals(""))
	    	this.menuWebView.loadUrl(rightUrl);
	    
		//加入横划菜单
	    this.slidingMenu.setRightMenu(this.menuWebView);
	}
	
	/**
	 * Reads launch options left in the shared PARAM_HTTPSERVER_PARAM value by the previous page
	 * (onButtonClick stores it there). If the value is empty, or the page type is neither 10061
	 * nor 10062, every field keeps its initial value.
	 */
	private void parseInitParams()
    {
        String strParam = AppUtil.getParam("PARAM_HTTPSERVER_PARAM", true);
        
    	if(!AppUtil.isEmpty(strParam))
    	{
	        switch (pageInfo.pageType)
	        {
		        // Parses the parameter string, then rebuilds the map with upper-case keys and
		        // URL-decoded values. For example "url=a%2Fb.htm" becomes key "URL" with value
		        // "a/b.htm". Every lookup below uses upper-case keys.
		        case 10061:
		        {
		            String title = "";
		            Map<String, String>params = new HashMap<String, String>();
		            params.clear();
		            params = WebUrlHandler.parseUrlParams(pageInfo.pageType, strParam);
		            
		            if (params.size() > 0)
		            {
		            	Map<String, String>urlParas2 = new HashMap<String, String>();
						urlParas2.clear();
						for (Map.Entry<String, String> entry : params.entrySet()){
							urlParas2.put(entry.getKey().toUpperCase(), Uri.decode(entry.getValue()));
						}
						
						params.clear();
						
						params = urlParas2;
		            }
		            
	                // A title type already set on pageInfo wins; the parameter only fills it when
	                // the current value is zero or less.
	                if (pageInfo.getTitleType() <= 0)
	                {
	                	pageInfo.setTitleType(AppUtil.toInt(params.get("tzttitletype".toUpperCase())));
	                }
	                String strNavTitle = params.get("FULLSCREEN");
	                
	                // FULLSCREEN defaults to 0; a negative value is treated as 1, which hides the
	                // toolbar below.
	                int fullScreen = 0;
	                if (!AppUtil.isEmpty(strNavTitle))
	                {
	                    fullScreen = AppUtil.toInt(strNavTitle);
	                    
	                    if (fullScreen < 0)
	                    {
	                        fullScreen = 1;
	                    }
	                }
	                
	                if (fullScreen == 1)
	                {
	                    this.m_pBodyRect = setHaveNotToolBar(true, this.m_pBodyRect);
	                }
	                
	                strNavTitle = params.get("SKINTYPE");
	                
	                if (!AppUtil.isEmpty(strNavTitle))
	                {
	                    // Keeps only the parity of SKINTYPE. Java's % keeps the sign, so "3" gives
	                    // 1, "4" gives 0, and "-3" gives -1, which is raised to 0.
	                    int skinType = AppUtil.toInt(strNavTitle) % 2;
	                    
	                    if (skinType < 0)
	                    {
	                        skinType = 0;
	                    }
	                    
	                    AppUtil.setParam("PARAM_NewWebLayout_Background", skinType + "");
	                }
	                
	                strNavTitle = params.get("URL");
	                
	                if (!AppUtil.isEmpty(strNavTitle))
	                {
	                	if (!strNavTitle.toLowerCase().startsWith("http://") && !strNavTitle.toLowerCase().startsWith("https://") && !strNavTitle.toLowerCase().startsWith(LocalWebServer.getServerUrl()))
	                    {
	                        if (!strNavTitle.startsWith("/"))
	                        {
	                        	strNavTitle = "/" + strNavTitle;
	                        }
	                        
	                        strNavTitle = LocalWebServer.getServerUrl() + strNavTitle;
	                    }
	                    
	                    this.url = strNavTitle;
	                }
		            
	            	// TYPE feeds pageType2 here, and parseSecondParams also reads it as a fallback
	            	// right-button type.
	            	strNavTitle = params.get("TYPE");
		            if (!AppUtil.isEmpty(strNavTitle))
		            {
		            	this.pageType2 = AppUtil.toInt(strNavTitle);
		            	
		            	if (this.pageType2 < 0)
		            	{
		            		this.pageType2 = 0;
		            	}
		            }
	            	
	            	// A non-empty SECONDURL is also kept in the inherited account field, besides
	            	// becoming rightUrl in parseSecondParams.
	            	strNavTitle = params.get("SECONDURL");
	                if (!AppUtil.isEmpty(strNavTitle))
	                {
	                    this.account = strNavTitle;
	                }
		            
	                // The title is stored on pageInfo and applied at once through initTitle.
	                title = params.get("TITLE");
	                pageInfo.title = title;
	                initTitle(pageInfo.title);
	                
	                // Both button parsers read the same upper-cased map, and either may shrink
	                // m_pBodyRect further when its type is "6".
	                parseFirstParams(params);
	                parseSecondParams(params);
		         	break;
		        }
		        // Uses "&&"-separated pairs and keeps only URL. A non-empty one is stored both in
		        // the PARAM_HTTPServer setting and as this page's url, and no button fields are
		        // parsed.
		        case 10062:
		        {
		            Map<String, String>params = new HashMap<String, String>();
		            params.clear();
		            
		            String urlkey = "URL";
		            AppUtil.parseParams(strParam, null, params, "&&", true);
		            strParam = params.get(urlkey);
		            
		            if ( strParam != null && strParam.length() > 0)
		            {
		            	AppUtil.setParam("PARAM_HTTPServer", strParam);
		                this.url = strParam;
		            }
		            
		            break;
		        }
	            default:
	            {
	                break;
	            }
	        }
    	}
    }

	/**
	 * Each press takes exactly one step, in this priority: close an open left menu, close an open
	 * right menu, go back in web history, and only then leave the page.
	 */
	@Override
	public void BackPage()
	{	
		if (this.slidingMenu != null && this.slidingMenu.isLeftOpen())
		{
			this.slidingMenu.toggleLeft();
		}
		else if (this.slidingMenu != null && this.slidingMenu.isRightOpen())
		{
			this.slidingMenu.toggleRight();
		}
		else if (this.webView != null && this.webView.canGoBack())
		{
			this.webView.goBack();
			// Refreshes the bar from the web view's title after stepping back.
			setTitleText(this.webView.getTitle());
		}
		else
		{			
			// Stops a pending refresh before leaving so its timer does not fire for a page that is
			// gone.
			if(this.refreshing)
			{
				this.refreshing = false;
	            CancelRefreshTimer();
			}
			// Stores the web view's go-back-on-load method in a shared setting before the
			// superclass leaves the page.
			AppUtil.setParam("PARAM_AJAXGOBACKONLOAD_PARAM", this.webView.getGoBackOnLoadMethod());
			super.BackPage();
		}
	}
	
	/**
	 * Handles dialog results only for pageType 23; any other pageType, and any page id not listed,
	 * is ignored. Id 3413 leaves at once through the superclass, while 10002 and 1105 use this
	 * class's BackPage, so menus and web history are unwound first.
	 */
	@Override
	public void DealDialogAction(int pageid, int pageType, String strAction)
    {
        if (pageType == 23)
        {
            if (pageid == 945 ||
                pageid == 4043 ||
                pageid == 17998 ||
                pageid == 2128)
            {
                super.DealDialogAction(pageid, pageType, strAction);
            }
            else if (pageid == 3413)
            {
                super.BackPage();
            }
            else if (pageid == 10002 || pageid == 1105)
            {
            	BackPage();
            }
        }
    }
    
    /**
     * Leaves the page directly through the superclass, skipping the menu and web-history steps and
     * the PARAM_AJAXGOBACKONLOAD_PARAM update in BackPage.
     */
    public void exitPage()
    {
    	super.BackPage();
    }
    
    public void onButtonClick(View view)
    {
    	// button is 1 for the left side and 2 for the right. A view that is neither pair keeps
    	// type "10" and so acts as back.
    	int button = 0;
    	String type = "10";
    	
    	if (view == leftButton || view == leftIcon)
    	{
    		type = this.leftType;
    		button = 1;
		}
    	else if (view == rightButton || view == rightIcon)
    	{
    		type = this.rightType;
    		button = 2;
		}
    	
    	if (type.equals("10"))
		{
    		BackPage();
		}
    	else if (type.equals("11"))
		{
    		exitPage();
		}
    	else
    	{
	    	// The tag string is set by updateLeftButtons or updateRightButtons: either the side's
	    	// URL or an "ANDROIDPAGETYPE=...&&TYPE=9&&FULLSCREEN=1&&URL=..." string.
	    	String strParam = (String)view.getTag();
	        
	    	if(!AppUtil.isEmpty(strParam))
	        {
	            Map<String, String>params = new HashMap<String, String>();
	            params.clear();
	            
	            AppUtil.parseParams(strParam, null, params, "&&", true);
	            
	            // A script tag is never parsed as an action; the web view loads the side's URL,
	            // which is the same string, since the update methods tag "javascript:" URLs with
	            // the URL itself.
	            if (strParam.startsWith("javascript:"))
	            {
	            	if (button == 1)
	            	{
	                	webView.loadUrl(leftUrl);
	            	}
	            	else if (button == 2)
	            	{
	                	webView.loadUrl(rightUrl);
	            	}
	            }
	            else
	            {
		            // The view group gets the first chance at the raw tag; the ANDROIDPAGETYPE
		            // switch runs only when it declines.
		            if (!this.record.getViewGroup(this.m_pView).handleUrlAction(this, 0, strParam))
		            {
		            	if (params.get("ANDROIDPAGETYPE") != null)
		                {
		                    int AndroidPageType = AppUtil.toInt(params.get("ANDROIDPAGETYPE"));
		                    
		                    switch (AndroidPageType)
		                    {
			                    // Code 0 reloads the side's own URL into the main web view.
			                    case 0:
			                    {
			                    	if (button == 1)
			                    	{
			                        	webView.loadUrl(leftUrl);
			                    	}
			                    	else if (button == 2)
			                    	{
			                        	webView.loadUrl(rightUrl);
			                    	}
			                    
			                        break;
			                    }
			                    case 1522:
			                    {
			                        this.record.showPopup(1522, this.m_pView, null, this.record.getViewGroup(this.m_pView));
			                        
			                        break;
			                    }
			                    case 10061:
			                    {
			                    	// For pageType2 6 or 7 the action opens the right side menu
			                    	// and loads the tag's URL there, but only if the menu view
			                    	// reports an empty URL, so an already loaded filter page is
			                    	// kept.
			                    	if (this.pageType2 == 6 || this.pageType2 == 7)
			                    	{
			                    		String filterUrl = params.get("URL");
			                    		this.slidingMenu.toggleRight();
			                    		if (this.menuWebView.getUrl().equals(""))
			                            	this.menuWebView.loadUrl(filterUrl);
			        	            	break;
			                    	}
			                    	else
			                    	{
			                        
					                    // Cuts by length only: "androidpagetype=10061&&" is 23
					                    // characters, which matches the "ANDROIDPAGETYPE=10061&&"
					                    // prefix the update methods generate.
					                    // "ANDROIDPAGETYPE=10061&&TYPE=9&&FULLSCREEN=1&&URL=x"
					                    // leaves "TYPE=9&&FULLSCREEN=1&&URL=x", which
					                    // parseInitParams of the next page reads.
					                    strParam = strParam.substring("androidpagetype=10061&&".length());
			
					                    // 通过configfile传递参数
					                    AppUtil.setParam("PARAM_HTTPSERVER_PARAM", strParam);
					                    
					                    // Finds the page the view group currently shows,
					                    // unwrapping a MyScrollView to its content, and switches
					                    // it to a new page of type 10061.
					                    View view2 = ((PhoneViewGroup)this.m_pView).currentView;
					                    if(view2 instanceof MyScrollView)
					                    	view2 = ((MyScrollView)view2).contentView;
					                    if(view2 != null){
					                    	((PageView)view2).ChangePage(AndroidPageType, true);
					                    }
			                    	}
			                    	break;
			                    }
		                        
		                        default:
		                        {
		                            break;
		                        }
		                    }
		                }
		            }
	            }
	        }
    	}
    }
    
    /**
     * Builds the title bar row: left button, left icon, title, right button, right icon. Each
     * side's button and icon start with the same LayoutParams object. The icons start hidden, and
     * the update methods later show exactly one control per side.
     */
    public void initTitleBar(LinearLayout mainLayout)
    {
    	LinearLayout linearBar = new LinearLayout(this.getContext());
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(GetBodyWidth(), this.titleBarHeight);
        linearBar.setLayoutParams(param);
        linearBar.setOrientation(LinearLayout.HORIZONTAL);
        linearBar.setBackgroundResource(AppUtil.getDrawableId(this.getContext(), "tzt_titlebarbg"));

        LinearLayout.LayoutParams btnProgParam = new LinearLayout.LayoutParams(TitleLayout.backWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
		btnProgParam.gravity = Gravity.CENTER;
		leftButton = new Button(linearBar.getContext());
	    leftButton.setLayoutParams(btnProgParam);
	    leftButton.setOnClickListener(clickListener);
	    leftButton.setTextColor(TitleLayout.titleColor);
	    leftButton.setTextSize(record.textSize-2);
	    leftButton.setSingleLine();
	    
        leftIcon = new ImageView(this.getContext());
        leftIcon.setLayoutParams(btnProgParam);
        leftIcon.setOnClickListener(clickListener);
        leftIcon.setVisibility(View.GONE);
	    
        LinearLayout.LayoutParams btnProgParam2 = new LinearLayout.LayoutParams(
        		TitleLayout.searchWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
	    btnProgParam2.gravity = Gravity.CENTER;
	    rightButton = new Button(linearBar.getContext());
	    rightButton.setLayoutParams(btnProgParam2);
	    rightButton.setBackgroundResource(AppUtil.getDrawableId(this.getContext(), "tzt_titlerightbtnbg"));
	    rightButton.setOnClickListener(clickListener);
	    rightButton.setTextColor(TitleLayout.titleColor);
	    rightButton.setTextSize(record.textSize-2);
	    rightButton.setSingleLine();
	    
	    rightIcon = new ImageView(this.getContext());
        rightIcon.setLayoutParams(btnProgParam2);
        rightIcon.setOnClickListener(clickListener);
        rightIcon.setVisibility(View.GONE);
	    
	    this.titleView = new TextView(linearBar.getContext());
	    // The title gets the body width minus both side widths, and weight 1 lets it absorb any
	    // slack; long titles are cut to one line with a trailing ellipsis.
	    LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(GetBodyWidth()-(TitleLayout.searchWidth + TitleLayout.backWidth), LinearLayout.LayoutParams.FILL_PARENT);
	    titleParams.weight = 1.0f;
	    this.titleView.setSingleLine();
	    this.titleView.setEllipsize(TextUtils.TruncateAt.END);
	    this.titleView.setLayoutParams(titleParams);
	    this.titleView.setGravity(Gravity.CENTER);
	    this.titleView.setTextColor(TitleLayout.titleColor);
	    
	    linearBar.addView(leftButton);
	    linearBar.addView(leftIcon);
	    linearBar.addView(this.titleView);
	    linearBar.addView(rightButton);
	    linearBar.addView(rightIcon);

		// With a layout given, the bar joins it (the initWebView case); with null it is added
		// straight to this page.
		if (mainLayout != null)
		{
			mainLayout.addView(linearBar);
		}
		else
		{
	    	this.addView(linearBar);
		}
    }
    
    /**
     * Synchronized on this page, so two calls cannot interleave their checks and directory
     * creation; the download itself runs outside the lock on its own thread.
     */
    public synchronized void openPdf(PageView doc, String urlPath)
    {
        try
        {
        	// 文件头
            String fileHead = System.currentTimeMillis() + "";
            // 文件后缀
            String fileBone = ".pdf";
            
            String[] tempArray = urlPath.split("/");
            if (tempArray.length > 0)
            {
                int mark = tempArray[tempArray.length - 1].indexOf(".");
                if (mark >= 0)
                {
                	fileHead = tempArray[tempArray.length - 1].substring(0, mark);
                	fileBone = tempArray[tempArray.length - 1].substring(mark + 1, tempArray[tempArray.length - 1].length());
                }
            }
            
            // 存放下载文件的文件夹
            String localSaveDir = saveDir;
            int beginIndex = 0;
            if (urlPath.startsWith("http"))
            {
                beginIndex = "http://".length();
            }
            else if (urlPath.startsWith("ftp"))
            {
                beginIndex = "ftp://".length();
            }
            
            // 去掉协议和主机部分，剩下的路径作为本地相对路径
            String localFilePath = localSaveDir + urlPath.substring(urlPath.indexOf("/", beginIndex) + 1, urlPath.length());
            // Any path whose canonical form falls outside saveDir, for example through ".."
            // segments, ends the call without reading or downloading anything.
            if (!isWithinSaveDir(localFilePath))
            {
                return;
            }
            File localFile = new File(localFilePath);
            
            // 如果文件存在，则证明已经下载过了，不用再下载
            if (localFile.exists())
            {
                // A file already at the final name is complete (downloads write to ".part" first),
                // so its bytes go straight to saveDocument on the calling thread.
                FileInputStream fis = new FileInputStream(localFilePath);
                byte[] fileResult = new byte[fis.available()];
                fis.read(fileResult);

                saveDocument(doc, fileResult, localFilePath);
            }
            else
            {
            	//创建文件夹
            	File file = null;
                // mkdir creates only the last folder, so saveDir's parent on external storage must
                // already exist.
                localSaveDir = saveDir;
                file = new File(localSaveDir);
                if (!file.exists())
                {
                    file.mkdir();
                }
                // 跳过协议和主机所在的分段
                int offset = beginIndex > 0 ? 3 : 1;
                for (int i = offset; i < tempArray.length-1; i++)
                {
                	localSaveDir = localSaveDir + tempArray[i] + "/";
                	// Each folder is checked before it is created, so no directory is made outside
                	// saveDir.
                	if (!isWithinSaveDir(localSaveDir))
                	{
                		return;
                	}
                	file = new File(localSaveDir);
                	if (!file.exists())
                	{
                		file.mkdir();
                	}
                }
                localFilePath = localSaveDir + tempArray[tempArray.length-1];
                if (!isWithinSaveDir(localFilePath))
                {
                    return;
                }
                
            	// file is the last folder made or checked, which is saveDir itself when the URL
            	// has no folders.
            	FileDownloadTask task = new FileDownloadTask(this, doc, urlPath, localFilePath, file, fileHead, fileBone);
        		new Thread(task).start();
            }
        }
        catch (Exception e)
        {
            // Failures are only printed; the page stays as is, with the progress layout still
            // shown.
            e.printStackTrace();
        }
    }
    
    /**
     * Compares canonical paths, which resolve ".." and links. The separator in the prefix check
     * keeps a sibling such as ".../sampleapp123/a" from matching a base of ".../sampleapp12".
     */
    private boolean isWithinSaveDir(String path) throws IOException
    {
        String base = new File(saveDir).getCanonicalPath();
        String target = new File(path).getCanonicalPath();
        return target.equals(base) || target.startsWith(base + File.separator);
    }
    
    /**
     * Null bytes do nothing. Otherwise the name becomes relative to saveDir while keeping its
     * leading slash: ".../sampleappN/docs/a.pdf" becomes "/docs/a.pdf", passed with the last
     * segment "a.pdf" and mode "O".
     */
    public void saveDocument(PageView doc, byte[] docbytes, String fileName) 
    {
	    try 
	    {
	    	if (docbytes != null)
	    	{
		    	String[] tempArray = fileName.split("/");
	            fileName = fileName.substring(saveDir.length() - 1, fileName.length());
	            AppConfig.config.dispatchData(record.localWebServer, docbytes, fileName, tempArray[tempArray.length-1], "O");
	            // doc is this page when called from initWebView, so this goes through the BackPage
	            // override and may close a menu or step back in web history before leaving. Any
	            // exception is caught and ignored, so on failure doc stays on its page.
	            doc.BackPage();
	    	}
			
		} 
	    catch (Exception e) 
	    {
		}

    }
    
    public void parseFirstParams(Map<String, String> params)
    {
    	String value = params.get("FIRSTTYPE");
        this.leftType = (value == null || value.length() <= 0) ? "10" : value;
        String url = params.get("FIRSTURL");

    	if ( url == null || url.length() <= 0)
        {
    		value = params.get("FIRSTJSFUNCNAME");
    		if (value != null && value.length() > 0)
            {
    			url = "javascript:" + value;
            }
    		else
    		{
    			url = params.get("FIRSTSYSFUNCTION");
	    		if (url != null && url.length() > 0)
	            {
	    			if (AppUtil.isEmpty(AppUtil.extractAction(url)))
	                {
	                    url = "http://action:" + url;
	                }
	            }
    		}
        }
    	// A URL starting with "/" is made absolute against the local server, so "/x.htm" becomes
    	// getServerUrl() + "/x.htm".
    	this.leftUrl = (!AppUtil.isEmpty(url) && url.startsWith("/"))? (LocalWebServer.getServerUrl() + url):url;
    	this.leftText = params.get("FIRSTTEXT".toUpperCase());
        
        // A type "6" left button hides the toolbar to make room for the callback page that
        // initWebView adds.
        if (this.leftType.equals("6"))
        {
        	this.m_pBodyRect = this.setHaveNotToolBar(true, this.m_pBodyRect);
        }
    }
    
    /**
     * Fills the right button from SECOND* parameters. The type falls back from SECONDTYPE to TYPE,
     * then to "-1" for brokerId 2302 or "0" otherwise, so TYPE "6" alone is enough to add the side
     * menu. The URL chain matches parseFirstParams.
     */
    public void parseSecondParams(Map<String, String> params)
    {
    	String value = params.get("SECONDTYPE");
    	if (value == null || value.length() <= 0)
    	{
        	value = params.get("TYPE");
        	if (value == null || value.length() <= 0)
        	{
        		if (AppConfig.config.brokerId == 2302)
        		{
        			value = "-1";
        		}
        		else
        		{
        			value = "0";
        		}
        	}
    	}
    	this.rightType = value;
        String url = params.get("SECONDURL");

        if (url == null || url.length() <= 0)
        {
        	value = params.get("SECONDJSFUNCNAME");
        	
    		if (value != null && value.length() > 0)
            {
    			url = "javascript:" + value;
            }
    		else
    		{
    			url = params.get("SECONDSYSFUNCTION");
    			if (url != null && url.length() > 0)
                {
                    if (AppUtil.isEmpty(AppUtil.extractAction(url)))
                    {
                        url = "http://action:" + url;
                    }
                }
    		}
        }
        this.rightUrl = (!AppUtil.isEmpty(url) && url.startsWith("/"))? (LocalWebServer.getServerUrl() + url):url;
        this.rightText = params.get("SECONDTEXT".toUpperCase());
        
        // Drops a ".PNG" suffix (any case) and everything after it, so "icon_filter.png" becomes
        // "icon_filter" for the type 98 drawable lookup by name. A text that starts with ".png" is
        // kept whole, since the index must be above 0.
        if (!AppUtil.isEmpty(this.rightText) && this.rightText.toUpperCase().indexOf(".PNG") > 0)
        {
        	this.rightText = this.rightText.substring(0, this.rightText.toUpperCase().indexOf(".PNG"));
        }
        
        if (this.rightType.equals("6"))
        {
        	this.m_pBodyRect = this.setHaveNotToolBar(true, this.m_pBodyRect);
        }
    }
    
    @Override
	public void onRefresh() 
    {
    	// Reloads the main web view only; the side menu view is left as is.
    	if(this.webView != null)
    		this.webView.reload();
	}
    
    @Override
    public TztWebView getWebView(){
    	return this.webView;
    }

    @Override
    public void loadFallback(String url) {
        // Loads the given URL into the main web view; it does nothing before onInit has created
        // it.
        if (webView != null) {
            webView.loadUrl(url);
        }
    }

	/**
	 * Sets the title text. For pageType2 1 on page 10061 it also maps the DetailWebTextSize
	 * setting to a web text size: 75 gives smaller, 125 larger, and 100 or any other value gives
	 * normal. A negative value is read as 100.
	 */
	public void initTitle(String title)
	{ 
		if (AppUtil.isEmpty(title) && AppConfig.config.brokerId == 2102)
		{
			title = "示例金融平台";
		}
		
		setTitleText(title);
		
		if(pageType2 == 1 && this.pageInfo.pageType == 10061)
        {        
            int intValue = AppUtil.toInt(FileLoader.readConfig("DetailWebTextSize"));
            //配置文本后台页的字体大小
            if (intValue < 0)
            {
                intValue = 100;
            }
            WebSettings.TextSize textsize = WebSettings.TextSize.NORMAL;
            switch (intValue)
            {
                case 75:
                    textsize = WebSettings.TextSize.SMALLER;
                    break;
                case 100:
                    textsize = WebSettings.TextSize.NORMAL;
                    break;
                case 125:
                    textsize = WebSettings.TextSize.LARGER;
                    break;
            }
            
            if (this.webView != null)
                this.webView.setWebTextSize(textsize);
        }
	}
	
	@Override
	public void createBackReq(boolean bParam)
    {
        // When this page is shown again, it goes back or reloads only if neither side menu is
        // open; the title is refreshed from the web view in every case.
        if (!this.slidingMenu.isRightOpen() && !this.slidingMenu.isLeftOpen())
        {
            goBackOrReload(bParam);
        }
        
        if (this.webView != null)
        {
            setTitleText(this.webView.getTitle());
        }
    }
	
	@Override
	public void createReq(boolean bParam)
    {
		// The superclass request runs first; the web view's JS timer is refreshed only when bParam
		// is true.
		super.createReq(bParam);
    	if (bParam && this.webView != null)
        {
			this.webView.refreshJsTimer();
        }
    }
	
	public void setTitleText(String title)
    {

		// Null or empty titles, titles starting with the loopback address, and calls made before
		// initTitleBar built titleView all leave the current title unchanged.
		if (title != null && title.length() > 0 && this.titleView != null && 
				!title.startsWith("127.0.0.1") && !title.startsWith("http://127.0.0.1"))
    	{
			// In Java source "\\r\\n" is the four characters backslash, r, backslash, n. A title
			// holding them after its first character is split there into two lines: the first in
			// the stock-name color at 35 px, the rest in the stock-code color at 30 px.
			if(title.indexOf("\\r\\n") > 0)
			{
				title = title.replace("\\r\\n", "\r\n");
	
				int colorstockname = AppUtil.getColor(this.getContext(),"tzt_tztnewweblayout_title_stockname_color");
				int colorstockcode = AppUtil.getColor(this.getContext(),"tzt_tztnewweblayout_title_stockcode_color");
				
				SpannableString stockstr = new SpannableString(title);
				// All four spans use the index of the real CRLF after replacement, so the CRLF
				// itself belongs to the second span.
				stockstr.setSpan(new ForegroundColorSpan(colorstockname), 0, title.indexOf("\r\n"), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				stockstr.setSpan(new ForegroundColorSpan(colorstockcode), title.indexOf("\r\n"), title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				stockstr.setSpan(new AbsoluteSizeSpan(35), 0, title.indexOf("\r\n"), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				stockstr.setSpan(new AbsoluteSizeSpan(30), title.indexOf("\r\n"), title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);  
				
				titleView.setText(stockstr);
				titleView.setMinLines(2);
			}
			else{
				// Single-line mode resets the color and a size of record.textSize + 2, then lets
				// record.buildTitleSpan style the text by the page's title type.
				titleView.setTextColor(TitleLayout.titleColor);
		    	titleView.setTextSize(record.textSize+2);
				
				titleView.setText(record.buildTitleSpan(title, pageInfo.getTitleType()));
				titleView.setMinLines(1);
			}
    	}
    }
	
	//删除一天前的旧文件
	public void deleteOldFiles(String filepath){
    	// Walks the folder tree depth first. An empty folder, including filepath itself, is
    	// deleted, and any entry last modified more than 86,400,000 ms (one day) ago is deleted.
    	// saveDir may therefore vanish, but openPdf creates it again. Errors are ignored.
    	try{
	    	File file = new File(filepath);
	    	if(file.exists() && file.isDirectory()){
	    		// 如果下面没有文件
	    		if (file.listFiles().length == 0) {  
		            file.delete();  
		            return;  
		        }  
	    		File[] childFiles = file.listFiles(); 
	    		int fileLength = file.listFiles().length;
	    		for(int i = 0; i<fileLength; i++){
	    			if(childFiles[i].isDirectory()){
	    				// Subfolders are cleaned before their own age is checked; File.delete does
	    				// not remove a folder that still has entries.
	    				deleteOldFiles(childFiles[i].getAbsolutePath());
	    			}
	    			long lastModify = System.currentTimeMillis() - childFiles[i].lastModified();
	    			if( lastModify > 24 * 60 * 60 * 1000){
    					childFiles[i].delete();
    				}
	    		}
	    	}
    	}catch(Exception e){
    		
    	}
    }
	
	/**
	 * Maps leftType to a drawable, an optional label and a page code. Types 98 and 99 take
	 * leftText as a drawable name or a label. A label shows the button with the drawable as its
	 * background; no label shows the icon with the drawable as its image.
	 */
	public void updateLeftButtons()
	{
		int iconSrc = 0;
		String title = "";
		int code = 0;
		
		int type = AppUtil.toInt(this.leftType);
        switch (type)
        {
            case 0:
            {
            	iconSrc = AppUtil.getDrawableId(this.getContext(), "tzttitlewebquerystock");
            	code = 1107;
            	break;
            }
            case 1:
            {
            	iconSrc = AppUtil.getDrawableId(this.getContext(), "tzttitlewebtextsize");
            	code = 1522;
            	break;
            }
            case 2:
            {
                iconSrc = AppUtil.getDrawableId(this.getContext(), "tzt_titlerightbtnbg");
            	title = "订阅";
                code = 10061;
            	break;
            }
            case 3:
            {
                iconSrc = AppUtil.getDrawableId(this.getContext(), "tzt_titlerightbtnbg");
            	title = "编辑";
                code = 10061;
                break;
            }
            case 4:
            {
                iconSrc = AppUtil.getDrawableId(this.getContext(), "tzt_titlerightbtnbg");
            	title = "我要开户";
                code = 10061;
            	break;
            }
            case 5:
            {
                iconSrc = AppUtil.getDrawableId(this.getContext(), "tzt_titlerightbtnbg");
            	title = "在线客服";
                code = 10320;
                break;
            }
            case 6:
            {
                iconSrc = AppUtil.getDrawableId(this.getContext(), "tzt_titlerightbtnbg");
            	title = "筛选";
                code = 10061;
            	break;
            }
            case 9:
            {
                iconSrc = AppUtil.getDrawableId(this.getContext(), "tzt_navbargonebg");
            	break;
            }
            case 10:
            {
                iconSrc = AppUtil.getDrawableId(this.getContext(), "tzt_navbarbackbg");
                title = TitleLayout.backText;
                break;
            }
            case 11:
            {
                iconSrc = AppUtil.getDrawableId(this.getContext(), "tzt_titlerightbtnbg");
                title = "退出";
            	break;
            }
            case 15:
            {
                iconSrc = AppUtil.getDrawableId(this.getContext(), "tzt_titlerightbtnbg");
            	title = "查看地图";
            	code = 10061;
                break;
            }
            case 98:
            {
                iconSrc = AppUtil.getDrawableId(this.getContext(), leftText);
                break;
            }
            case 16:
            {
            	iconSrc = AppUtil.getDrawableId(this.getContext(), "tzt_titlerightbtnbg");
            	title = "一键清除";
            	break;
            }
            case 99:
            {
                iconSrc = AppUtil.getDrawableId(this.getContext(), "tzt_titlerightbtnbg");
            	title = leftText;
                break;
            }
            default:
            {
                break;
            }
        }
        
        if( !AppUtil.isEmpty(title) )
        {
        	leftIcon.setVisibility(View.GONE);
        	leftButton.setVisibility(View.VISIBLE);
        	leftButton.setBackgroundResource(iconSrc);
        	LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)leftButton.getLayoutParams();
            if (title.length() >= 3)
            {
            	rightButton.setTextSize(record.textSize*2/3);
                rightButton.setLayoutParams(new LinearLayout.LayoutParams(TitleLayout.searchWidth+(TitleLayout.searchWidth/4),LinearLayout.LayoutParams.WRAP_CONTENT));
            }
            else
            {
            	rightButton.setTextSize(record.textSize-2);
                leftButton.setLayoutParams(lp);
            }
            leftButton.setText(title);
        }
        else
        {
        	LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)leftButton.getLayoutParams();
	        
        	leftButton.setText("");
        	leftIcon.setImageResource(iconSrc);
        	leftIcon.setVisibility(View.VISIBLE);
        	leftButton.setVisibility(View.GONE);
        }
        
        if (this.leftUrl == null || this.leftUrl.equals(""))
        {
            this.leftUrl = "http://action:" + code;
        }
        // If AppUtil.extractAction finds no action and the URL is not script, the tag becomes a
        // full ANDROIDPAGETYPE parameter string for onButtonClick. Otherwise the URL is the tag.
        if (AppUtil.isEmpty(AppUtil.extractAction(this.leftUrl)) && !leftUrl.startsWith("javascript:"))
        {
        	String tag = "ANDROIDPAGETYPE=" + code + "&&TYPE=9"+ "&&FULLSCREEN=1" + "&&URL=" + this.rightUrl;
            leftButton.setTag(tag);
            leftIcon.setTag(tag);
        }
        else
        {
        	leftButton.setTag(this.leftUrl);
            leftIcon.setTag(this.leftUrl);
        }
	}
	
	/**
	 * Same mapping as updateLeftButtons, but for rightType, rightText and the right pair. Here
	 * type 10 shows only the back icon with no label, and unknown types keep the default drawable.
	 */
	public void updateRightButtons()
	{
		int iconSrc = AppUtil.getDrawableId(this.getContext(), "tzt_navbargonebg");
		String title = "";
		int code = 0;
		
		int type = AppUtil.toInt(this.rightType);
        switch (type)
        {
        case 0:
        {
        	iconSrc = AppUtil.getDrawableId(this.getContext(), "tzttitlewebquerystock");
        	code = 1107;
        	break;
        }
        case 1:
        {
        	iconSrc = AppUtil.getDrawableId(this.getContext(), "tzttitlewebtextsize");
        	code = 1522;
            break;
        }
        case 2:
        {
            iconSrc = AppUtil.getDrawableId(this.getContext(), "tzt_titlerightbtnbg");
        	title = "订阅";
            code = 10061;
            break;
        }
        case 3:
        {
            iconSrc = AppUtil.getDrawableId(this.getContext(), "tzt_titlerightbtnbg");
        	title = "编辑";
            code = 10061;
            break;
        }
        case 4:
        {
            iconSrc = AppUtil.getDrawableId(this.getContext(), "tzt_titlerightbtnbg");
        	title = "我要开户";
            code = 10061;
            break;
        }
        case 5:
        {
            iconSrc = AppUtil.getDrawableId(this.getContext(), "tzt_titlerightbtnbg");
        	title = "在线客服";
            code = 10320;
            break;
        }
        case 6:
        {
            iconSrc = AppUtil.getDrawableId(this.getContext(), "tzt_titlerightbtnbg");
        	title = "筛选";
            code = 10061;
        	break;
        }
        case 9:
        {
            iconSrc = AppUtil.getDrawableId(this.getContext(), "tzt_navbargonebg");
            break;
        }
        case 10:
        {
            iconSrc = AppUtil.getDrawableId(this.getContext(), "tzt_navbarbackbg");
            break;
        }
        case 11:
        {
            iconSrc = AppUtil.getDrawableId(this.getContext(), "tzt_titlerightbtnbg");
            title = "退出";
            break;
        }
        case 15:
        {
            iconSrc = AppUtil.getDrawableId(this.getContext(), "tzt_titlerightbtnbg");
        	title = "查看地图";
            code = 10061;
            break;
        }
        case 98:
        {
            iconSrc = AppUtil.getDrawableId(this.getContext(), this.rightText);
            break;
        }
        case 16:
        {
            iconSrc = AppUtil.getDrawableId(this.getContext(), "tzt_titlerightbtnbg");
        	title = "一键清除";
            break;
        }
        case 99:
        {
            iconSrc = AppUtil.getDrawableId(this.getContext(), "tzt_titlerightbtnbg");
        	title = this.rightText;
            break;
        }
        default:
        {
            break;
        }
        }
        
        if( !AppUtil.isEmpty(title) )
        {
        	this.rightIcon.setVisibility(View.GONE);
        	this.rightButton.setVisibility(View.VISIBLE);
        	
        	this.rightButton.setBackgroundResource(iconSrc);
        	LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)rightButton.getLayoutParams();
	        // Labels of three or more characters get two thirds of the text size and a button a
	        // quarter wider; with a searchWidth of 80 that is 80 + 20 = 100. Shorter labels
	        // restore the params from initTitleBar.
	        if (title.length() >= 3)
	        {
	        	this.rightButton.setTextSize(record.textSize*2/3);
	            this.rightButton.setLayoutParams(new LinearLayout.LayoutParams(TitleLayout.searchWidth+(TitleLayout.searchWidth/4),LinearLayout.LayoutParams.WRAP_CONTENT));
	        }
	        else
            {
            	this.rightButton.setTextSize(record.textSize-2);
                this.rightButton.setLayoutParams(lp);
            }
	        rightButton.setText(title);
        }
        else
        {
	        ((LinearLayout.LayoutParams)rightButton.getLayoutParams()).setMargins(0, 0, 0, 0);
	        this.rightIcon.setImageResource(iconSrc);
	        this.rightIcon.setVisibility(View.VISIBLE);
	        this.rightButton.setVisibility(View.GONE);
        }
        
        if (this.rightUrl == null || this.rightUrl.equals(""))
        {
            this.rightUrl = "http://action:" + code;
        }
        // The built tag carries rightUrl as its URL value, so a 10061 action can later open it in
        // the side menu or on the next page.
        if (AppUtil.isEmpty(AppUtil.extractAction(this.rightUrl)) && !rightUrl.startsWith("javascript:"))
        {
        	String tag = "ANDROIDPAGETYPE=" + code + "&&TYPE=9"+ "&&FULLSCREEN=1" + "&&URL=" + this.rightUrl;
            this.rightButton.setTag(tag);
            this.rightIcon.setTag(tag);
        }
        else
        {
        	this.rightButton.setTag(this.rightUrl);
        	this.rightIcon.setTag(this.rightUrl);
        }
        // Applied last, so it replaces the size chosen above. A textSize of 16 with a
        // two-character label gives 14, and with no label it stays 16.
        this.rightButton.setTextSize(record.textSize-title.length());
	}
	
	@Override
    public void onInit()
    {        
        // Clears all views first, so calling onInit again rebuilds the page instead of stacking a
        // second copy.
        this.removeAllViews();
        
        // Must be set before initWebView, since initTitleBar sizes the bar from it.
        this.titleBarHeight = record.getViewGroup(this.m_pView).topBounds.getHeight();
        
        DisplayMetrics dm = new DisplayMetrics();
        AppConfig.activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        this.slidingMenu = new TztSlindingMenu(this.getContext());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(GetBodyWidth(), GetBodyHeight());
        this.slidingMenu.setLayoutParams(lp);
        // The side menu is nine tenths of the screen width, with integer division first: 1080 px
        // gives 108 * 9 = 972.
        this.slidingMenu.setMenuWidth(dm.widthPixels/10*9);
        
        // The menu web view is built before the main content, so it is in place before initWebView
        // can add the callback page for the same type "6" case.
        if (this.leftType.equals("6") || this.rightType.equals("6"))
        {
        	initMenuWebView();
        }
        
        initWebView();

        //加到主界面
        this.addView(this.slidingMenu);
        
        // Runs last because both update methods need the buttons and icons that initWebView made
        // through initTitleBar.
        this.setTitle();
    }
    
    @Override
    public void setTitle()
    {
    	// Left before right: updateRightButtons may still give rightUrl its default after the left
    	// tag was built.
    	updateLeftButtons();
    	updateRightButtons();
    }
}
