/*
 * Base page for web trading screens on top of PageLayout. It turns web action ids into URLs or
 * JavaScript calls queued in actionQueue and plays them in goBackOrReload. It also handles logout
 * confirmation and login routing, runs a periodic refresh task on the view group's timer, forwards
 * an in-app keyboard's text to a web form field, and passes file-chooser results back. getWebView
 * returns null and loadFallback does nothing in this class.
 */
package com.zalravel.android.simple.app;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.ValueCallback;

import com.zalravel.android.simple.base.PageView;
import com.zalravel.android.simple.base.Rect2;
import com.zalravel.android.simple.base.tztEditText;
import com.zalravel.android.simple.layout.home.HomePage;
import com.zalravel.android.simple.net.LocalWebServer;
import com.zalravel.android.simple.net.WebViewHelper;
import com.zalravel.android.simple.tool.data.ServerState;
import com.zalravel.android.simple.tool.web.TztWebView;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class WebTradeHandler extends PageLayout {
	protected int pageType=0;
	
	/**
	 * The code onActivityResult compares against to recognise the file-chooser result.
	 */
	private final int requestCode = 10001;
	protected ValueCallback<Uri> fileCallback;
    
	/**
	 * Set by action 10070. The next goBackOrReload consumes it to point the web view at the local
	 * proxy and reload the stored server address.
	 */
	protected boolean resetServer=false;
	/**
	*登录类型
	*/
	public String loginKind="";
	
	/**
	*账号
	*/
	protected Object account;
	/**
	*自动刷新
	*/
	public boolean refreshing;
	/**
	 * A pending address plus a type, filled by handleAction and handleLogin. goBackOrReload
	 * empties it after one use.
	 */
	public ServerState actionQueue = new ServerState();
	public WebTradeHandler(Activity activity, View view, int pageId, Rect2 rect) {
		super(activity, view, rect, pageId,false);
	}

	/**
	* 停止定时刷新
	*/
	@Override
	public void ChangePage(int pageId, boolean openNewPage) {
		// A running refresh task is cancelled before the page switch.
		if (refreshing) {
			CancelRefreshTimer();
		}
		super.ChangePage(pageId, openNewPage);
	}

	@Override
	public void DealDialogAction(int pageId, int actionId, String message) {
		// Only confirm action 23 from these dialogs is handled. Each dialog clears its own state
		// and sets the logintype later sent with the url: 4043 gives 2, 17998 gives 8, and 945 and
		// 2128 keep 1.
		if (actionId == 23 && (pageId == 945 || pageId == 4043|| pageId == 17998|| pageId == 2128)) {
			int  logintype=1;
			switch(pageId) {
			case 4043:
				record.resetStockState();
				logintype=2;
			break;
			case 17998:
				record.refreshPages();
				logintype=8;
				break;
			case 2128:
				record.clearCache2();
				break;
			}
			record.clearLoginState();
			
			// context, title and url are pulled from the query-style message and URL-decoded. A
			// missing key yields an empty string.
			String content = URLDecoder.decode(extractParam(message, "context"));
			String title = URLDecoder.decode(extractParam(message, "title"));
			String url = URLDecoder.decode(extractParam(message, "url"));
			// A non-empty context becomes the dialog text. A fully empty message shows a fixed
			// notice, and a message with other keys but no context shows nothing.
			if (!AppUtil.isEmpty(content)) {
				startDialog(941, title, content, 1);
			}else if(AppUtil.isEmpty(message)) {
				startDialog(941, "", "账号已经成功退出!", 1);
			}
			ViewGroupBase viewGroupBase = record.getViewGroup(m_pView);
			viewGroupBase.actionDispatcher.openPage(viewGroupBase.actionDispatcher.getCurrentPage(), AppUtil.subPageType + "", false);
			// When there is a url, a forced ServerState carrying the logintype is handed to the
			// top page, but only if that page is a HomePage.
			if(!AppUtil.isEmpty(url)) {
				ServerState link = new ServerState();
				link.updateForced(url, logintype+"",true);
				View currentView = viewGroupBase.actionDispatcher.takePage(false);
				if (currentView instanceof HomePage) {
					((HomePage) currentView).setPendingLink(link); 
				}
			}
			BackPage();	
		}
	}
	/**
	 * Returns the text after the first key= up to the next & or the end. For example, key url in
	 * a=1&url=x&b=2 gives x. An empty message or an absent key gives an empty string.
	 */
	public String extractParam(String message,String key) {
		String ret="";
		if(!AppUtil.isEmpty(message)&&message.indexOf(key+"=")>=0) {
			String value=message.substring(message.indexOf(key+"=")+(key+"=").length(),message.length());
			int index=value.indexOf("&");
			ret=value.substring(0,index<0?value.length():index);
		}
		return ret;
	}
	/**
	 * 设置文件选择的回调接口
	 * @param callback 回调接口
	 */
	public void setFileCallback(ValueCallback<Uri> callback) {
		fileCallback = callback;
	}
	/**
	 * 启动定时刷新
	 * @param pageView 当前页View
	 * @param pageTime  刷新间隔 
	 */
	public void startRefreshTimer(PageView pageView, int pageTime) {
		refreshing=true;
		StartRefreshTimer(pageView, pageTime);
		if (RefreshTimer!= null) {
			CancelRefreshTimer();
		}
		if (record.getViewGroup(m_pView) != null) {
			if (record.getViewGroup(m_pView).timer == null) {
				record.getViewGroup(m_pView).startTimer();
			} else {
				record.getViewGroup(m_pView).timer.purge();
			}
			// A new RefreshTask goes on the view group's shared timer, which is started first if
			// it is absent and purged otherwise.
			RefreshTimer = new RefreshTask(pageView, 5, 0);
			int delay = 0;
			// The first run waits delay plus one period, then repeats every pageTime seconds. On
			// pads delay is a random value from -1000 to 999 ms, so pageTime 5 gives a first run
			// between 4000 and 5999 ms.
			int period = pageTime * 1000;
			Random random = new Random();
			if (!AppConfig.config.isPhone) {
				delay = random.nextInt(2000) - 1000;
			}
			record.getViewGroup(m_pView).timer.schedule(RefreshTimer, (long) (delay + period), (long) period);
		}
	}
	public void onPageStart(String url) {
		
	}
	public void callJs(String inputId,String functionName  ,String key,String value,String totalValue)  {
		try {
			JSONObject json = new JSONObject();
	        json.put("inputid", inputId);
	        json.put("key", key);
	        json.put("value",value);
	        json.put("totalvalue", totalValue);
	        // 转义后放入单引号字符串
	        String payload = json.toString().replace("\\", "\\\\").replace("'", "\\'");
	        String requestUrl = "javascript:" + functionName + "('" + payload + "')";
	        getWebView().loadUrl(requestUrl);
		} catch (JSONException e) {
	    	e.printStackTrace();
		} 
    }
	public void goBackOrReload(boolean isBack) {
		if(getWebView()==null)
			return;
		// A pending server reset wins over any queued action. It sets the local web server as
		// proxy, loads the stored server address if there is one, clears the web cache and drops
		// the dispatcher's pages.
		if (resetServer) {
			resetServer = false;
			WebViewHelper.setProxy(getWebView().getCurWebView(), "127.0.0.1", LocalWebServer.webServerPort);
			String address = AppUtil.getParam("PARAM_HTTPServer",true);
			if (!AppUtil.isEmpty(address)) {
				getWebView().loadUrl(address);
			}
			getWebView().ClearWebViewCache();
			record.getViewGroup(m_pView).actionDispatcher.clearPages();
		} else if (getWebView() != null && !AppUtil.isEmpty(actionQueue.getAddress())) {
			// The queued address is handled according to pageInfo.action, then cleared whether or
			// not it was loaded. 4000 needs rzrqLoggedIn, and 50501 and 50521 need tradeLoggedIn.
			switch (pageInfo.action) {
				case 4000:
					if(AppConfig.rzrqLoggedIn) {
						getWebView().loadUrl(actionQueue.getAddress());
					}
					break;
				case 10061:
					String parName = AppUtil.getParam("PARAM_ACTIONPAGETYPE_PARAM",true);
					
					String m_strAddress = actionQueue.getAddress();
					// An address containing ($stockcode) after its first character runs as
					// JavaScript, with STOCKCODE and STOCKNAME taken from the stored action-page
					// params. A missing key becomes an empty string.
					if (m_strAddress.indexOf("($stockcode)") > 0) {
						Map<String, String> map=new HashMap<String, String>();
						map.clear();
						AppUtil.parseParams(parName, null, map, "&", true);
						m_strAddress = m_strAddress.replace("($stockcode)",map.get("STOCKCODE")==null?"":map.get("STOCKCODE"));
						m_strAddress = m_strAddress.replace("($stockname)",map.get("STOCKNAME")==null?"":map.get("STOCKNAME"));
						getWebView().loadUrl("javascript:" + m_strAddress);
						break;
					}
					
					switch (pageType) {
						case 10066:
						case 10067:
							// These pages load only when trade is logged in and the session
							// account equals the account saved by action 10067. Otherwise the web
							// view goes back.
							if (!AppConfig.tradeLoggedIn) {
								getWebView().GoBackOnLoad(AppUtil.getParam("PARAM_AJAXGOBACKONLOAD_PARAM",true));
								break;
							}
							if (AppConfig.accountSession!=null?!AppConfig.accountSession.account.equals(account):true) {
								getWebView().GoBackOnLoad(AppUtil.getParam("PARAM_AJAXGOBACKONLOAD_PARAM",true));
								break;
							} 
							
							getWebView().loadUrl(m_strAddress);
							break;
						case 10090:
							if (actionQueue.isTypeEnabled(actionQueue.getType())) {
								getWebView().loadUrl(m_strAddress);
								break;
							} else {
								getWebView().GoBackOnLoad(AppUtil.getParam("PARAM_AJAXGOBACKONLOAD_PARAM",true));
								break;
							}
						default:
							getWebView().loadUrl(m_strAddress);
							break;
					}
					break;
				case 50501:
				case 50521:
					if (AppConfig.tradeLoggedIn) {
						getWebView().loadUrl(actionQueue.getAddress());
					}
					break;
			}
			actionQueue.update("", "");
			return;
		}
		if (getWebView() != null) {
			getWebView().GoBackOnLoad(AppUtil.getParam("PARAM_AJAXGOBACKONLOAD_PARAM",true));
	    }
	}
	public boolean handleLogin(int actionId, String actionParam, Map<String, String> actionMap) {
		if(!AppUtil.isEmpty(actionMap.get("yybcode"))) {
			AppUtil.setParam("PARAM_ACCOUNT_COMPANY",actionMap.get("companycode"));
			AppUtil.setParam("PARAM_ACCOUNT_DEPART",actionMap.get("yybcode"));
		}
		AppConfig.getInstance().checkLoginState();
		loginKind = actionMap.get("loginkind");
		String loginType = actionMap.get("logintype");
		boolean success = false;
        // quittrade 1 first clears state chosen by logintype: 2 resets stock state, 8 refreshes
        // pages, and anything else clears the second cache.
        if (AppUtil.toInt(actionMap.get("quittrade")) == 1) {
			if ("2".equals(loginType)) {
				AppConfig.getInstance().resetStockState();
			} else if ("8".equals(loginType)) {
				AppConfig.getInstance().refreshPages();
			} else {
				AppConfig.getInstance().clearCache2();
			}
        }
        String loginUrl=actionMap.get("url");
		// An enabled login type loads immediately through loadFallback, using the url or else
		// javascript: plus jsfuncname. Only this path returns true.
		if (actionQueue.isTypeEnabled(loginType)) {
			loadFallback(AppUtil.isEmpty(loginUrl)?"javascript:"+actionMap.get("jsfuncname"):loginUrl);
			success = true;
		} else {
			// Otherwise the target is queued: the url, or else jsfuncname or JsFuncName with a
			// javascript: prefix. An empty loginType becomes 1, and any type other than 1 is
			// stored as logintype=2, so 8 gives logintype=2.
			String urlPattern = actionMap.get("url");
			if (AppUtil.isEmpty(urlPattern)) {
				urlPattern = actionMap.get("jsfuncname");
				if (urlPattern == null) {
					urlPattern = actionMap.get("JsFuncName");
				}
				if (!AppUtil.isEmpty(urlPattern)) {
					urlPattern = "javascript:" + urlPattern;
				}
			}
			if (AppUtil.isEmpty(loginType)) {
				loginType = "1";
			}
			if (loginType.equals("1") && AppUtil.isEmpty(loginKind)) {
				loginKind = "1";
			}
			AppUtil.setParam("PARAM_TRADE_LOGINTYPE", "logintype=" + (loginType.equals("1") ? loginType : "2"));
			AppUtil.setParam("PARAM_ACTIONPAGETYPE_PARAM", "loginkind=" + loginKind);
			AppUtil.setParam("PARAM_TRADELOGIN_NEEDBACK", "1");
			actionQueue.update(urlPattern, loginType);
		}
        return success;
	}
	public TztWebView getWebView() {
		return null;
	}
	public void loadFallback(String url) {
		// 重写Fallback处理
	}
	/**
	 * 处理action
	 * @param actionId action号
	 * @param actionParam 参数
	 * @param actionMap  参数关联
	 */
	public boolean handleAction(int actionId, String actionParam, Map<String, String> actionMap) {
		// Returns true for 10302, for 10062, and for 10090 when the login loaded at once. Actions
		// that only queue an address return false.
		if (actionId == 10090) {
			if (handleLogin( actionId, actionParam, actionMap)) {
				return true ;
			}
		} else if (actionId == 10063) {
			actionQueue.update(actionMap.get("jsfuncname"), "");
		} else if (actionId == 10066) {
			actionQueue.update("javascript:"+actionMap.get("jsfuncname"), "");
		} else if (actionId == 10302) {
			// 退出当前登录账号
			if (!record.isSessionActive()) {
				startDialog(945, "", "确定要退出当前帐号?", 5);
			}else {
				startDialog(941,"","当前没有账号登录!",1);
			}
			return true;
		} else if (actionId == 10067) {
			// The action param is stored with &&LOGINKIND=0 appended. The queued call and account
			// are set only for a non-empty jsfuncname.
			AppUtil.setParam("PARAM_ACTIONPAGETYPE_PARAM", actionParam+"&&"+"LOGINKIND=0");
			String funcName = actionMap.get("jsfuncname");
			if (!AppUtil.isEmpty(funcName)) {
				actionQueue.update("javascript:"+funcName, "");
				account=actionMap.get("account");
			}
		} else if (actionId == 10062) {
			String address = actionMap.get("url");
			// GPS placeholders in the url are replaced with the app's longitude and latitude.
			address = address.replace("($tztgpsx)", AppConfig.longitude + "");
			address = address.replace("($tztgpsy)", AppConfig.latitude + "");
			getWebView().loadUrl(address);
			return true;
		} else if (actionId == 10070) {
			resetServer = true;
		}
		return false;
	}


	public void onRefresh() {

	}

	public tztEditText createEditText() {
		return new tztEditText(getContext(), this);
	}

	// 程序键盘为网页输入框输入 (action 10081): 每次按键把值写入网页的 inputId 输入框, 再调用网页的 jsFunc
	private tztEditText keyboardInput;
	private String keyboardInputId;
	private String keyboardJsFunc;

	public WebTradeHandler getKeyboardHandler() {
		return this;
	}

	public void showKeyboard(int type, String inputId, String jsFunc) {
		if (keyboardInput == null) {
			keyboardInput = createEditText();
			// The edit text and its watcher are created once and reused. Each call only changes
			// the target field and function and empties the text.
			keyboardInput.addTextChangedListener(new TextChangeWatcher(this, keyboardInput));
		}
		keyboardInputId = inputId;
		keyboardJsFunc = jsFunc;
		keyboardInput.setText("");
		record.getViewGroup(m_pView).keyBoardView.show(keyboardInput, type);
	}

	@Override
	public void onTextChanged(tztEditText textView) {
		if (textView == keyboardInput && getWebView() != null) {
			String value = textView.getText().toString();
			// Each change writes the full text into the element whose id is keyboardInputId and,
			// if set, calls keyboardJsFunc with it. For example, text 12 and function f run
			// value='12';f('12');.
			getWebView().loadUrl("javascript:document.getElementById('" + keyboardInputId + "').value='" + value + "';"
					+ (AppUtil.isEmpty(keyboardJsFunc) ? "" : keyboardJsFunc + "('" + value + "');"));
			return;
		}
		super.onTextChanged(textView);
	}
	public ValueCallback<Uri> getFileCallback() {
		return fileCallback;
	}
	public int getRequestCode() {
		return requestCode;
	}
	/**
	 * 处理文件选择结果的方法
	 */
	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == this.getRequestCode()) {
        	ValueCallback<Uri> callback = this.fileCallback;
        	if(callback!=null) {
        		 Uri result = null;
        		 // A cancelled or empty result still answers the callback, with null. The callback
        		 // is then dropped so it is answered only once.
        		 if(data!=null && resultCode == Activity.RESULT_OK) {
        			 result = data.getData();
        		 }
        		 callback.onReceiveValue(result);
        		 this.fileCallback = null;
        	}
        }
    }
}
