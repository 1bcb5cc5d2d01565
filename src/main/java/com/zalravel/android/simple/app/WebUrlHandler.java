/*
 * Routes each URL a TztWebView wants to open. handleUrl resolves relative paths against the local
 * web server and parses the query. It then offers the URL to handlers for phone, trade actions,
 * stocks, video and outside browser links, stopping at the first that returns true. Otherwise it
 * fills ($name) placeholders from local parameters and lets the view's URL listener claim it.
 * Failing that, the web view loads it. The numbered trade actions go to the CER, audio or URL
 * listeners the web view holds, so this class shares that listener state with its view.
 */
package com.zalravel.android.simple.app;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import com.zalravel.android.simple.net.LocalWebServer;
import com.zalravel.android.simple.tool.Logger;
import com.zalravel.android.simple.tool.web.TztDealSystemView;
import com.zalravel.android.simple.tool.web.TztWebView;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WebUrlHandler {
	private Context context = null;
	private TztWebView webView = null;
	public WebUrlHandler(Context context,TztWebView webView) {
		setContext(context);
		this.webView = webView;
	}
	 /**
	  * Returns an empty map for null or empty input. Every value is passed through Uri.decode, so
	  * x%20y becomes "x y".
	  */
	 public static Map<String, String> parseUrlParams(int nPageType,String strParam) {
	       	Map<String, String> params = new HashMap<String, String>();
	    	params.clear();
	       	if (strParam != null && strParam.length() > 0) {
		    	// The six listed page types split their parameter string on "&"; every other type
		    	// splits on "&&".
		    	switch (nPageType) {
		    	case 2608:
		    	case 2615:
		    	case 10050:
		    	case 10051:
		    	case 10052:
		    	case 10053:
			    	TztDealSystemView.GetMapValue(strParam, null, params, "&", false);
		    		break;
		    	default:
			    	TztDealSystemView.GetMapValue(strParam, null, params, "&&", false);
		    		break;
		    	} 
	    	}
	    	if (params.size() > 0) {
	    		Map<String, String> params1 = new HashMap<String, String>();
	    		params1.clear();
	    		for ( Map.Entry<String, String> entry :  params.entrySet()) {    			
	    			params1.put(entry.getKey(),Uri.decode(entry.getValue()));
	    		}
	    		params.clear();
	    		params = params1;
	    	}
	    	return params;
	    }
	public Context getContext() {
		return context;
	}

	/**
	 * Returns the text after the first "name=" up to the next "&", or to the end. Example: url in
	 * "a?url=abc&y=2" gives "abc". When the name is absent, the result is an empty string, not
	 * null.
	 */
	public String getParamValue(String strUrl, String strParamName) {
		String strRet = "";
		if (strUrl != null && strUrl.indexOf(strParamName + "=") >= 0) {
			strRet = strUrl.substring(strUrl.indexOf(strParamName + "=")
					+ (strParamName + "=").length(), strUrl.length());
			int nEnd = strRet.indexOf("&");
			strRet = strRet.substring(0, nEnd < 0 ? strRet.length() : nEnd);
		}
		return strRet;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public void handleUrl(String tempUrl) {
	     Logger.log("onWebClientUrlListen", tempUrl);
	     if (tempUrl == null || tempUrl.length() <= 0) {
	    	 return;
	     }
	     // Only URLs beginning with "/" get the local server prefix; other relative forms are left
	     // as they are.
	     if (!tempUrl.startsWith("http://") && tempUrl.startsWith("/")) {
	    	 tempUrl = LocalWebServer.getServerUrl() + tempUrl;
	     }
	     
	     String tempLower = tempUrl.toLowerCase();
	     // The query is read only when "?" is past position 0, and a trailing "/" is dropped from
	     // it first.
	     int nPos = tempUrl.indexOf("?");
	     Map<String, String> tempParams = new HashMap<String, String>();
	     if (nPos > 0) {
	    	String tempParam = "";
	    	if (tempUrl.endsWith("/")) {
	    		tempParam = tempUrl.substring(nPos + 1, tempUrl.length() - 1);
	    	} else {
	    		tempParam = tempUrl.substring(nPos + 1, tempUrl.length());
	    	}
	    	TztDealSystemView.GetMapValue(tempParam, null, tempParams, "&", false);	    	
	     }
	     
	     // The handlers run in a fixed order. Moving one earlier changes which one gets a URL that
	     // more than one would accept.
	     if (handleTelUrl(tempUrl, tempParams)) {
	    	 return;
	     }
	     if (handleTradeUrl(tempUrl, tempParams)) {
	    	 return;
	     }
	     if (handleStockUrl(tempUrl, tempParams)) {
	    	 return;
	     }
	     if (handleVideoUrl(tempUrl, tempParams)) {
	    	 return;
	     }
	     if (handleBrowserUrl(tempUrl, tempParams)) {
	    	 return;
	     }
	     if (tempLower.trim().equals("about:blank")) {
	    	 return;
	     }
	     
	     // replace "($name)" placeholders in the url with local parameter values
	     try {
	     // A value like ($name) makes the whole value text in the URL be replaced by the local
	     // parameter named name. Any exception inside the loop is swallowed, so the URL is then
	     // used as it stood.
	     Iterator<String> itr = tempParams.keySet().iterator();
	     while (itr.hasNext()) {
	    	 String key = itr.next();
	    	 key = key.toLowerCase();
	    	 String valParam = tempParams.get(key);
	    	 int nStart = valParam.indexOf("($");
	    	 if (nStart >= 0) {
	    	     int nEnd = valParam.indexOf(")");
	    	     if(nEnd > nStart) {
	    	    	 String valParamDeal = valParam.substring(nStart + 2, nEnd);
	    	    	 tempUrl = tempUrl.replace(valParam, AppConfig.getInstance().localWebServer.getLocalParamValue(valParamDeal, 0));
	    	     }
	    	 }
	     }
	     } catch (Exception ex) {}
	     
	     // The listener gets the URL after substitution and can stop the load by returning true.
	     if (webView.getTztWebViewClientUrlDealListener() != null && webView.getTztWebViewClientUrlDealListener().OnLoadingUrl(tempUrl, tempParams)) {
	    	 return;
	     }
	     
	     // Ajax URLs load even when there is no current inner web view; other URLs need one.
	     if (TztWebView.isUrlAjax(tempUrl)) {
    	 	 webView.loadUrl(tempUrl);
    	 	 return;
    	 }
	     if (webView.getCurWebView() != null) {
	    	 webView.loadUrl(tempUrl);
	     }
	}

    /**
     * A listener's OnActionCall gets the first chance and can end the handling. Otherwise a number
     * is pulled from the URL, and a confirm dialog titled with the company name is shown. The
     * method returns true only when that dialog appears.
     */
    public boolean handleTelUrl(String strUrl, Map<String, String> params) {
		if (webView.getTztWebViewClientUrlDealListener() != null) {
    		boolean bRet = webView.getTztWebViewClientUrlDealListener().OnActionCall(strUrl, params);		
    		if (bRet) {
    			return bRet;
    		}
    	}	
        if (strUrl.startsWith("tel:")) {
            strUrl = "http://" + strUrl;
        }
        //电话号码匹配
        String regex = "\\d{2,4}-\\d{7,8}";
        Pattern pat = Pattern.compile(regex);
        Matcher mat = pat.matcher(strUrl);
        boolean rs = mat.matches();
        if (!rs) {
        	if (strUrl.startsWith("http://tel:")) {
                strUrl = strUrl.substring("http://tel:".length(),
                        strUrl.length() - (strUrl.endsWith("/") ? 1 : 0));
            } else {
            strUrl = "";
            }
        }
        if (strUrl != null && strUrl.length() > 0) {
        new AlertDialog.Builder(getContext())  
        .setTitle(AppConfig.getInstance().companyName)  
        .setMessage("确定拨打电话:" + strUrl + "?")
        .setPositiveButton("确定",  
                new CallConfirmListener(this, strUrl))  
        .setNegativeButton("取消",  
                new CancelClickListener(this))        
        .show();  
        return true;
        }
        return false;
    }

	/**
	 * Returns false only for an empty URL or when extractAction finds no action prefix. Every
	 * other path ends in true, even when no numeric type could be read.
	 */
	public boolean handleTradeUrl(String strUrl, Map<String, String> params) {
		boolean blRet = false;
        if (AppUtil.isEmpty(strUrl)) {
            return blRet;
        }
        if (strUrl == null || strUrl.length() <= 0) {
            return blRet;
        }
        String tempUrl = AppUtil.extractAction(strUrl);
        // Browser-open URLs are checked before the action prefix is tested, so they go to
        // handleBrowserUrl even when extractAction finds nothing.
        if (strUrl.startsWith("http://browseropen:")) {
            return this.handleBrowserUrl(strUrl, params);
        }

        if (AppUtil.isEmpty(tempUrl)) {
            return blRet;
        }
        if (strUrl.endsWith("/")) {
            strUrl = strUrl.substring(0, strUrl.length() - 1);
        }

        // A url parameter on a tradeaction link is stored under PARAM_HTTPServer before the type
        // is dispatched.
        if (strUrl.startsWith("http://tradeaction:")) {
            if (params != null && !AppUtil.isEmpty(params.get("url"))) {
            	AppUtil.setParam("PARAM_HTTPServer",URLDecoder.decode("PARAM_HTTPServer" + params.get("url")));
            }
        }

        // For a remainder of "1964/?url=a.htm", the key becomes "1964" (cut at the first "/") and
        // the parameter string becomes "url=a.htm".
        String tradeUrl = strUrl.substring(tempUrl.length(), strUrl.length());
        int nPos = tradeUrl.indexOf("?");
        String tempParamKey = tradeUrl;
        if (nPos > 0) {
        	tempParamKey = tradeUrl.substring(0, nPos);
        	tradeUrl = tradeUrl.substring(nPos + 1, tradeUrl.length());
        }
        tempParamKey = tempParamKey.indexOf("/") > 0 ? tempParamKey.substring(0, tempParamKey.indexOf("/")) : tempParamKey;
        tempParamKey = tempParamKey.trim();
        int nType = 0;
        if (tempParamKey != null && tempParamKey.length() > 0) {
        	 nType = AppUtil.toInt(tempParamKey);
        }
        Map<String, String> tempParams = null;
        // A zero type, from a missing or non-numeric key, skips every listener.
        if (nType > 0) {
        	tempParams = parseUrlParams(nType, tradeUrl);
        	// Types 10050 to 10053 end here only when their listener exists and, for 10050 and
        	// 10051, returns true. Otherwise they fall through to the general OnActionPageType
        	// call after the switch.
        	switch (nType) {
        	case 10053:
        		if (webView.getTztWebViewCERRequestListener() != null) {
        			webView.getTztWebViewCERRequestListener().onRequestCER(nType, tradeUrl, tempParams);
        			blRet = true;
        			return blRet;
        		}
        		break;
        	case 10052:
        		if (webView.getTztWebViewCERRequestListener() != null) {        			
        			webView.getTztWebViewCERRequestListener().onCreateP10(nType, tradeUrl, tempParams);
        			blRet = true;
        			return blRet;
        		}
        		break;
    		case 10050:
        		if (webView.getTztWebViewAudioListener() != null) {        			
        			blRet = webView.getTztWebViewAudioListener().onOpenVideo(nType, tradeUrl, tempParams);
        			if (blRet) {
        				return blRet;
        			}
        		}
        		break;
    		case 10051:
        		if (webView.getTztWebViewAudioListener() != null) {
        			blRet = webView.getTztWebViewAudioListener().onPhotograph(nType, tradeUrl, tempParams);
        			if (blRet) {
        				return blRet;
        			}
        		}
        		break;
        	case 10002:
				// The in-page history is tried first. Only with no history does the URL listener
				// get the ANS value and the raw parameter string before OnReturenBack. The
				// progress bar is stopped in either case.
				if (webView.canGoBack()) {
					webView.goBack();
				} else if (webView.getTztWebViewClientUrlDealListener() != null) {
					String   strAns = tempParams.get("ANS");
					if (!AppUtil.isEmpty(strAns)) {
						AppUtil.setParam("PARAM_LIUHEN_ANS",strAns);
					}
					AppUtil.setParam("PARAM_HTTPSERVER_PARAM",tradeUrl);
					webView.getTztWebViewClientUrlDealListener().OnReturenBack();
				}
				
				if (webView.getTztWebViewProgressListener() != null) {
					//隐藏进度条
					webView.getTztWebViewProgressListener().StopPageProgress();
				}
        		blRet = true;
    			return blRet;
        	case 1964:
        		webView.closeCurrWebView();
        		
        		strUrl = tempParams.get("url");
        		// The target url is first tried as a trade action itself. Only if that is declined
        		// is it loaded, with a relative path turned into a local server address.
        		if (!handleTradeUrl(strUrl, null)) {
	        		if ((strUrl != null) && (strUrl.length() > 0)) {
		        		if (!strUrl.startsWith("http://") && !strUrl.startsWith("https://")) {
		        			if (!strUrl.startsWith("/")) {
		        				strUrl = "/" + strUrl;
		        			}
		        			strUrl = "http://127.0.0.1:8888" + strUrl;
		        		}
	        		}
	        		if (strUrl != null && strUrl.length() > 0) {
	        			webView.loadUrl(strUrl);
	        		}
        		}
        		blRet = true;
    			return blRet;
        	// Type 1901 asks OnActionPageType here. If declined, it opens the url parameter
        	// through handleUrl and can then reach OnActionPageType a second time after the
        	// switch.
        	case 1901:
        		if (webView.getTztWebViewClientUrlDealListener() != null) {
        			blRet = webView.getTztWebViewClientUrlDealListener().OnActionPageType(nType, tradeUrl, tempParams);
        			if (blRet) {
        				return blRet;
        			}
        		}
        		
        		if (!AppUtil.isEmpty(tempParams.get("url"))) {
	        		handleUrl(tempParams.get("url"));
        		}
        		break;
        	default:
        		break;
        	}
        	
            if (webView.getTztWebViewClientUrlDealListener() != null) {
    			blRet = webView.getTztWebViewClientUrlDealListener().OnActionPageType(nType, tradeUrl, tempParams);		
    			if (blRet) {
    				return blRet;
    			}
    		}	  
        }
        // Reaching this point returns true even when no listener took the action, so handleUrl
        // stops here.
        return true;
	}

	public boolean handleStockUrl(String strUrl, Map<String, String> params) {
		if (strUrl == null || strUrl.length() <= 0) {
			return false;
		}

		if (!strUrl.startsWith("http://stock:")) {
			return false;
		}
		if (strUrl.endsWith("/")) {
			strUrl = strUrl.substring(0, strUrl.length() - 1);
		}
		
		String urlParam = strUrl.substring("http://stock:".length(), strUrl.length());
		int pos = urlParam.indexOf("=");
		String strUrlParam = "";
		// With an "=" present, the code is the text before "?". If there is no "?", the code stays
		// empty and the method returns false.
		if (pos > 0) {
			pos = urlParam.indexOf("?");	
			if (pos >= 0) {
				strUrlParam = urlParam.substring(0, pos);
			}
		} else {
			strUrlParam = urlParam;
		}
		if (strUrlParam.endsWith("/")) {
			strUrlParam = strUrlParam.substring(0, strUrlParam.length() - 1);
		}		
		if (strUrlParam != null && strUrlParam.length() > 0) {
			// A numeric code shorter than six digits is zero-padded; 600 becomes 000600.
			if (AppUtil.isNumber(strUrlParam) && strUrlParam.length() < 6) {
				strUrlParam = String.format("%06d", AppUtil.toInt(strUrlParam));
			}
			
			boolean blRet = false;
			if (webView.getTztWebViewClientUrlDealListener() != null) {
				blRet = webView.getTztWebViewClientUrlDealListener().OnActionStock(strUrlParam, "");
				if (blRet) {
					return blRet;
				}
			}
			return true;
		}

		return false;
	}

	public boolean handleVideoUrl(String strUrl, Map<String, String> params) {
		if (strUrl == null || strUrl.length() <= 0) {
    		return false;
    	}

    	if (!strUrl.startsWith("http://tztvideo:")) {
    		return false;
    	}
    	if (strUrl.endsWith("/")) {
    		strUrl = strUrl.substring(0, strUrl.length() - 1);
    	}
    	// Whatever follows the prefix is used as the video address, and its MIME type is guessed
    	// from its file extension.
    	String video_url = strUrl.substring("http://tztvideo:".length(), strUrl.length());
    	String extension = MimeTypeMap.getFileExtensionFromUrl(video_url);
		String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.parse(video_url), mimeType);
		try {
			// A missing player is ignored, yet the method still returns true, so handleUrl does
			// not go on to load the link.
			getContext().startActivity(intent);
		} catch (ActivityNotFoundException ex) {}
    	return true;
	}

	public boolean handleBrowserUrl(String strUrl, Map<String, String> params) {
		if (strUrl == null || strUrl.length() <= 0) {
    		return false;
    	}

    	if (!strUrl.startsWith("http://browseropen:")) {
    		return false;
    	}
    	try {
    	// The whole URL is decoded before the url parameter is read. Any failure, including a
    	// missing handler app, is swallowed, and the link still counts as handled.
    	strUrl = URLDecoder.decode(strUrl);
    	String url = getParamValue(strUrl, "url");
    	
    	Uri uri = Uri.parse(url);
    	Intent intent = new Intent(Intent.ACTION_VIEW, uri);
    	context.startActivity(intent);
    	} catch (Exception ex) {}
    	return true;
	}

}
