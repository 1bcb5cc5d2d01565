/*
 * Runs an HTTP server on a loopback port that an embedded web view calls, and routes the pages'
 * requests on to the app's socket links. The constructor maps four paths to inner handlers. These
 * read app-side values as JSON, sign parameters, start a download, or apply settings the page
 * sends. For outgoing requests, rewrite undoes the encrypted path, replaceMacros swaps "($name)"
 * placeholders for values from getLocalParamValue, and addDefaultParams picks the link and adds
 * identity and token fields. onRequestComplete stores returned tokens and clears login state on
 * session errors. Most data lives in static AppConfig and LinkRequest fields shared with the rest
 * of the app.
 */
package com.zalravel.android.simple.net;

import app.server.HttpServer.Params;
import app.server.HttpServer.Response;
import app.server.HttpServer.Status;
import app.server.HttpServer.Session;
import app.server.RequestHandler;
import app.server.ResponseBuilder;
import app.server.UrlRewriter;

import app.store.DataBundle;
import app.store.HttpRequest;
import app.store.NamedData;
import app.store.SocketLink;

import android.os.Build;
import android.util.Base64;
import android.util.Log;

import com.tztEncrypt;
import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.FormBase;
import com.zalravel.android.simple.base.AccountManager;
import com.zalravel.android.simple.base.FileLoader;
import com.zalravel.android.simple.base.LinkRequest;
import com.zalravel.android.simple.tool.FileUtil;
import com.zalravel.android.simple.tool.Logger;
import com.zalravel.android.simple.tool.data.PhoneInfo;
import com.zalravel.android.simple.tool.data.StockGrid;
import com.zalravel.android.simple.tool.web.TztWebView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts both as the request builder the server hands outgoing requests to and as the rewriter for
 * incoming paths, through the setPathRewriter call in the constructor.
 */
public class LocalWebServer extends ResponseBuilder implements UrlRewriter {
    /**
     * Chosen once when the class loads, so every instance, getServerUrl and the "webserverport"
     * local value report the same port for the life of the process.
     */
    public static final int webServerPort = choosePort();
    /**
     * Stays null unless set elsewhere, so every use below checks it first.
     */
    private WebResponseListener listener = null;
    /**
     * Public and replaceable through setWebView; several handlers and replaceMacros dereference it
     * without a null check, so it must be set before those paths run.
     */
    public TztWebView webView;

    /**
     * Serves "/reqlocal": each query key becomes an upper-cased JSON key holding the matching
     * local value, sent with no-cache so the page always reads current state.
     */
    private class LocalRequestHandler implements RequestHandler {
        @Override
        public Response handle(Session session, Params uriParams, Params headers, String uri) {
            // For example "/reqlocal?mobilecode=&webserverport=" gives
            // {"MOBILECODE":"…","WEBSERVERPORT":"12345"}; the query values themselves are ignored
            // and only the keys matter.
            String jsonData = LocalWebServer.this.localParamsToJson(uriParams);
            Response res = new Response(Status.OK, "application/json; charset=utf-8", jsonData);
            res.addHeader("Cache-Control", "no-cache");
            return res;
        }
    }

    /**
     * Serves "/reqbinary": it turns the query into a back-end request whose reply
     * GridResponseHandler writes to a local file, and it answers the page at once, before the
     * download finishes.
     */
    class DownloadHandler implements RequestHandler {
        LocalWebServer owner;

        public DownloadHandler(LocalWebServer owner) {
            this.owner = owner;
        }

        @Override
        public Response handle(Session session, Params uriParams, Params headers, String uri) {
            // Progress is shown on the web view's thread, because this handler runs on the
            // server's thread.
            if (LocalWebServer.this.webView != null) {
                LocalWebServer.this.webView.post(new NestedStartProgressTask(this));
            }
            // Downloads always go over link type 2, which falls back to the quote link when the
            // page flag is off (see getLink). addDefaultParams may replace this link later, based
            // on "reqlinktype".
            SocketLink link = LocalWebServer.getLink(2);
            String localFileName = uriParams.get("filename");
            if (!AppUtil.isEmpty(localFileName)) {
                // Only the extension of the requested name is kept, behind a fixed "0". For
                // example "report.pdf" becomes "0.pdf" and is fetched into
                // "/download/templefiles/0.pdf". A name with no dot is used unchanged.
                int nPoint = localFileName.lastIndexOf(".");
                if (nPoint >= 0) {
                    localFileName = "0" + localFileName.substring(nPoint, localFileName.length());
                }
                String fileType = uriParams.get("filetype");
                String sZipFileName = "/download/templefiles/" + localFileName;
                // Without an "action" parameter the request carries action -1.
                int action = uriParams.getInt("action", -1);
                // The response handler gets both the folder path and the bare file name, plus the
                // page's "filetype", so it can place and type the saved file.
                HttpRequest request = new HttpRequest(link, action, new GridResponseHandler(this, sZipFileName, localFileName, fileType));
                // Every query parameter, including filename and action, is forwarded under its
                // original key as given by toKey.
                for (String name : uriParams.keys()) {
                    String value = uriParams.get(name);
                    if (value.length() >= 0) {
                        request.addParam(uriParams.toKey(name), value);
                    }
                }
                // Default identity, token and link fields are added after the page's own
                // parameters.
                LocalWebServer.this.addDefaultParams(request);
                request.send();
                // The page only learns that the request was sent; errors from the download itself
                // are not reported through this response.
                Response res = new Response(Status.OK, "application/json; charset=utf-8", "{\"ERRORNO\":\"0\"}");
                res.addHeader("Cache-Control", "no-cache");
                return res;
            }
            // A missing or empty "filename" yields a null response and sends nothing.
            return null;
        }

        /**
         * Shows the message through ErrorDialogTask on the activity's UI thread, so it can be
         * called from a network thread.
         */
        public void postOnUiThread(LocalWebServer owner, String message) {
            AppConfig.activity.runOnUiThread(new ErrorDialogTask(this, message));
        }
    }

    /**
     * Serves "/reqsignature": each parameter other than "tztcerttype" is signed through the web
     * view's request listener. The result goes back as JSON under the upper-cased key.
     */
    private class SignatureRequestHandler implements RequestHandler {
        @Override
        public Response handle(Session session, Params uriParams, Params headers, String uri) {
            // The certificate type applies to every value signed in this call.
            String sCertType = uriParams.get("tztcerttype");
            Log.e("reqsignature", "tztcerttype=" + sCertType);
            JSONObject jsonObj = new JSONObject();
            if (LocalWebServer.this.webView.getTztWebViewProgressListener() != null) {
                LocalWebServer.this.webView.getTztWebViewProgressListener().StartProgress();
            }
            try {
                // For example "?tztcerttype=1&original=abc" yields {"ORIGINAL":"<signature of
                // abc>"}. A null signature leaves that key out. A JSONException ends the loop
                // early, but the JSON built so far is still returned.
                for (String name : uriParams.keys()) {
                    String key = uriParams.toKey(name);
                    String value = uriParams.get(name);
                    if (!key.equals("tztcerttype")) {
                        String sSignature = LocalWebServer.this.webView.getTztWebViewRequestListener().getSignature(value, sCertType);
                        if (sSignature != null) {
                            jsonObj.put(key.toUpperCase(), sSignature.trim());
                            Log.e("reqsignature", sSignature);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Stops the progress started above on every path, including after a JSONException,
            // because the catch does not return.
            if (LocalWebServer.this.webView.getTztWebViewProgressListener() != null) {
                LocalWebServer.this.webView.getTztWebViewProgressListener().StopProgress();
            }
            Response res = new Response(Status.OK, "application/json; charset=utf-8", jsonObj.toString());
            res.addHeader("Cache-Control", "no-cache");
            return res;
        }
    }

    /**
     * Serves "/reqsofttodo": applies the page's settings through handleSettingParams and always
     * answers ERRORNO 0.
     */
    private class SoftTodoRequestHandler implements RequestHandler {
        @Override
        public Response handle(Session session, Params uriParams, Params headers, String uri) {
            LocalWebServer.this.handleSettingParams(uriParams);
            Response res = new Response(Status.OK, "application/json; charset=utf-8", "{\"ERRORNO\":\"0\"}");
            res.addHeader("Cache-Control", "no-cache");
            return res;
        }
    }

    /**
     * The base server gets link type 1 as its main link, link type 2 as its default, the random
     * port and the app's files folder as its root. The enabled flag is passed through.
     */
    public LocalWebServer(TztWebView webView, boolean enabled) {
        super(AppConfig.getApplication(), getLink(1), getDefaultLinkType(), webServerPort, AppConfig.getApplication().getFilesDir(), enabled);
        this.webView = webView;
        // Incoming paths go through rewrite before the handlers below are matched.
        setPathRewriter(this);
        // Each path maps to one handler; any other path is left to the base server.
        registerHandler("/reqlocal", new LocalRequestHandler());
        registerHandler("/reqbinary", new DownloadHandler(this));
        registerHandler("/reqsofttodo", new SoftTodoRequestHandler());
        registerHandler("/reqsignature", new SignatureRequestHandler());
    }

    /**
     * Loopback only, so the URL is reachable just from the same device.
     */
    public static final String getServerUrl() {
        return "http://127.0.0.1:" + webServerPort;
    }

    /**
     * The default link is link type 2, the same one the download handler uses.
     */
    public static SocketLink getDefaultLinkType() {
        return getLink(2);
    }

    /**
     * Picks a port in 10240..20239: nextInt(10000) gives 0..9999, which is added to 10240. abs has
     * no effect, since nextInt with a bound is never negative.
     */
    private static int choosePort() {
        int portBase = 10240;
        int range = 10000;
        return portBase + Math.abs(new Random().nextInt(range));
    }

    // Encrypted URIs are prefixed with a timestamp-length block and followed by a check code
    @Override
    public String rewrite(String name) {
        try {
            // Only when encrypted URLs are on: the path is Base64-decoded and passed through
            // tztEncrypt.d. Any exception there, or a too-short result, leaves the path unchanged.
            if (AppConfig.config.options.encryptUrl()) {
                byte[] bts = Base64.decode(name.getBytes(), 0);
                byte[] plain = tztEncrypt.d(bts);
                String s = new String(plain);
                // N is the digit count of the current millisecond time, used only as a length.
                // With a 13-digit time, N is 13.
                String prefix = String.valueOf(System.currentTimeMillis());
                if (!AppUtil.isEmpty(s) && s.length() >= prefix.length()) {
                    // The first N characters are dropped. The first N of what remains are stored
                    // as the check code, and that remainder, check code included, is returned as
                    // the path.
                    String nuri = s.substring(prefix.length(), s.length());
                    String checkCode = nuri.substring(0, prefix.length());
                    AppUtil.setCheckCode(checkCode);
                    return nuri;
                }
                return name;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return name;
    }

    /**
     * Lets the owner move the server to another web view; the handlers read this field on each
     * request, so the change takes effect for the next request.
     */
    public void setWebView(TztWebView webView) {
        this.webView = webView;
    }

    public WebResponseListener getListener() {
        return this.listener;
    }

    /**
     * Fills each outgoing request with device and user identity, picks its link from
     * "reqlinktype", and sets "Token" from "tokentype". It also starts the progress indicator that
     * onRequestComplete stops.
     */
    @Override
    public void addDefaultParams(HttpRequest httpReq) {
        // The listener sees the request before any defaults are added.
        if (getListener() != null) {
            getListener().onStarted(httpReq);
        }
        httpReq.addParam("MobileCode", AppConfig.mobileCode);
        httpReq.addParam("MobileType", "3");
        httpReq.addParam("CFrom", AppConfig.getInstance().accountNo);
        httpReq.addParam("TFrom", AppConfig.config.getTFrom());
        httpReq.addParam("tztreqfrom", "android.webview");
        // Both values come from the page's own parameters; "reqlinktype" defaults to 1 and
        // "tokentype" comes from getInt with no explicit default.
        int ntokentype = httpReq.getInt("tokentype");
        int nlinktype = httpReq.getIntOrDefault("reqlinktype", 1);
        // Overrides whatever link the request was built with, so the page's reqlinktype always
        // decides the route.
        httpReq.link = getLink(nlinktype);
        // Link types 0, 2 and 3 always send an empty token. Only type 1 and unknown types look up
        // a session token.
        switch (nlinktype) {
            case 0:
            case 2:
            case 3:
                httpReq.addParam("Token", "");
                break;
            // Each token type is paired with a login flag. A token counts only when that flag is
            // set and the stored token is non-empty. Type 3 sends token3 without any check.
            default: {
                String token;
                boolean bValidToken;
                switch (ntokentype) {
                    case 1:
                        // Action 104 on token type 1 borrows the default token when
                        // sharesTradeToken is on, still gated on the rzrq login flag.
                        if (httpReq.action == 104 && AppConfig.config.features.sharesTradeToken()) {
                            if (AppConfig.rzrqLoggedIn && !AppUtil.isEmpty(LinkRequest.defaultToken)) {
                                token = LinkRequest.defaultToken;
                                bValidToken = true;
                            } else {
                                token = "";
                                bValidToken = false;
                            }
                        } else if (AppConfig.rzrqLoggedIn && !AppUtil.isEmpty(LinkRequest.token1)) {
                            token = LinkRequest.token1;
                            bValidToken = true;
                        } else {
                            token = "";
                            bValidToken = false;
                        }
                        break;
                    case 2:
                        if (AppConfig.optionLoggedIn && !AppUtil.isEmpty(LinkRequest.token2)) {
                            token = LinkRequest.token2;
                            bValidToken = true;
                        } else {
                            token = "";
                            bValidToken = false;
                        }
                        break;
                    case 3:
                        token = LinkRequest.token3;
                        bValidToken = true;
                        break;
                    case 8:
                        if (AppConfig.isCreditLoggedIn && !AppUtil.isEmpty(LinkRequest.token8)) {
                            token = LinkRequest.token8;
                            bValidToken = true;
                        } else {
                            token = "";
                            bValidToken = false;
                        }
                        break;
                    case 9:
                        if (AppConfig.gongGaoReady && !AppUtil.isEmpty(LinkRequest.token9)) {
                            token = LinkRequest.token9;
                            bValidToken = true;
                        } else {
                            token = "";
                            bValidToken = false;
                        }
                        break;
                    default:
                        if (AppConfig.tradeLoggedIn && !AppUtil.isEmpty(LinkRequest.defaultToken)) {
                            token = LinkRequest.defaultToken;
                            bValidToken = true;
                        } else {
                            token = "";
                            bValidToken = false;
                        }
                        break;
                }
                // A missing token is sent as empty together with TztErrorTokenReq=1, so the back
                // end can tell "no session" from "no token needed".
                if (bValidToken) {
                    httpReq.addParam("Token", token);
                } else {
                    httpReq.addParam("Token", "");
                    httpReq.addParam("TztErrorTokenReq", "1");
                }
                break;
            }
        }
        // Broker ids 1600 and 1602 add the account on link type 1, except for actions 100 and 104.
        // Other brokers may instead add "newindex=1"; the two branches never both apply.
        if (AppConfig.config.brokerId == 1600 || AppConfig.config.brokerId == 1602) {
            if (nlinktype == 1 && AppConfig.accountSession != null && httpReq.action != 100 && httpReq.action != 104) {
                httpReq.addParam("Account", AppConfig.accountSession.account);
            }
        } else if (AppConfig.config.options.useNewIndex()) {
            httpReq.addParam("newindex", "1");
        }
        // The current millisecond time is sent as iPhoneKey, so values differ from request to
        // request.
        httpReq.addParam("iPhoneKey", String.valueOf(System.currentTimeMillis()));
        try {
            // In this pattern "m" and "s" after the dot are minute and second again, so 14:05:09
            // formats as "140509.59".
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HHmmss.ms");
            // ReqNum joins IMEI, request id, token type, link type, a fixed 0 and the time with
            // "=". Any exception here only drops ReqNum.
            String reqNum = PhoneInfo.peekInstance().getImei() + "=" + httpReq.requestId + "=" + ntokentype + "=" + nlinktype + "=0=" + simpleDateFormat.format(new Date());
            httpReq.addParam("ReqNum", reqNum);
        } catch (Exception e) {
        }
        httpReq.addParam("clientversion", AppConfig.getInstance().accountType2);
        if (!AppUtil.isEmpty(AppConfig.hqContent)) {
            httpReq.addParam("uniqueid", AppConfig.hqContent);
        }
        // The app config gets a last look at the request once all defaults are in place.
        AppConfig.config.checkRequest(httpReq);
        // Phone details are added only for link type 1.
        if (nlinktype == 1) {
            PhoneInfo.getInstance(null).fillRequest(httpReq);
        }
        // The progress shown here is stopped by StopProgressTask in onRequestComplete.
        if (this.webView != null) {
            this.webView.post(new StartProgressTask(this));
        }
        // Sending action 41046 or 41048 resets the unread message count to 0 before any reply
        // comes back.
        if (httpReq.action == 41046 || httpReq.action == 41048) {
            AppConfig.getInstance().noReadMsgCount = 0;
        }
    }

    /**
     * Handles a finished request. For a non-null reply it logs the data set names, clears login
     * state on a session error, then stores or resets the token for the request's token type. The
     * progress is always stopped, even when the reply is null.
     */
    @Override
    public void onRequestComplete(HttpRequest httpReq, DataBundle rootBundle) {
        if (rootBundle != null) {
            String strLogData = "ReqXml DealData : ";
            for (Map.Entry<String, NamedData> entry : rootBundle.entries.entrySet()) {
                NamedData ds = entry.getValue();
                strLogData = strLogData + ds.name + "\n";
            }
            Logger.log("strLogData", strLogData);
            // The token type comes from the request, while ErrorNo and Action come from the reply.
            int nTokenType = httpReq.getInt("tokentype");
            int nErrorNo = rootBundle.getInt("ErrorNo");
            int nActionId = rootBundle.getInt("Action");
            LinkRequest linkReq = new LinkRequest();
            linkReq.errorNo = nErrorNo;
            // On a session error the state tied to that token type is cleared: type 1 resets stock
            // trading state, 8 refreshes pages, 9 resets notice state, and type 2 is left alone.
            // Any other type clears the second cache.
            if (linkReq.isSessionError()) {
                switch (nTokenType) {
                    case 1:
                        AppConfig.getInstance().resetStockState();
                        break;
                    case 2:
                        break;
                    case 8:
                        AppConfig.getInstance().refreshPages();
                        break;
                    case 9:
                        AppConfig.getInstance().resetGongGaoState();
                        break;
                    default:
                        AppConfig.getInstance().clearCache2();
                        break;
                }
            }
            // A non-negative ErrorNo stores whatever token the reply holds. A negative one lets
            // storeTokenOrReset decide, with the action id as input.
            if (nErrorNo >= 0) {
                linkReq.storeToken(rootBundle, nTokenType);
            } else {
                linkReq.storeTokenOrReset(rootBundle, nTokenType, nActionId);
            }
            // The listener is told only when a reply bundle exists.
            if (getListener() != null) {
                getListener().onCompleted(httpReq, rootBundle);
            }
        }
        // Runs even for a null reply, so the StartProgressTask posted in addDefaultParams is
        // always matched.
        if (this.webView != null) {
            this.webView.post(new StopProgressTask(this));
        }
    }

    /**
     * JSON replies are only passed to the web view's update-check listener; they do not go through
     * the token handling in onRequestComplete.
     */
    @Override
    public void onRequestCompleteWithJson(HttpRequest httpReq, DataBundle defaultBundle, JSONObject jsonObj) {
        if (this.webView != null && this.webView.getTztWebViewCheckUpdateListener() != null) {
            this.webView.getTztWebViewCheckUpdateListener().OnCheckUpdateFinish(httpReq, defaultBundle, jsonObj);
        }
    }

    /**
     * Maps a link type to a socket link. 0 is the quote link. 2 needs the page flag and 3 needs a
     * non-null jhLink. Type 1 and any unknown value use jyLink when the header flag is set.
     * Whenever its condition fails, each type falls back to the quote link.
     */
    public static SocketLink getLink(int linkType) {
        switch (linkType) {
            case 0:
                return AppUtil.hqLink;
            case 1:
            default:
                return AppConfig.config.hasHeaderFlag() ? AppUtil.jyLink : AppUtil.hqLink;
            case 2:
                return AppConfig.config.hasPageFlag() ? AppUtil.zxLink : AppUtil.hqLink;
            case 3:
                return AppUtil.jhLink != null ? AppUtil.jhLink : AppUtil.hqLink;
        }
    }

    /**
     * Builds the JSON body for "/reqlocal". Every key is looked up with the same token type, read
     * from the request's "tokentype" (default 0). An exception drops the rest of the keys but
     * still returns the JSON built so far.
     */
    private String localParamsToJson(Params params) {
        JSONObject json = new JSONObject();
        try {
            Logger.log("resetLocalParms", "========");
            for (String name : params.keys()) {
                // Lookups are case-insensitive because getLocalParamValue compares against
                // lower-case names, while the JSON key is upper-cased.
                String lowerName = name.toLowerCase();
                String upperName = name.toUpperCase(Locale.CHINA);
                // Unknown names come back as "($name)" from getLocalParamValue, so the page can
                // tell which names had no local value.
                String value = getLocalParamValue(lowerName, params.getInt("tokentype", 0));
                if (value != null) {
                    json.put(upperName, value);
                }
                Logger.log("LocalParms2Json", upperName);
            }
        } catch (Exception e) {
        }
        return json.toString();
    }

    /**
     * Resolves one lower-case name to a string from app state. Account fields are chosen by token
     * type. Type 1 reads addressLoader and type 2 reads pendingRequestC, while type 8 reads
     * pendingRequestD. Type 3 stays empty. Other types read accountSession, and for some names
     * configStore after it. A null source leaves "" and the "" + field form turns a null field
     * into "null".
     */
    public String getLocalParamValue(String name, int tokenType) {
        String value = "";
        // For the default token type, broker id 1602 with an active session returns "" for
        // username, fund account and account.
        if (name.equals("username")) {
            switch (tokenType) {
                case 1:
                    if (AppConfig.addressLoader != null) {
                        value = "" + AppConfig.addressLoader.userName;
                    }
                    break;
                case 2:
                    if (AppConfig.pendingRequestC != null) {
                        value = "" + AppConfig.pendingRequestC.userName;
                    }
                    break;
                case 3:
                    break;
                case 8:
                    if (AppConfig.pendingRequestD != null) {
                        value = "" + AppConfig.pendingRequestD.userName;
                    }
                    break;
                default:
                    if (AppConfig.getInstance().isSessionActive() && AppConfig.config.brokerId == 1602) {
                        break;
                    }
                    if (AppConfig.accountSession != null) {
                        value = "" + AppConfig.accountSession.userName;
                    } else if (AppConfig.configStore != null) {
                        value = "" + AppConfig.configStore.userName;
                    }
                    break;
            }
        } else if (name.equals("lastnetaddr")) {
            if (AppConfig.accountSession != null) {
                value = "" + AppConfig.accountSession.lastNetAddr;
            }
        } else if (name.equals("tztfundaccount") || name.equals("fund_account") || name.equals("fundaccount")) {
            switch (tokenType) {
                case 1:
                    if (AppConfig.addressLoader != null) {
                        value = "" + AppConfig.addressLoader.fundAccount;
                    }
                    break;
                case 2:
                case 3:
                    break;
                case 8:
                    if (AppConfig.pendingRequestD != null) {
                        value = "" + AppConfig.pendingRequestD.fundAccount;
                    }
                    break;
                default:
                    if (AppConfig.getInstance().isSessionActive() && AppConfig.config.brokerId == 1602) {
                        break;
                    }
                    if (AppConfig.accountSession != null) {
                        value = "" + AppConfig.accountSession.fundAccount;
                    } else if (AppConfig.configStore != null) {
                        value = "" + AppConfig.configStore.fundAccount;
                    }
                    break;
            }
        } else if (name.equals("appname")) {
            value = "" + AppConfig.getInstance().address;
        } else if (name.equals("webserverport")) {
            value = "" + webServerPort;
        } else if (name.equals("tztnettype")) {
            value = "" + AppConfig.getNetworkState(null);
        } else if (name.equals("tztgpsx")) {
            value = "" + AppConfig.longitude;
        } else if (name.equals("tzttraderights")) {
            value = "" + AppConfig.getInstance().clientRights;
        } else if (name.equals("tztgpsy")) {
            value = "" + AppConfig.latitude;
        } else if (name.equals("jyloginflag")) {
            // Login flags report "2" when logged in and "0" otherwise. Broker id 2701 checks only
            // the flag, while other brokers also need a session object.
            if (AppConfig.config.brokerId == 2701) {
                value = "" + (AppConfig.tradeLoggedIn ? "2" : "0");
            } else {
                value = "" + ((AppConfig.accountSession == null || !AppConfig.tradeLoggedIn) ? "0" : "2");
            }
        } else if (name.equals("tztrzrqloginflag")) {
            if (AppConfig.config.brokerId == 2701) {
                value = "" + (AppConfig.rzrqLoggedIn ? "2" : "0");
            } else {
                value = "" + ((AppConfig.addressLoader == null || !AppConfig.rzrqLoggedIn) ? "0" : "2");
            }
        } else if (name.equals("rzrqusercode")) {
            if (AppConfig.addressLoader != null) {
                value = "" + AppConfig.addressLoader.userCode;
            }
        } else if (name.equals("rzrqusername")) {
            if (AppConfig.addressLoader != null) {
                value = "" + AppConfig.addressLoader.userName;
            }
        } else if (name.equals("tztlcaccountlist")) {
            value = "" + AccountManager.loadSelection();
        } else if (name.equals("tztjyaccountlist") || name.equals("jyaccountlist")) {
            value = "" + AccountManager.loadEntries();
        } else if (name.equals("tztcurlcaccount") || name.equals("curlcaccount")) {
            value = "" + (AppConfig.accountSession == null ? "" : AppConfig.accountSession.account);
        } else if (name.equals("tztrzrqright")) {
            // "0" when indexM is 0; otherwise "1" when lastTradePage is "0", else "2".
            value = "" + (AppConfig.getInstance().indexM == 0 ? "0" : AppConfig.getInstance().lastTradePage.equals("0") ? "1" : "2");
        } else if (name.equals("tztuniqueid")) {
            value = "" + AppConfig.hqContent;
        } else if (name.equals("mobilecode")) {
            value = "" + AppConfig.mobileCode;
        } else if (name.equals("checkkey")) {
            value = "" + AppConfig.checkKey;
        } else if (name.equals("cfrom") || name.equals("from")) {
            value = "" + AppConfig.getInstance().accountNo;
        } else if (name.equals("tfrom")) {
            value = "" + AppConfig.config.getTFrom();
        } else if (name.equals("upversion")) {
            value = "" + AppConfig.getInstance().accountType2;
        } else if (name.equals("localversion")) {
            value = "[20161101]001";
        } else if (name.equals("softversion")) {
            value = "" + AppConfig.getInstance().accountName2;
        } else if (name.equals("devicemodel")) {
            value = "" + Build.MODEL + " Android " + Build.VERSION.RELEASE;
        } else if (name.equals("account")) {
            switch (tokenType) {
                case 1:
                    if (AppConfig.addressLoader != null) {
                        value = "" + AppConfig.addressLoader.account;
                    }
                    break;
                case 2:
                    if (AppConfig.pendingRequestC != null) {
                        value = "" + AppConfig.pendingRequestC.account;
                    }
                    break;
                case 3:
                    break;
                case 8:
                    if (AppConfig.pendingRequestD != null) {
                        value = "" + AppConfig.pendingRequestD.account;
                    }
                    break;
                default:
                    if (AppConfig.getInstance().isSessionActive() && AppConfig.config.brokerId == 1602) {
                        break;
                    }
                    if (AppConfig.accountSession != null) {
                        value = "" + AppConfig.accountSession.account;
                    } else if (AppConfig.configStore != null) {
                        value = "" + AppConfig.configStore.account;
                    }
                    break;
            }
        } else if (name.equals("accounttype")) {
            switch (tokenType) {
                case 1:
                    if (AppConfig.addressLoader != null) {
                        value = "" + AppConfig.addressLoader.accountType;
                    }
                    break;
                case 2:
                    if (AppConfig.pendingRequestC != null) {
                        value = "" + AppConfig.pendingRequestC.accountType;
                    }
                    break;
                case 3:
                    break;
                case 8:
                    if (AppConfig.pendingRequestD != null) {
                        value = "" + AppConfig.pendingRequestD.accountType;
                    }
                    break;
                default:
                    if (AppConfig.accountSession != null) {
                        value = "" + AppConfig.accountSession.accountType;
                    }
                    break;
            }
        } else if (name.equals("password")) {
            switch (tokenType) {
                case 1:
                    if (AppConfig.addressLoader != null) {
                        value = "" + AppConfig.addressLoader.password;
                    }
                    break;
                case 2:
                    if (AppConfig.pendingRequestC != null) {
                        value = "" + AppConfig.pendingRequestC.password;
                    }
                    break;
                case 3:
                    break;
                case 8:
                    if (AppConfig.pendingRequestD != null) {
                        value = "" + AppConfig.pendingRequestD.password;
                    }
                    break;
                default:
                    if (AppConfig.accountSession != null) {
                        value = "" + AppConfig.accountSession.password;
                    }
                    break;
            }
        } else if (name.equals("user_token")) {
            if (AppConfig.accountSession != null) {
                value = "" + AppConfig.accountSession.osKey;
            }
        } else if (name.equals("yybcode")) {
            switch (tokenType) {
                case 1:
                    if (AppConfig.addressLoader != null) {
                        value = "" + AppConfig.addressLoader.branchCode;
                    }
                    break;
                case 2:
                    if (AppConfig.pendingRequestC != null) {
                        value = "" + AppConfig.pendingRequestC.branchCode;
                    }
                    break;
                case 3:
                    break;
                case 8:
                    if (AppConfig.pendingRequestD != null) {
                        value = "" + AppConfig.pendingRequestD.branchCode;
                    }
                    break;
                default:
                    if (AppConfig.accountSession != null) {
                        value = "" + AppConfig.accountSession.branchCode;
                    }
                    break;
            }
        } else if (name.equals("token")) {
            switch (tokenType) {
                case 1:
                    value = "" + LinkRequest.token1;
                    break;
                case 2:
                    value = "" + LinkRequest.token2;
                    break;
                case 3:
                    value = "" + LinkRequest.token3;
                    break;
                case 8:
                    value = "" + LinkRequest.token8;
                    break;
                default:
                    value = "" + LinkRequest.defaultToken;
                    break;
            }
        } else if (name.equals("usercode")) {
            switch (tokenType) {
                case 1:
                    if (AppConfig.addressLoader != null) {
                        value = "" + AppConfig.addressLoader.userCode;
                    }
                    break;
                case 2:
                    if (AppConfig.pendingRequestC != null) {
                        value = "" + AppConfig.pendingRequestC.userCode;
                    }
                    break;
                case 3:
                    break;
                case 8:
                    if (AppConfig.pendingRequestD != null) {
                        value = "" + AppConfig.pendingRequestD.userCode;
                    }
                    break;
                default:
                    if (AppConfig.accountSession != null) {
                        value = "" + AppConfig.accountSession.userCode;
                    }
                    break;
            }
        } else if (name.equals("khbranch")) {
            switch (tokenType) {
                case 1:
                    if (AppConfig.addressLoader != null) {
                        value = "" + AppConfig.addressLoader.branch;
                    }
                    break;
                case 2:
                    if (AppConfig.pendingRequestC != null) {
                        value = "" + AppConfig.pendingRequestC.branch;
                    }
                    break;
                case 3:
                    break;
                case 8:
                    if (AppConfig.pendingRequestD != null) {
                        value = "" + AppConfig.pendingRequestD.branch;
                    }
                    break;
                default:
                    if (AppConfig.accountSession != null) {
                        value = "" + AppConfig.accountSession.branch;
                    }
                    break;
            }
        } else if (name.equals("oskey")) {
            switch (tokenType) {
                case 1:
                    if (AppConfig.addressLoader != null) {
                        value = "" + AppConfig.addressLoader.osKey;
                    }
                    break;
                case 2:
                    if (AppConfig.pendingRequestC != null) {
                        value = "" + AppConfig.pendingRequestC.osKey;
                    }
                    break;
                case 3:
                    break;
                case 8:
                    if (AppConfig.pendingRequestD != null) {
                        value = "" + AppConfig.pendingRequestD.osKey;
                    }
                    break;
                default:
                    if (AppConfig.accountSession != null) {
                        value = "" + AppConfig.accountSession.osKey;
                    }
                    break;
            }
        } else if (name.equals("tztpid")) {
            value = "" + AppConfig.getInstance().pid;
            Logger.log("pid", "reqlocal:" + AppConfig.getInstance().pid);
        } else if (name.equals("maxcount")) {
            value = "" + 30;
        } else if (name.equals("stockcode")) {
            value = "" + FormBase.stockCode;
        } else if (name.equals("stockname")) {
            value = "" + FormBase.stockName;
        } else if (name.equals("selfstocklist")) {
            if (AppUtil.isEmpty(AppConfig.holdingList)) {
                AppConfig.getInstance().loadSelfStockList();
            }
            value = "" + AppConfig.getInstance().joinItems(AppConfig.holdingList);
        } else if (name.equals("tztbadgenumber")) {
            if (!AppConfig.getInstance().isSessionActive() || AppConfig.config.brokerId != 1602) {
                value = "" + AppConfig.getInstance().noReadMsgCount;
            }
        } else if (name.equals("tztuserstocksyn")) {
            value = "" + (AppConfig.getInstance().isFullScreen ? "1" : "0");
        } else if (name.equals("tzttradestockshow")) {
            value = "" + (AppConfig.getInstance().expanded ? "1" : "0");
        } else if (name.equals("tztautopushmsg")) {
            value = "" + (AppConfig.getInstance().autoPushMsg ? "1" : "0");
        } else if (name.equals("tztcachesize")) {
            try {
                value = "" + FileUtil.getAppDataSize(this.webView.getContext());
            } catch (Exception e) {
                value = "0";
            }
        } else if (name.equals("reqno")) {
            value = "" + System.currentTimeMillis();
        } else if (name.equals("signature")) {
            // The placeholder is returned unchanged so that replaceMacros can spot it and fill in
            // the signature once every value is resolved.
            value = "($signature)";
        } else if (name.equals("tztsysnodeid")) {
            value = AppConfig.accountSession != null ? "" + AppConfig.accountSession.sysNodeId : "";
        } else if (name.equals("p10")) {
            value = "" + AppConfig.statusText;
        } else if (name.equals("x509cert")) {
            // Set only when getTztWebViewCERRequestListener returns non-null; the certificate
            // itself comes from the request listener with an empty argument.
            if (this.webView.getTztWebViewCERRequestListener() != null) {
                value = "" + this.webView.getTztWebViewRequestListener().getCertificateBase64String("");
            }
        } else if (name.equals("tztggqq_wtaccountlist")) {
            // Only token type 8 has an account list. useOwnAccount reads dataSource and stops
            // there; otherwise useHolderAccount reads dataHolder.
            switch (tokenType) {
                case 8:
                    if (AppConfig.config.features.optionTrade.useOwnAccount()) {
                        if (AppConfig.getInstance().dataSource != null) {
                            value = "" + AppConfig.getInstance().dataSource.accountList;
                        }
                        break;
                    }
                    if (AppConfig.config.features.optionTrade.useHolderAccount() && AppConfig.getInstance().dataHolder != null) {
                        value = "" + AppConfig.getInstance().dataHolder.accountList;
                    }
                    break;
                default:
                    break;
            }
        } else if (name.equals("imei")) {
            value = "" + PhoneInfo.peekInstance().getImei();
        } else {
            // Names not listed above go to the app's cache for the token type; a miss returns the
            // name wrapped as "($name)", which leaves the placeholder text in place.
            String cached = AppConfig.getCacheValue(name, tokenType);
            if (cached == null) {
                cached = "($" + name + ")";
            }
            value = "" + cached;
        }
        return value;
    }

    /**
     * Applies settings sent to "/reqsofttodo". Force-update and URL are collected during the loop
     * and acted on after it, so their order in the query does not matter.
     */
    private void handleSettingParams(Params uriParams) {
        int nNeedUpdate = 0;
        String sUrl = "";
        for (String name : uriParams.keys()) {
            // Each key has its own try, so a bad value skips only that key.
            try {
                String key = uriParams.toKey(name);
                String value = uriParams.get(name);
                // These keys match case-insensitively; the last three below (tztuserstocksyn,
                // tzttradestockshow, tztautopushmsg) need an exact match.
                if (key.equalsIgnoreCase("SaveShareSetting")) {
                    AppConfig.getInstance().caogenShare = value.equals("1");
                    if (AppConfig.getInstance().cacheA != null) {
                        AppConfig.getInstance().cacheA.applyCode(value);
                    }
                } else if (key.equalsIgnoreCase("tztForceUpdateSoft")) {
                    nNeedUpdate = AppUtil.toInt(value);
                } else if (key.equalsIgnoreCase("tztUrl")) {
                    sUrl = value;
                } else if (key.equalsIgnoreCase("tztdellcaccount")) {
                    AccountManager.removeSelection(value);
                } else if (key.equalsIgnoreCase("tztdeljyaccount")) {
                    AccountManager.removeEntry(value);
                } else if (key.equalsIgnoreCase("tztdeletejyaccount")) {
                    AccountManager.removeEntry(value);
                } else if (key.equalsIgnoreCase("jyloginflag")) {
                    if ("2".equals(value)) {
                        AppConfig.tradeLoggedIn = true;
                        AppConfig.isLoginCheckDone = true;
                    } else if ("1".equals(value)) {
                        AppConfig.tradeLoggedIn = false;
                        AppConfig.isLoginCheckDone = true;
                    } else if ("0".equals(value)) {
                        AppConfig.tradeLoggedIn = false;
                        AppConfig.isLoginCheckDone = false;
                    }
                } else if (key.equalsIgnoreCase("tztpid")) {
                    // A value such as "C01|P9" sets customer number "C01" and pid "P9"; a value
                    // without "|" is ignored.
                    if (!AppUtil.isEmpty(value)) {
                        int npos = value.indexOf("|");
                        if (npos >= 0) {
                            AppConfig.getInstance().customerNo = value.substring(0, npos);
                            AppConfig.getInstance().pid = value.substring(npos + 1, value.length());
                        }
                    }
                } else if (key.equals("tztuserstocksyn")) {
                    AppConfig.getInstance().isFullScreen = AppUtil.toInt(value) == 1;
                } else if (key.equals("tzttradestockshow")) {
                    // Ignored unless the config allows it. Turning it on creates dataHolder2 if
                    // missing, and turning it off drops it.
                    if (AppConfig.config.tradeStockShowEnabled) {
                        AppConfig.getInstance().expanded = AppUtil.toInt(value) == 1;
                        if (AppConfig.getInstance().expanded) {
                            if (AppConfig.getInstance().dataHolder2 == null) {
                                AppConfig.getInstance().dataHolder2 = new StockGrid();
                            }
                        } else if (AppConfig.getInstance().dataHolder2 != null) {
                            AppConfig.getInstance().dataHolder2 = null;
                        }
                    }
                } else if (key.equals("tztautopushmsg")) {
                    AppConfig.getInstance().autoPushMsg = AppUtil.toInt(value) == 1;
                }
            } catch (Exception e) {
            }
        }
        // Any positive tztForceUpdateSoft opens tztUrl. A value of 2 passes true as the third
        // argument. A zero or non-numeric value opens nothing.
        if (nNeedUpdate > 0) {
            try {
                AppConfig.getInstance().openUrl(AppConfig.activity, sUrl, nNeedUpdate == 2, null);
            } catch (Exception e2) {
            }
        }
    }

    /**
     * Keys are stored lower-case, so getAjaxParam finds them whatever case the caller uses. An
     * empty name, or no saved map, is ignored.
     */
    public void putAjaxParam(String name, String value) {
        if (!AppUtil.isEmpty(name) && savedValues != null) {
            Logger.log("setAjaxMap", name + "=" + value);
            savedValues.put(name.toLowerCase(), value);
        }
    }

    /** The saved ajax values, sent as extra headers when a web view loads a page. */
    public Map<String, String> getHeaders() {
        return savedValues;
    }

    /**
     * Returns null for an empty name or when no values are saved.
     */
    public String getAjaxParam(String name) {
        if (AppUtil.isEmpty(name) || savedValues == null) {
            return null;
        }
        return savedValues.get(name.toLowerCase());
    }

    // Replaces "($name)" placeholders in request values with local data
    @Override
    public void replaceMacros(Params data) {
        // All placeholders in one request use its "tokentype", default 0.
        int tokenType = data.getInt("tokentype", 0);
        Logger.log("resetLocalParms", "========");
        boolean bSign = false;
        boolean bUpLoadFile = false;
        for (String name : data.keys()) {
            Logger.log("resetLocalParms", data.toKey(name));
            String key = data.toKey(name);
            String value = data.get(name);
            // Only values containing "($" are rewritten; the scrolltotop and tztfiledata checks
            // below apply only to values without a placeholder.
            if (value != null && value.indexOf("($") >= 0) {
                String sValue = "";
                // Works left to right on the remaining text. For "a($mobilecode)b", "a" is copied,
                // the code is inserted, and "b" is added after the loop.
                for (int pos1 = value.indexOf("($"); pos1 >= 0; pos1 = value.indexOf("($")) {
                    sValue = sValue + value.substring(0, pos1);
                    // Looks for the first ")" in the remaining text and stops if none comes after
                    // "($".
                    int pos2 = value.indexOf(")");
                    if (pos2 <= pos1) {
                        break;
                    }
                    String substring = value.substring(pos1 + 2, pos2);
                    String sName = substring.toLowerCase(Locale.CHINA);
                    // A non-empty name is always resolved locally; a "($signature)" placeholder
                    // survives this step and sets bSign for the pass below.
                    if (sName != null && sName.length() > 0) {
                        sValue = sValue + getLocalParamValue(sName, tokenType);
                        if (sName.equals("signature")) {
                            bSign = true;
                        }
                    } else {
                        // An empty name, as in "($)", is offered to the request listener. With no
                        // answer the placeholder text is kept.
                        String localData = "";
                        if (this.webView.getTztWebViewRequestListener() != null) {
                            localData = this.webView.getTztWebViewRequestListener().getLocalData(sName);
                        }
                        if (localData == null || localData.length() <= 0) {
                            sValue = sValue + value.substring(pos1, pos2 + 1);
                        } else {
                            sValue = sValue + localData;
                        }
                    }
                    // Continues with the text after the closing parenthesis, so several
                    // placeholders in one value are each replaced.
                    value = value.substring(pos2 + 1, value.length());
                }
                if (value.length() > 0) {
                    sValue = sValue + value;
                }
                data.set(key, sValue);
            } else if (name.equals("scrolltotop")) {
                if ("1".equals(value)) {
                    this.webView.doHttpServerScrollToTop();
                }
            } else if (name.equals("tztfiledata")) {
                bUpLoadFile = true;
            }
        }
        // Signing takes precedence: when a signature placeholder was seen, any file upload is
        // skipped.
        if (bSign) {
            // The "original" parameter is signed with the "tztcerttype" certificate type, and the
            // result goes into the first value that still holds "($signature)".
            String sOriginal = data.get("original");
            String sCertType = data.get("tztcerttype");
            if (this.webView.getTztWebViewRequestListener() != null) {
                String sSignature = this.webView.getTztWebViewRequestListener().getSignature(sOriginal, sCertType);
                if (sSignature != null && sSignature.length() > 0) {
                    for (String name : data.keys()) {
                        String key = data.toKey(name);
                        String value = data.get(name);
                        if (value.indexOf("($signature)") >= 0) {
                            data.set(key, value.replace("($signature)", sSignature));
                            break;
                        }
                    }
                    // Extra fields for the certificate type are set after the signature and
                    // overwrite any same-named parameters.
                    Map<String, String> mapParm = this.webView.getTztWebViewRequestListener().getSignatureAddParam(sCertType);
                    if (mapParm != null && mapParm.size() > 0) {
                        for (Map.Entry<String, String> entry : mapParm.entrySet()) {
                            data.set(entry.getKey(), entry.getValue());
                        }
                    }
                }
            }
        } else if (bUpLoadFile) {
            // Expects "field|path": the file's bytes are set as Base64 under that field name. A
            // value without "|" sends no file.
            String sData = data.get("tztfiledata");
            if (sData.indexOf("|") >= 0) {
                String sFieldName = sData.substring(0, sData.indexOf("|"));
                String spath = sData.substring(sData.indexOf("|") + 1, sData.length());
                // only a file inside this server's folder is read
                byte[] mBuffer = spath.startsWith(getRootPath() + "/") && !spath.contains("../") ? FileLoader.readFile(this.webView.getContext(), spath) : null;
                if (mBuffer != null && mBuffer.length > 0) {
                    // Line breaks and spaces are stripped so the Base64 text fits on one parameter
                    // line.
                    data.set(sFieldName, Base64.encodeToString(mBuffer, 0).replace("\r\n", "").replace("\n", "").replace(" ", ""));
                    // The audio listener may add fields derived from the raw bytes; these
                    // overwrite same-named parameters.
                    if (this.webView.getTztWebViewAudioListener() != null) {
                        Map<String, String> mapParm = this.webView.getTztWebViewAudioListener().getUpLoadImageAddParam(mBuffer);
                        if (mapParm != null && mapParm.size() > 0) {
                            for (Map.Entry<String, String> entry : mapParm.entrySet()) {
                                data.set(entry.getKey(), entry.getValue());
                            }
                        }
                    }
                }
            }
        }
    }
}
