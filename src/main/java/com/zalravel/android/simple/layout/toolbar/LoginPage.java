/*
 * Builds a login or phone-activation form whose widgets, texts and arrangement are chosen by
 * AppConfig.config.brokerId, and runs the request exchanges behind it. A tap ends in doLogin or
 * doActivate. These check the input, copy it into static AppConfig fields, and call createReq or
 * requestSmsChannel, which create LinkRequest objects with this page as handler. setData fills
 * each outgoing request by action, and getData dispatches each reply by action. After dispatch,
 * getData either re-initialises and repaints the page or leaves it for a pending or home page.
 * Page, dialog and login flow share state through AppConfig statics (mobileCode, checkKey,
 * isLoginCheckDone, hqContent) and the inherited record object. A 44802 reply always triggers a
 * 44804 request, whose body fillDeviceInfo builds.
 */
package com.zalravel.android.simple.layout.toolbar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.InputFilter;
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.MyScrollView;
import com.zalravel.android.simple.app.PadViewGroup;
import com.zalravel.android.simple.app.PageLayout;
import com.zalravel.android.simple.app.ViewGroupBase;
import com.zalravel.android.simple.base.LinkRequest;
import com.zalravel.android.simple.base.PageView;
import com.zalravel.android.simple.base.Rect2;
import com.zalravel.android.simple.base.tztEditText;
import com.zalravel.android.simple.layout.detail.FeatureFlags;
import com.zalravel.android.simple.tool.Logger;

/**
 * Login and activation page. Builds a different layout per AppConfig.config.brokerId and drives
 * the login request chain (balance/version, login, then the 44800/44802/44804 follow-ups) through
 * setData and getData, both keyed by LinkRequest action.
 */
public class LoginPage extends PageLayout {
    /**
     * Account or mobile text typed by the user. onInit seeds it from AppConfig.mobileCode, and
     * submitMobile, loginByMobile and loginByAccount read it back.
     */
    protected tztEditText mobileInput;
    protected tztEditText passwordInput;
    public CheckBox rememberCheckBox;
    /**
     * Starts true and sets the initial state of rememberCheckBox in onInit. parseLoginResult reads
     * it to decide whether login info is saved when record already has a local cache.
     */
    public boolean rememberPassword = true;
    protected TextView titleText;
    protected TextView detailText;
    protected TextView feeHint;
    protected Button registerButton;
    protected Button activateButton;
    protected Button loginButton;
    /**
     * Looked up once in the constructor and left null if the lookup throws. getCarrierType uses it
     * without a null check, so doActivate returns early when it is null.
     */
    protected TelephonyManager telephonyManager;
    protected TextView userNameLabel;
    protected TextView passwordLabel;
    protected LinearLayout accountRow;
    protected LinearLayout passwordRow;
    protected LinearLayout buttonRow;
    protected LinearLayout checkRow;
    private LinearLayout activateRow;
    private LinearLayout headerRow;
    protected String pendingName = null;
    protected String resetLoginFlag = null;

    /**
     * Field initialisers run before the constructor body, so these listeners already exist when
     * the constructor calls onInit and onInit attaches them to the buttons.
     */
    protected View.OnClickListener registerListener = new RegisterClickListener(this);
    protected View.OnClickListener backListener = new LoginBackListener(this);
    protected View.OnClickListener loginListener = new LoginClickListener(this);
    protected View.OnClickListener activateListener = new ActivateClickListener(this);

    /**
     * Order matters here: package config is initialised when no mobile code is known yet, before
     * onInit copies AppConfig.mobileCode into the input. The telephony service is fetched only
     * after the layout is built.
     */
    public LoginPage(Activity activity, View pView, int id, Rect2 bound) {
        super(activity, pView, bound, id, false);
        // createReq switches on this value: 2000 sends action 2, and 2001 sends one of the login
        // actions.
        pageInfo.pageType = id;
        if (AppUtil.isEmpty(AppConfig.mobileCode)) {
            AppConfig.initPackage(this.getContext());
        }
        this.resetLoginFlag = AppUtil.getParam("PARAM_RESET_LOGIN", true);
        onInit();
        this.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);

        if (telephonyManager == null) {
            try {
                // Any exception is printed and swallowed, which leaves telephonyManager null;
                // doActivate tests for that.
                telephonyManager = (TelephonyManager) AppConfig.activity.getSystemService(Context.TELEPHONY_SERVICE);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        // The return value is discarded here; fillLoginInfo calls getLocalKey again to send it as
        // Hardno.
        record.getLocalKey();
    }

    /**
     * Checks the typed number with AppUtil.isMobile before anything is stored. An invalid number
     * shows dialog 941 and sends nothing. A valid one becomes AppConfig.mobileCode and is sent as
     * action 206, which setData fills with fillVersionInfo. getData shows the reply's message in
     * another 941 dialog.
     */
    final void submitMobile() {
        String mobile = mobileInput.getText().toString();
        boolean success = AppUtil.isMobile(mobile);
        if (!success) {
            startDialog(941, "", "请先输入正确的手机号码！", 3);
        } else if (success) {
            AppConfig.mobileCode = mobile;

            // The page itself is the handler, so setData and getData below receive this request.
            LinkRequest j = new LinkRequest(206, 0, this);
            if (j != null) {
                j.silent = false;
                // finishRequest is called only after the silent flag is set, the same order
                // createReq follows.
                j.finishRequest();
            }
        } else {
            createReqWithoutLink();
        }
    }

    /**
     * Products 1002 and 2102 treat back on the login page (2001) or page 10090 as leaving the app
     * and ask the view group to confirm exit. A null view group makes back do nothing there. Every
     * other product or page uses the inherited back handling.
     */
    @Override
    public void BackPage() {//返回
        if (AppConfig.config.brokerId == 1002 || AppConfig.config.brokerId == 2102) {
            switch (pageInfo.pageType) {
                case 2001:
                case 10090:
                    ViewGroupBase viewGrp = record.getViewGroup(m_pView);
                    if (viewGrp != null)
                        viewGrp.confirmExit();
                    break;
                default:
                    super.BackPage();
                    break;
            }
        } else {
            super.BackPage();
        }
    }

    @Override
    public void DealDialogAction(int type, int btn, String value) {
        if (AppConfig.isLoginCheckDone || type == 934) {
            record.closePopupWindow();
        }
        // Button 23 is the accepting button for every dialog id below.
        if (btn == 23) {
            switch (type) {
                case 930:
                    // Dialog 930 comes from a negative error code. Accepting it sends action 41040
                    // silently, with a new ReportPage for page 1523 as handler instead of this
                    // page.
                    LinkRequest j = new LinkRequest(41040, 0,
                            new ReportPage(AppConfig.activity, m_pView, 1523, new Rect2()));
                    if (j != null) {
                        j.silent = true;
                        j.finishRequest();
                    }
                    break;
                case 934:
                case 935:
                    // The update URL comes from UpdateAddr or updateurl in a reply. When neither
                    // set it, the stored preference tztupdateurl is used instead.
                    if (AppUtil.isEmpty(record.primaryText)) {
                        record.primaryText = AppConfig.getPreferences().getValue("tztupdateurl", 1);
                    }
                    record.openUrl(AppConfig.activity, record.primaryText, false, record.getViewGroup(m_pView));

                    // Only the forced update (934) refreshes the view group after opening the URL;
                    // the optional one (935) leaves the page as is.
                    if (type == 934) {
                        record.refreshView(record.getViewGroup(m_pView));
                    }
                    break;
                case 947:
                    // Dialog 947 is shown when an error arrives while another page is current.
                    // Clearing autoLogin first makes createReq on page 2001 go through
                    // createReqWithoutLink until the user logs in again.
                    record.autoLogin = false;
                    ChangeInfoPage(2001, "", false);
                    break;
                default:
                    // startMsgService may already navigate through returnAfterLogin in simple
                    // mode. The page switch below only runs for the pad layout (1003) or for
                    // non-simple mode, and only after the login check is done.
                    this.startMsgService();
                    if (AppConfig.config.brokerId == 1003) {
                        if (AppConfig.isLoginCheckDone) {
                            PadViewGroup viewGrp = (PadViewGroup) record.getViewGroup(m_pView);
                            viewGrp.switchPage(AppUtil.homePageId, false);
                        }
                    } else if (AppConfig.isLoginCheckDone &&
                            !AppConfig.config.simpleMode) {
                        this.ChangePage(AppConfig.getErrorOrZero(), false);
                    }
                    break;
            }
        } else if (btn == 4) {
            switch (type) {
                default:
                    this.startMsgService();
                    if (AppConfig.config.brokerId == 1003) {
                        if (AppConfig.isLoginCheckDone) {
                            PadViewGroup viewGrp = (PadViewGroup) record.getViewGroup(m_pView);
                            viewGrp.switchPage(AppUtil.homePageId, false);
                        }
                    } else if (AppConfig.isLoginCheckDone &&
                            !AppConfig.config.simpleMode) {
                        this.ChangePage(AppConfig.getErrorOrZero(), false);
                    }
                    break;
                case 934:
                    record.refreshView(record.getViewGroup(m_pView));
                    break;
            }
        }
    }

    @Override
    public void SetReqErrorMsg(String aMsg, int nModel, LinkRequest j) {
        if (j.action == 20290) {
            try {
                if (!AppUtil.isEmpty(record.activeSmsInfo)) {
                    if (m_bHaveSending) {
                        sendData(false, true, 100);
                    }

                    String smsInfo = record.activeSmsInfo + "\r\n";
                    pageInfo.recordCount = LinkRequest.countChar(smsInfo, 13);
                    pageInfo.records = LinkRequest.splitRecords(smsInfo, pageInfo.recordCount);
                    this.dealAfterGetData(j);
                    return;
                }
            } catch (Exception ex) {
            }
        } else if (j.action == 128) {
            // Action 128 sets link status 3, the same value getData sets after a successful action
            // 2 reply.
            record.setLinkStatus(3);
        }

        AppConfig.appendLog("j.errorNo=" + j.errorNo + ";j.errorMsg=" + aMsg + ";nModel=" + nModel + "\r\n");
        // In simple mode a reply with nModel -1 or an empty message only ends the sending state,
        // and no dialog appears.
        if (AppConfig.config.simpleMode) {
            if (m_bHaveSending) {
                sendData(false, true, 100);
            }
            if ((nModel != -1) && (!AppUtil.isEmpty(aMsg))) {
                // Error -203017 counts as a finished login check. The page moves to the pending
                // error page, or goes back when that value is -80. The second ChangePage argument
                // is true only when the view group's current page is the home page. Exceptions,
                // including a null view group, are swallowed.
                if (j.errorNo == -203017) {
                    try {
                        AppConfig.isLoginCheckDone = true;
                        if (AppConfig.hasError()) {
                            int pageType = AppConfig.takePendingError(0);
                            if (pageType == -80) {
                                this.BackPage();
                            } else {
                                AppConfig.popLastPage();
                                this.ChangePage(pageType, record.getViewGroup(m_pView).getPageParams(record.getViewGroup(m_pView).currentView).pageType == AppUtil.homePageId);
                            }
                        }
                    } catch (Exception ex) {

                    }
                } else if (j.errorNo < 0) {
                    // Negative codes pick dialog 947 when the view group currently shows another
                    // page and the action is not 2, and dialog 930 otherwise. Zero and positive
                    // codes with a message go to showErrorMessage.
                    if (record.getPageTypeOf(this.m_pView) != pageInfo.pageType &&
                            j.action != 2) {
                        this.startDialog(947, "", aMsg, 1);
                    } else {
                        startDialog(930, "", aMsg, 1);
                    }
                } else {
                    this.showErrorMessage(aMsg, nModel);
                }
            }
        } else {
            if (m_bHaveSending) {
                sendData(false, true, 100);
            }
            // In non-simple mode only negative codes are reported, with dialog 930, and this page
            // is shown as a popup when none is open yet.
            if (j.errorNo < 0) {
                this.startDialog(930, "", aMsg, 1);
                if (!record.hasPopup()) {
                    record.showPopup(pageInfo.pageType, null, null, record.getViewGroup(m_pView));
                }
            }
        }
    }

    // 2: China Mobile, 3: China Unicom, 1: China Telecom, 0: other
    public int getCarrierType() {
        // Exact string matches only; any other operator code, including an empty one, gives 0.
        // parseGridData and doDealAfterGetData compare this number as text ("" + type) with the
        // first column of each SMS-channel record.
        String NetworkOperator = telephonyManager.getSimOperator();
        int type = 0;
        if (NetworkOperator.equals("46000") || NetworkOperator.equals("46002") || NetworkOperator.equals("46007")) {
            type = 2;
        } else if (NetworkOperator.equals("46001")) {
            type = 3;
        } else if (NetworkOperator.equals("46003")) {
            type = 1;
        }
        return type;
    }

    /**
     * nModel is not read. autoLogin must be true here, because createReq on page 2001 only builds
     * a login request when it is set. An invalid number shows dialog 941 instead.
     */
    public void loginByMobile(final int nModel) {
        String mobile = mobileInput.getText().toString();
        if (AppUtil.isMobile(mobile)) {
            AppConfig.mobileCode = mobile;
            record.autoLogin = true;
            createReq(false);
        } else {
            startDialog(941, "", "请输入正确的手机号码！", 2);
        }
    }

    /**
     * Empty input keeps the previous URL, so an earlier UpdateAddr value survives a reply without
     * updateurl.
     */
    public void setUpdateUrl(String s) {
        if (!AppUtil.isEmpty(s))
            record.primaryText = s;
    }

    public void sendSms(String sPhone, String content) {
        // ACTION_SENDTO with an smsto: URI opens a messaging app with the number and body
        // prefilled. The user still has to send the message.
        Intent intent = new Intent();
        intent.setAction("android.intent.action.SENDTO");
        intent.setData(Uri.parse("smsto:" + sPhone));
        intent.putExtra("sms_body", content);
        AppConfig.activity.startActivity(intent);
    }

    /**
     * Acts only when config.isSupported() is true. It stores the address, persists it, then hands
     * the resolved address list to AppUtil.hqLink. Saving first means the new address is persisted
     * even though only the link's list changes at runtime.
     */
    public void changeHqAddress(String s, boolean bCheck) {
        if (AppConfig.config.isSupported()) {
            record.hqAddress.setAddress(s, bCheck);
            record.hqAddress.save();
            AppUtil.hqLink.setAddressList(record.hqAddress.resolveAddress("changeAddress()"));
        }
    }

    /**
     * Fills the 44804 request with device details. Unlike the other fill methods it has no
     * try/catch, so a failing system service call such as getDeviceId propagates out of setData.
     * The uniqueid is the value onUidReceived stored just before sending 44804. resolution is the
     * two AppConfig margin values joined by a comma, and nettype is always sent empty.
     */
    public byte[] fillDeviceInfo(LinkRequest j) throws Exception {
        WifiManager wifiMgr = (WifiManager) getContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
        TelephonyManager tm = (TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE);

        String u = AppConfig.hqContent;
        String v = record.accountType2;
        String i = tm.getDeviceId();
        String e = AppConfig.getMarginA() + "," + AppConfig.getMarginB();

        String p = Build.VERSION.RELEASE;
        String m = Build.MODEL;
        String x = tm.getSimOperatorName();
        String mc = wifiInfo.getMacAddress();

        // startRequest comes before any addParam, as in every fill method here. Each of them
        // returns null, so the request content lives only in j.
        j.startRequest();
        j.addParam("uniqueid", u);
        j.addParam("version", v);
        j.addParam("imei", i);
        j.addParam("resolution", e);
        j.addParam("platform", "Android");
        j.addParam("mobileversion", p);
        j.addParam("model", m);
        j.addParam("nettype", "");
        j.addParam("carriername", x);
        j.addParam("mac", mc);
        return null;
    }

    /**
     * Used in simple mode once the login check is done. The current page type is read from the
     * view group's current view, unwrapping a MyScrollView first; any failure leaves it 0. A
     * pending error page of -80 or 10090 means going back, and a positive one is opened. If the
     * pending value is not positive and this login page is current, the code pops twice and opens
     * the home page. With no pending error, leaving only happens when this page is current.
     */
    public void returnAfterLogin() {
        int pageType = 0;
        try {
            View aView = record.getViewGroup(m_pView).currentView;
            if (aView instanceof MyScrollView)
                aView = ((MyScrollView) aView).contentView;
            pageType = ((PageView) aView).getPageType();
        } catch (Exception ex) {
        }

        if (AppConfig.hasError()) {
            int pageType2 = AppConfig.takePendingError(0);
            if (pageType2 == -80 || pageType2 == 10090) {
                this.BackPage();
            } else {
                AppConfig.popLastPage();
                if (pageType2 > 0 || pageType != pageInfo.pageType) {
                    this.ChangePage(pageType2, false);
                } else {
                    AppConfig.popLastPage();
                    this.ChangePage(AppUtil.homePageId, false);
                }
            }
        } else if (pageType == pageInfo.pageType) {
            AppConfig.popLastPage();
            this.ChangePage(AppUtil.homePageId, false);
        }
    }

    /**
     * Products 1002 and 1003 accept any non-empty account text. Other products must pass the
     * mobile-number check. The password is copied to AppConfig.checkKey before the request is sent.
     */
    public void loginByAccount(int nModel) {
        String sAccount = mobileInput.getText().toString();
        boolean isValid = (AppConfig.config.brokerId == 1002 || AppConfig.config.brokerId == 1003) ?
                hasText(sAccount) : AppUtil.isMobile(sAccount);
        if (isValid) {
            AppConfig.mobileCode = sAccount;
            AppConfig.checkKey = passwordInput.getText().toString();
            record.autoLogin = true;
            this.createReq(false);
        } else {
            // The prompt asks for a user name whichever check failed.
            startDialog(941, "", "请输用户名！", 2);
        }
    }

    /**
     * Same store, save and apply sequence as changeHqAddress, for the trade link. It is gated on
     * config.hasHeaderFlag() and uses record.jyAddress and AppUtil.jyLink.
     */
    public void changeJyAddress(String s, boolean bCheck) {
        if (AppConfig.config.hasHeaderFlag()) {
            record.jyAddress.setAddress(s, bCheck);
            record.jyAddress.save();
            AppUtil.jyLink.setAddressList(record.jyAddress.resolveAddress("changeAddress()"));
        }
    }

    /**
     * Null or zero length gives false; whitespace-only text counts as text.
     */
    public boolean hasText(final String s) {
        if (s == null || s.length() <= 0) {
            return false;
        }
        return true;
    }

    /**
     * Body of the 44802 request: only the request header, no parameters. Failures are logged and
     * swallowed.
     */
    public byte[] fillSyncRequest(LinkRequest j) throws Exception {
        try {
            j.startRequest();

        } catch (Exception ex) {
            Logger.write("error", Logger.stackTraceOf(ex));
        }
        return null;
    }

    // Hook for subclasses; does nothing here.
    protected void customizeLayout() {
    }

    /**
     * Same sequence for the third link. It is gated on config.listEnabled and uses record.requestD
     * and AppUtil.jhLink.
     */
    public void changeRequestAddress(String _szHqAddress, boolean bCheck) {
        if (AppConfig.config.listEnabled) {
            record.requestD.setAddress(_szHqAddress, bCheck);
            record.requestD.save();
            AppUtil.jhLink.setAddressList(record.requestD.resolveAddress("changeAddress()"));
        }
    }

    /**
     * Body of the 44800 request. With an account session, mode 0 sends primaryAccount and mode 1
     * sends secondaryAccount, each falling back to fallbackAccount when empty. Any other mode
     * sends an empty account. Without a session the mobile code is sent as the account. The unique
     * id and version follow in both cases.
     */
    public byte[] fillAccountInfo(LinkRequest j) throws Exception {
        try {
            j.startRequest();
            if ((AppConfig.accountSession != null)) {
                String v = "";
                if (AppConfig.config.accountSource.getMode() == 0) {
                    v = AppUtil.isEmpty(AppConfig.accountSession.primaryAccount) ?
                            AppConfig.accountSession.fallbackAccount : AppConfig.accountSession.primaryAccount;
                } else if (AppConfig.config.accountSource.getMode() == 1) {
                    v = AppUtil.isEmpty(AppConfig.accountSession.secondaryAccount) ?
                            AppConfig.accountSession.fallbackAccount : AppConfig.accountSession.secondaryAccount;
                }
                j.addParam("account", v);
                j.addParam("khbranch", AppConfig.accountSession.branch);
                j.addParam("uniqueid", AppConfig.hqContent);
                j.addParam("version", record.accountType2);
            } else {
                j.addParam("account", AppConfig.mobileCode);
            }
            j.addParam("uniqueid", AppConfig.hqContent);
            j.addParam("version", record.accountType2);
        } catch (Exception ex) {
            Logger.write("error", Logger.stackTraceOf(ex));
        }
        return null;
    }

    @Override
    public void createReq(boolean silent) {
        if (!silent) this.setTitle();

        m_bHaveSending = true;
        LinkRequest j = null;
        // Page 2000 sends action 2 (balance and version). Page 2001 sends a login action. Any
        // other page type builds nothing, so no request is finished.
        switch (pageInfo.pageType) {
            case 2000:
                j = new LinkRequest(2, 3, this);
                break;
            case 2001:
                boolean isValid = false;
                // Products 1002 and 1003 accept any non-empty code, while all others need a valid
                // mobile number, matching the checks in loginByAccount and doLogin.
                switch (AppConfig.config.brokerId) {
                    case 1002:
                    case 1003:
                        isValid = hasText(AppConfig.mobileCode);
                        break;
                    default:
                        isValid = AppUtil.isMobile(AppConfig.mobileCode);
                        break;
                }

                if (isValid && record.autoLogin) {
                    // actionType picks the login action: 2 gives 223, 3 gives 204, and anything
                    // else gives 10000. All three fall through setData to fillLoginInfo.
                    if (AppConfig.config.actionType == 2) {
                        j = new LinkRequest(223, 2, this);
                    } else if (AppConfig.config.actionType == 3) {
                        j = new LinkRequest(204, 2, this);
                    } else {
                        j = new LinkRequest(10000, 2, this);
                    }
                } else {
                    // An invalid stored code or autoLogin off falls back to createReqWithoutLink
                    // and returns before the silent flag and finishRequest.
                    this.createReqWithoutLink();
                    return;
                }

                break;
            default:
                break;
        }
        if (j != null) {
            j.silent = silent;
            j.finishRequest();
        }
    }

    /**
     * Does nothing while a request is in flight. Products 1500 to 1502 take the account path.
     * Since loginByAccount relaxes its check only for 1002 and 1003, their account text must still
     * pass the mobile-number check.
     */
    protected void doLogin() {
        if (!m_bHaveSending) {
            record.beforeLogin();

            switch (AppConfig.config.brokerId) {
                case 1002:
                case 1003:
                case 1500:
                case 1501:
                case 1502:
                    this.loginByAccount(0);
                    break;
                default:
                    this.loginByMobile(0);
                    break;
            }
        }
    }

    /**
     * Body for actions 20290 and 44200. Product 1100 uses fillCommonParams; all others send only
     * the header. Failures are logged and swallowed.
     */
    public byte[] fillCommonRequest(LinkRequest j) throws Exception {

        try {
            if (AppConfig.config.brokerId == 1100) {
                j.fillCommonParams();
            } else {
                j.startRequest();
            }
        } catch (Exception ex) {
            Logger.write("error", Logger.stackTraceOf(ex));
        }

        return null;
    }

    @Override
    public void doDealAfterGetData(LinkRequest j) {
        // The login actions and 40100 disable the activate button, when this layout has one, and
        // refresh the layout.
        switch (j.action) {
            case 204:
            case 223:
            case 10000:
            case 40100:
                if (this.activateButton != null) {
                    activateButton.setEnabled(false);
                }
                this.RefreshLayout();
                break;
            case 20290:
                // Picks the record whose first column equals the carrier type, with column 2 as
                // the destination number and column 1 as the message body. Example: type 2 with
                // records {"1","A","n1"} and {"2","B","n2"} gives sendSms("n2", "B"). Finding no
                // row, or an empty number or body, leaves the strings empty and shows the failure
                // message.
                if (pageInfo.records != null) {
                    String mobile = "", content = "";
                    int opt = getCarrierType();
                    for (int nRecord = 0; nRecord < pageInfo.records.length; ++nRecord) {
                        if (pageInfo.records[nRecord][0].equals("" + opt)) {
                            mobile = pageInfo.records[nRecord][2];
                            content = pageInfo.records[nRecord][1];
                            break;
                        }
                    }
                    if (mobile.length() > 0 && content.length() > 0) {
                        sendSms(mobile, content);
                        // This break leaves the switch, so the failure message below is only
                        // reached when no SMS was started.
                        break;
                    }
                }
                showErrorMessage("获取短信通道失败", 0);
                break;
            default:
                break;
        }
    }

    /**
     * Ignored while a request is in flight or when no telephony service was obtained. Product 2800
     * composes a fixed SMS directly. Every other product first asks the server for the carrier's
     * SMS channel with action 20290. A fresh action-10000 request is then passed to
     * dealAfterGetData, an action that doDealAfterGetData handles by disabling the activate
     * button; exceptions there are swallowed.
     */
    protected void doActivate() {
        if (!m_bHaveSending) {
            if (telephonyManager == null) {
                return;
            }
            record.beforeLogin();

            if (AppConfig.config.brokerId == 2800) {
                sendSms("90017", "8");
            } else {
                requestSmsChannel();
            }
            try {
                this.dealAfterGetData(new LinkRequest(10000, 0, this));
            } catch (Exception ex) {

            }
        }
    }

    /**
     * Body of actions 2 and 206: the account type as Version and a constant type of 1. Failures
     * are logged and swallowed.
     */
    public byte[] fillVersionInfo(LinkRequest j) throws Exception {
        try {
            j.startRequest();
            j.addParam("Version", record.accountType2);
            j.addParam("type", "1");
        } catch (Exception ex) {
            Logger.write("error", Logger.stackTraceOf(ex));
        }

        return null;
    }

    /**
     * The reply goes through parseGridData and dealAfterGetData in getData. On failure
     * SetReqErrorMsg falls back to the cached carrier row.
     */
    public void requestSmsChannel() {
        LinkRequest j = new LinkRequest(20290, 0, this);
        if (j != null) {
            j.silent = false;
            j.finishRequest();
        }
    }

    /**
     * Body of every action setData does not list, which covers the login actions 10000, 204, 223
     * and 40100. The key is masked in the log. Action 40100 omits Hardno.
     */
    public byte[] fillLoginInfo(LinkRequest j) throws Exception {
        try {
            j.startRequest();
            Logger.write("SetLogin - Rc.CHECKKEY:", "******");
            Logger.write("SetLogin - Rc.MOBILECODE:", AppConfig.mobileCode);
            j.addParam("CheckKEY", AppConfig.checkKey);
            j.addParam("Version", record.accountType2);
            if (j.action != 40100) {
                j.addParam("Hardno", record.getLocalKey());
            }

            // With bProtocol2013 the operation type and direction are separate parameters.
            // Otherwise they are packed into one Hsstring value of CRLF-separated pairs. Example:
            // loginType 1 with action 10000 gives "\r\nop_type=1\r\nDirection=1\r\n".
            if (AppConfig.bProtocol2013) {
                j.addParam("op_type", AppConfig.loginType);
                if (j.action == 10000) {
                    j.addParam("Direction", "1");
                }
            } else {
                String s = "\r\nop_type=" + AppConfig.loginType + "\r\n";
                if (j.action == 10000) {
                    s += "Direction=1\r\n";
                }
                j.addParam("Hsstring", s);
            }

        } catch (Exception ex) {
            Logger.write("error", Logger.stackTraceOf(ex));
        }

        return null;
    }

    public void refreshTitle() {
        this.setTitle(pageInfo.title, "", "");
    }

    /**
     * Handles the 44802 reply. A non-empty uniqueid replaces AppConfig.hqContent, which
     * fillAccountInfo and fillDeviceInfo send as uniqueid, and is saved. The 44804 device-info
     * request is sent whether or not an id arrived. getData ignores the boolean result.
     */
    public boolean onUidReceived(LinkRequest j) throws Exception {
        String uniqueid = j.responseData.getString("uniqueid");
        if (uniqueid != null && uniqueid.length() > 0) {
            AppConfig.hqContent = uniqueid;
            AppConfig.saveRecordQuietly(uniqueid);
            this.startMsgService();
        }

        j = new LinkRequest(44804, 0, this);
        if (j != null) {
            j.silent = false;
            j.finishRequest();
        }
        return true;
    }

    @Override
    public synchronized void getData(LinkRequest j) throws Exception {
        switch (j.action) {
            case 2:
                // The address and update handling happens before the link status is set to 3, the
                // same status SetReqErrorMsg sets for action 128.
                AppConfig.flagD = true;
                this.handleHintAndServer(j);
                record.setLinkStatus(3);
                return;
            case 206:
                startDialog(941, record.companyName, j.errorMessage, 1);
                break;
            case 20290:
                this.parseGridData(j);
                this.dealAfterGetData(j);
                return;
            case 44200:
                this.parseGridData(j);
                break;
            case 44800:
                this.onPidReceived(j);
                break;
            case 44802:
                this.onUidReceived(j);
                break;
            case 44804:
                break;
            default:
                // The login result is applied before dealAfterGetData, so doDealAfterGetData sees
                // the updated login state.
                handleResponseError(j);
                dealAfterGetData(j);
                break;
        }

        // The page stays and is rebuilt when the login check is not done, the reply carries no
        // message, the screen is locked and flagE is unset, or the action is 40100. Only a
        // finished check with a message moves on.
        if (!AppConfig.isLoginCheckDone || AppUtil.isEmpty(j.errorMessage) ||
                (AppConfig.config.lockScreen && !record.flagE) ||
                j.action == 40100) {
            try {
                this.initData();
            } catch (Exception ex) {
                Logger.warn("", "initData Error");
                Logger.write("error", Logger.stackTraceOf(ex));
            }
            this.repaint();
        } else {
            if (AppConfig.config.simpleMode) {
                // A pending value of 0 or less is replaced by the home page id. 10090 goes back.
                // Otherwise the page pops once after taking the value and once more before opening
                // the target.
                int pageType2 = AppConfig.takePendingError(0);
                AppConfig.popLastPage();
                if (pageType2 <= 0) {
                    pageType2 = AppUtil.homePageId;
                }
                if (pageType2 == -80 ||
                        pageType2 == 10090) {
                    this.BackPage();
                } else {
                    AppConfig.popLastPage();
                    this.ChangePage(pageType2, false);
                }
            } else {
                this.record.closePopupWindow();
                this.dealPadInterfaceData();
            }
        }
    }

    /**
     * Stores the pid from the 44800 reply in record.pid; the result is always true.
     */
    public boolean onPidReceived(LinkRequest j) throws Exception {
        record.pid = j.responseData.getString("pid");
        return true;
    }

    /**
     * Reads the Grid text of an SMS-channel reply, or the cached carrier row plus CRLF when the
     * grid is empty. The record count is the number of carriage returns. The row matching the
     * carrier type is then cached again in record.activeSmsInfo, each column followed by "|".
     * Example: row {"2","B","n"} becomes "2|B|n|". With no matching row the old cache is kept.
     */
    public boolean parseGridData(LinkRequest j) throws Exception {
        String aMsg = j.responseData.getString("Grid");
        if (AppUtil.isEmpty(aMsg) && !AppUtil.isEmpty(record.activeSmsInfo)) {
            aMsg = record.activeSmsInfo + "\r\n";
        }
        if (!AppUtil.isEmpty(aMsg)) {
            pageInfo.recordCount = LinkRequest.countChar(aMsg, 13);
            pageInfo.records = LinkRequest.splitRecords(aMsg, pageInfo.recordCount);
            int idx1 = getCarrierType();
            for (int nRecord = 0; nRecord < pageInfo.records.length; ++nRecord) {
                if (pageInfo.records[nRecord][0].equals("" + idx1)) {
                    record.activeSmsInfo = "";
                    for (int idx = 0; idx < pageInfo.records[nRecord].length; ++idx) {
                        record.activeSmsInfo += pageInfo.records[nRecord][idx] + "|";
                    }
                    break;
                }
            }
        }

        return true;
    }

    /**
     * Handles the action 2 reply. An optional hint is shown in dialog 941. Server addresses from
     * the reply are applied, and the mirror address is stored. Login flags are set, and the update
     * sign may open an update dialog. It returns false only when an update dialog was shown.
     */
    public boolean handleHintAndServer(LinkRequest j) throws Exception {
        String v = j.responseData.getString("Hint");
        if (!AppUtil.isEmpty(v)) {
            startDialog(941, "", v, 3);
        }

        // 更新地址
        String sNewServer = j.responseData.getString("Server");
        // A single Server value with a non-negative code replaces all three link addresses.
        // Otherwise the separate values are used. Example: ServerHQ "a", no ServerJY and ServerZX
        // "c" give quote link a, trade link a, request link c.
        if (j.errorNo >= 0 && sNewServer != null && sNewServer.length() > 0) {
            if (!AppUtil.isEmpty(sNewServer)) {
                this.changeHqAddress(sNewServer, true);
                this.changeJyAddress(sNewServer, true);
                this.changeRequestAddress(sNewServer, true);
            }
            Log.e("RefreshAddress", "GetBalanced:Server=" + sNewServer);
        } else {
            String szHqAddr = j.responseData.getString("ServerHQ");
            if (!AppUtil.isEmpty(szHqAddr)) {
                this.changeHqAddress(szHqAddr, true);
            }
            String szJyAddr = j.responseData.getString("ServerJY");
            if (AppUtil.isEmpty(szJyAddr)) {
                szJyAddr = szHqAddr;
            }
            if (!AppUtil.isEmpty(szJyAddr)) {
                this.changeJyAddress(szJyAddr, true);
            }
            String szZxAddr = j.responseData.getString("ServerZX");
            if (!AppUtil.isEmpty(szZxAddr)) {
                szHqAddr = szZxAddr;
            }
            if (!AppUtil.isEmpty(szHqAddr)) {
                this.changeRequestAddress(szHqAddr, true);
            }
        }
        // 镜像地址
        sNewServer = j.responseData.getString("ServerMR");
        // ServerMR becomes both the mirror and the main address, and the change is persisted
        // through record.hqAddress.save().
        if (j.errorNo >= 0 && sNewServer != null && sNewServer.length() > 0) {
            record.hostPortConfig.mirrorAddress = sNewServer;
            record.hostPortConfig.mainAddress = sNewServer;
            record.hqAddress.save();
            Log.e("RefreshAddress", "GetBalanced:ServerMR=" + sNewServer);
        }

        // Addresses are applied and login info is saved before the update check, so they persist
        // even when an update dialog follows.
        record.applyAddresses();
        record.autoLogin = true;
        record.flagE = true;
        record.saveLoginInfo(AppConfig.activity, false);

        String UpdateFlag = j.responseData.getString("UpdateSign");
        // Skipped when config.noUpdateCheck is set. UpdateAddr replaces the URL opened when the
        // dialog is accepted. Sign 1 offers an optional update (935). Sign 2 forces one (934) and
        // clears isLoginCheckDone first. Any other non-empty sign shows nothing.
        if (UpdateFlag != null && UpdateFlag.length() > 0 &&
                !AppConfig.config.noUpdateCheck) {
            String msg = j.errorMessage;
            String srtUrl = j.responseData.getString("UpdateAddr");
            if (srtUrl != null && srtUrl.length() > 0)
                record.primaryText = srtUrl;
            if (UpdateFlag.equals("1")) {
                startDialog(935, this.getUpversionTitle(), msg, 0);
                return false;
            } else if (UpdateFlag.equals("2")) {
                AppConfig.isLoginCheckDone = false;
                startDialog(934, this.getUpversionTitle(), msg, 0);
                return false;
            }
        }

        return true;
    }

    /**
     * Applies a login reply. Products 1100 and 2303 first take the mobile code from the launch
     * parameter PARAM_INFOSTRING. Failures in parseLoginResult are swallowed. An empty message
     * marks the check done and starts the message service, which may navigate. A non-empty message
     * picks a dialog by code and then also marks the check done.
     */
    public void handleResponseError(LinkRequest j) {
        if (AppConfig.config.brokerId == 1100 ||
                AppConfig.config.brokerId == 2303) {
            AppConfig.mobileCode = AppUtil.getParam("PARAM_INFOSTRING", false);
        }

        record.autoLogin = true;

        try {
            parseLoginResult(j);
        } catch (Exception ex) {
        }

        if (AppUtil.isEmpty(j.errorMessage)) {
            AppConfig.isLoginCheckDone = true;
            this.startMsgService();
        } else {
            String updateUrl = "";
            try {
                updateUrl = j.responseData.getString("updateurl");
            } catch (Exception ex) {
            }
            // -203009 shows the forced-update dialog (934) and +203007 the optional one (935),
            // both with the reply's updateurl when present.
            if (j.errorNo == -203009) {
                AppConfig.isLoginCheckDone = false;
                this.setUpdateUrl(updateUrl);
                this.startDialog(934, this.getUpversionTitle(), j.errorMessage, 0);
            } else if (j.errorNo == 203007) {
                this.setUpdateUrl(updateUrl);
                this.startDialog(935, this.getUpversionTitle(), j.errorMessage, 0);
            } else if (!AppUtil.isEmpty(j.errorMessage)) {
                // Product 2600 hands other errors to dealPadInterfaceData. Other products show
                // dialog 941 only while the check is not yet done.
                if (AppConfig.config.brokerId == 2600) {
                    dealPadInterfaceData();
                } else if (!AppConfig.isLoginCheckDone) {
                    this.startDialog(941, "", j.errorMessage, 1);
                }
            } else {
                if (record.flagJ) {
                    record.showPopup(1961, null, null, record.getViewGroup(m_pView));
                }
            }
            // Set at the end of every branch with a message, including after the forced-update
            // dialog has cleared it.
            AppConfig.isLoginCheckDone = true;

            // Only product 1100 uses the launch parameter PARAM_ACTIONPAGETYPE_PARAM: 4020 marks
            // the margin login and 2050 the trade login as done.
            if (AppConfig.config.brokerId == 1100 && AppUtil.getParam("PARAM_ACTIONPAGETYPE_PARAM", false).equals("4020")) {
                AppConfig.rzrqLoggedIn = true;
            } else if (AppConfig.config.brokerId == 1100 && AppUtil.getParam("PARAM_ACTIONPAGETYPE_PARAM", false).equals("2050")) {
                AppConfig.tradeLoggedIn = true;
            }
        }
    }

    /**
     * Reads the login reply fields. Server addresses are applied only with
     * record.autoRefreshAddress or on page 2000, and never with lockScreen. The password field is
     * kept as the next check key. LogVolume, saved login info and the From flags are updated.
     * Returns true unless a read throws.
     */
    public boolean parseLoginResult(LinkRequest j) throws Exception {

        String tempString = j.responseData.getString("Server");
        if (tempString != null && tempString.length() > 0 &&
                (record.autoRefreshAddress || pageInfo.pageType == 2000)
                && !AppConfig.config.lockScreen) {
            if (!AppUtil.isEmpty(tempString)) {
                this.changeHqAddress(tempString, true);
                this.changeJyAddress(tempString, true);
                this.changeRequestAddress(tempString, true);
                record.applyAddresses();
            }
            Logger.write("RefreshAddress", "GetLogin:" + tempString);
        }

        tempString = j.responseData.getString("password");
        // The returned password replaces AppConfig.checkKey only when it is numeric and the code
        // is non-negative or +203007. Otherwise the failure is logged with the value masked.
        if (tempString != null && tempString.length() > 0 &&
                (j.errorNo >= 0 || j.errorNo == 203007) && AppUtil.isNumber(tempString)) {
            AppConfig.checkKey = tempString;

            Logger.write("GetLogin - Rc.CHECKKEY:", "******");
        } else {
            AppConfig.appendLog(
                    "GetLogin()\r\n" +
                    "receive CHECKKEY faild,tempString=" + (tempString == null ? null : "******")
                            + ",j.errorNo=" + j.errorNo
                            + ",Pub.IsNumber(tempString)=" + AppUtil.isNumber(tempString) +
                            "\r\n");
        }

        Logger.write("LogVolume", j.responseData.getString("LogVolume"));
        // Keeps the larger volume. Example: stored 3 and received 5 store 5; received 2 keeps 3.
        if (AppUtil.toInt(record.logVolume) < j.responseData.getInt("LogVolume")) {
            record.logVolume = j.responseData.getString("LogVolume");
        }
        // With a local cache, login info is saved only when rememberPassword is true; without one
        // it is always saved.
        if (record.hasLocalCache()) {
            if (rememberPassword)
                record.saveLoginInfo(AppConfig.activity, true);
        } else {
            record.saveLoginInfo(AppConfig.activity, true);
        }
        // A From value, even an empty one, replaces the account type and rebuilds
        // record.searchPage from it.
        tempString = j.responseData.getString("From");
        if (tempString != null) {
            this.record.accountType = tempString;
            this.record.searchPage = null;
            this.record.searchPage = new FeatureFlags(tempString);
        }
        return true;
    }

    @Override
    public void onInit() {
        removeAllViews();

        // When the parent is not a MyScrollView, the page wraps its rows in its own ScrollView
        // sized to the body. Otherwise the parent scrolls and the rows are added to the page
        // itself.
        if (!(m_pView instanceof MyScrollView)) {
            bHaveScoll = false;
            mScrollView = new ScrollView(this.getContext());
            mScrollView.setLayoutParams(new LinearLayout.LayoutParams(this.GetBodyWidth(), this.GetBodyHeight()));
            mScrollLayout = new LinearLayout(this.getContext());
            mScrollLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            mScrollLayout.setOrientation(LinearLayout.VERTICAL);
            mScrollView.addView(mScrollLayout);
        } else {
            mScrollView = null;
            mScrollLayout = null;
            bHaveScoll = true;
        }

        titleText = newTopTextView("请输入手机号码作为账号");
        if (!AppConfig.config.simpleMode) {
            this.PopTitleSplitLayout = newPopTitleSplit();
        }

        headerRow = newLinearLayout(AppUtil.getResourceId(getContext(), "tzt_tablegroupcellheader"), 1);
        headerRow.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        TextView h = newTextView(this.getContext());
        h.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        h.setText("手机号激活");
        h.setTextSize(18.0F);
        this.headerRow.addView(h);

        accountRow = newLinearLayout(AppUtil.getResourceId(getContext(), "tzt_tablegroupcellheader"), 1);
        mobileInput = newEditText("输入手机号码", LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mobileInput.setText(AppConfig.mobileCode);
        buttonRow = newLinearLayout(AppUtil.getResourceId(getContext(), "tzt_tablegroupcellfooter"), 2);
        loginButton = newButton("立即登录", LinearLayout.LayoutParams.FILL_PARENT, 0);
        loginButton.setOnClickListener(loginListener);

        activateRow = newLinearLayout(LinearLayout.LayoutParams.FILL_PARENT, 2);
        activateRow.setOrientation(LinearLayout.HORIZONTAL);
        activateRow.setGravity(Gravity.CENTER);
        activateButton = newButton("在线激活", record.scaleDp(120), 0);
        activateButton.setOnClickListener(activateListener);
        feeHint = newTextView(this.getContext());
        feeHint.setTextSize(record.hqOffset);
        feeHint.setText("（将产生0.1元短信费）");
        activateRow.addView(activateButton);
        activateRow.addView(feeHint);

        detailText = newDetailTextView("\r\n激活的用处：\r\n1、将自选股同步到云端服务器进行备份;\r\n2、离线时,股价预警通知通过短信发送给您;\r\n3、交易更为安全;\r\n4、客服答疑解惑，能直接致电解答;\r\n备注:软件操作不存在任何扣费问题，请放心使用，详询0100-0000001。");
        detailText.setSingleLine(false);
        detailText.setTextColor(AppUtil.normalColor);
        detailText.setLines(7);

        // One LayoutParams object is shared by both labels, so changing it affects both.
        LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(
                record.scaleDp(80),
                LinearLayout.LayoutParams.WRAP_CONTENT);
        userNameLabel = newTextView(this.getContext());
        userNameLabel.setLayoutParams(labelParams);
        userNameLabel.setTextSize(record.textSize);
        userNameLabel.setText("用户名 ");
        userNameLabel.setPadding(0, 0, m_nBorderPadding, 0);

        passwordRow = newLinearLayout(AppUtil.getResourceId(getContext(), "tzt_tablegroupcellcenter"), 0);
        passwordInput = newEditText("请输入密码", LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        passwordInput.setText(AppConfig.checkKey);
        InputFilter[] filters1 = new InputFilter[1];
        // Limits the password field to at most 11 characters.
        filters1[0] = new InputFilter.LengthFilter(11);
        passwordInput.setFilters(filters1);
        passwordInput.setInputType(InputType.TYPE_CLASS_TEXT |
                InputType.TYPE_TEXT_VARIATION_PASSWORD);

        passwordLabel = new TextView(this.getContext());
        passwordLabel.setLayoutParams(labelParams);
        passwordLabel.setTextSize(record.textSize);
        passwordLabel.setText("密　 码 ");
        passwordLabel.setPadding(0, 0, m_nBorderPadding, 0);
        passwordRow.addView(passwordLabel);
        passwordRow.addView(passwordInput);

        checkRow = newLinearLayout(AppUtil.getResourceId(getContext(), "tzt_tablegroupcellcenter"), 0);

        checkRow.setOrientation(LinearLayout.HORIZONTAL);
        rememberCheckBox = new CheckBox(checkRow.getContext());
        rememberCheckBox.setWidth(GetBodyWidth());
        rememberCheckBox.setHeight(50);
        rememberCheckBox.setText(" 记住密码");
        rememberCheckBox.setChecked(rememberPassword);
        rememberCheckBox.setOnCheckedChangeListener(new CheckedChangeListener2(this));
        checkRow.addView(rememberCheckBox);

        registerButton = newButton("注册", record.scaleDp(80), record.scaleDp(40));
        registerButton.setOnClickListener(registerListener);
        LinearLayout.LayoutParams backparams = (LinearLayout.LayoutParams) registerButton.getLayoutParams();
        backparams.leftMargin = 30;
        registerButton.setLayoutParams(backparams);

        m_btnBack = newButton("返回", record.scaleDp(80), record.scaleDp(40));
        m_btnBack.setOnClickListener(new BackClickListener2(this));

        //回退按钮
        LinearLayout.LayoutParams BackparamsW = (LinearLayout.LayoutParams) m_btnBack.getLayoutParams();
        BackparamsW.leftMargin = 30;
        m_btnBack.setLayoutParams(BackparamsW);

        // The progress row is only built in non-simple mode with a view group present. Its bar
        // size comes from the view group's progressSize, and it starts hidden.
        if (!AppConfig.config.simpleMode && record.getViewGroup(m_pView) != null) {
            ProgressLayout = newLinearLayout(LinearLayout.LayoutParams.FILL_PARENT, 0);
            ProgressBar bar = new ProgressBar(this.getContext());
            bar.setMinimumWidth(record.getViewGroup(m_pView).progressSize);
            bar.setMinimumHeight(record.getViewGroup(m_pView).progressSize);
            ProgressLayout.addView(bar);
            ProgressLayout.setVisibility(View.GONE);
        }

        switch (AppConfig.config.brokerId) {
            case 1002:
            case 1003:
                titleText.setText("用户登录");
                mobileInput.setHint("请输入用户名");
                mobileInput.setInputType(InputType.TYPE_CLASS_TEXT);
                accountRow.addView(userNameLabel);
                accountRow.addView(mobileInput);
                buttonRow.setOrientation(LinearLayout.HORIZONTAL);
                loginButton.setText("登录");
                loginButton.setLayoutParams(new LinearLayout.LayoutParams(100, LinearLayout.LayoutParams.WRAP_CONTENT));
                buttonRow.addView(loginButton);
                buttonRow.addView(registerButton);
                detailText.setText("获取用户名或忘记密码,请联系示例甲客服中心:0200-0000002，00000003，10000000004。");

                // Each case repeats this pattern. With an own scroll view the rows go into the
                // scroll layout and the scroll view is added once; otherwise the same rows are
                // added to the page itself.
                if (mScrollLayout != null && !bHaveScoll) {
                    mScrollLayout.addView(titleText);
                    mScrollLayout.addView(accountRow);
                    mScrollLayout.addView(passwordRow);
                    mScrollLayout.addView(checkRow);
                    mScrollLayout.addView(buttonRow);
                    mScrollLayout.addView(detailText);
                    this.addView(mScrollView);
                    break;
                }
                this.addView(titleText);
                this.addView(accountRow);
                this.addView(passwordRow);
                this.addView(checkRow);
                this.addView(buttonRow);
                this.addView(detailText);
                break;
            case 1100:
            case 1900:
            case 2303:
            case 4800:
                titleText.setText("用户登录");
                mobileInput.setHint("请输入用户名");
                mobileInput.setInputType(InputType.TYPE_CLASS_TEXT);
                accountRow.addView(userNameLabel);
                accountRow.addView(mobileInput);
                buttonRow.setOrientation(LinearLayout.HORIZONTAL);
                loginButton.setText("登录");
                loginButton.setLayoutParams(new LinearLayout.LayoutParams(record.scaleDp(80), LinearLayout.LayoutParams.WRAP_CONTENT));
                buttonRow.addView(loginButton);
                buttonRow.addView(m_btnBack);

                if (mScrollLayout != null && !bHaveScoll) {
                    mScrollLayout.addView(titleText);
                    mScrollLayout.addView(accountRow);
                    mScrollLayout.addView(passwordRow);
                    mScrollLayout.addView(checkRow);
                    mScrollLayout.addView(buttonRow);
                    this.addView(mScrollView);
                    break;
                }
                this.addView(titleText);
                this.addView(accountRow);
                this.addView(passwordRow);
                this.addView(checkRow);
                this.addView(buttonRow);
                break;
            case 1400:
            case 1401:
            case 1500:
            case 1501:
            case 1502:
                titleText.setText("用户登录");
                accountRow.addView(userNameLabel);
                accountRow.addView(mobileInput);
                buttonRow.setOrientation(LinearLayout.HORIZONTAL);
                loginButton.setText("登录");
                loginButton.setLayoutParams(new LinearLayout.LayoutParams(record.scaleDp(80), LinearLayout.LayoutParams.WRAP_CONTENT));
                buttonRow.addView(loginButton);
                buttonRow.addView(registerButton);

                if (mScrollLayout != null && !bHaveScoll) {
                    mScrollLayout.addView(titleText);
                    mScrollLayout.addView(accountRow);
                    mScrollLayout.addView(passwordRow);
                    mScrollLayout.addView(checkRow);
                    mScrollLayout.addView(buttonRow);
                    this.addView(mScrollView);
                    break;
                }
                this.addView(titleText);
                this.addView(accountRow);
                this.addView(passwordRow);
                this.addView(checkRow);
                this.addView(buttonRow);
                break;
            case 1700:
            case 1701:
                detailText.setText(
                        "首次使用该软件请编辑短信“8”," + "\r\n" +
                                "移动用户发送到106000000005;" + "\r\n" +
                                "联通用户发送到1060000000006;" + "\r\n" +
                                "电信用户发送到106000000000007进行激活。" + "\r\n" +
                                "客服热线：4000000008" + "\r\n"
                );
                accountRow.addView(mobileInput);
                loginButton.setText("立即激活");
                buttonRow.addView(loginButton);

                if (mScrollLayout != null && !bHaveScoll) {
                    mScrollLayout.addView(titleText);
                    if (this.PopTitleSplitLayout != null) {
                        mScrollLayout.addView(this.PopTitleSplitLayout);
                    }
                    mScrollLayout.addView(accountRow);
                    mScrollLayout.addView(buttonRow);
                    mScrollLayout.addView(detailText);
                    this.addView(mScrollView);
                    break;
                }
                this.addView(titleText);
                if (this.PopTitleSplitLayout != null) {
                    this.addView(this.PopTitleSplitLayout);
                }
                this.addView(accountRow);
                this.addView(buttonRow);
                this.addView(detailText);
                break;
            case 2200:
            case 2201:
                detailText.setText(
                        "需要对您手机号码进行激活,激活方法如下:" + "\r\n" +
                                "使用手机拨打400-000-0009,按3,再按1,示例乙激活;" + "\r\n" +
                                "请移动用户发送Y(不区分大小写)到1060000010;" + "\r\n" +
                                "联通用户到1060000000011;" + "\r\n" +
                                "电信用户到1060000000012;" + "\r\n" +
                                "即可完成激活."
                );
                accountRow.addView(mobileInput);
                buttonRow.addView(loginButton);

                if (mScrollLayout != null && !bHaveScoll) {
                    mScrollLayout.addView(titleText);
                    if (this.PopTitleSplitLayout != null) {
                        mScrollLayout.addView(this.PopTitleSplitLayout);
                    }
                    mScrollLayout.addView(accountRow);
                    mScrollLayout.addView(buttonRow);
                    mScrollLayout.addView(detailText);
                    this.addView(mScrollView);
                    // Products 2200, 2201, 2500 and 2502 then size the scroll view to full width
                    // and content height instead of the body size set earlier.
                    mScrollView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                    break;
                }
                this.addView(titleText);
                if (this.PopTitleSplitLayout != null) {
                    this.addView(this.PopTitleSplitLayout);
                }
                this.addView(accountRow);
                this.addView(buttonRow);
                this.addView(detailText);
                break;
            case 2300:
            case 2301:
                detailText.setText(
                        "移动、联通、电信用户发送短信K90013到0100000\r\n00014注册开通示例丙手机证券；移动、联通用户还可分别发送到106000000015（移动）,10600000\r\n0016（联通）注册开通。");
                accountRow.addView(mobileInput);
                buttonRow.addView(loginButton);

                if (mScrollLayout != null && !bHaveScoll) {
                    mScrollLayout.addView(titleText);
                    if (this.PopTitleSplitLayout != null) {
                        mScrollLayout.addView(this.PopTitleSplitLayout);
                    }
                    mScrollLayout.addView(accountRow);
                    mScrollLayout.addView(buttonRow);
                    mScrollLayout.addView(detailText);
                    this.addView(mScrollView);
                    break;
                }
                this.addView(titleText);
                if (this.PopTitleSplitLayout != null) {
                    this.addView(this.PopTitleSplitLayout);
                }
                this.addView(accountRow);
                this.addView(buttonRow);
                this.addView(detailText);
                break;
            case 2500:
            case 2502:
                detailText.setText("");
                accountRow.addView(mobileInput);
                buttonRow.addView(loginButton);

                if (mScrollLayout != null && !bHaveScoll) {
                    mScrollLayout.addView(titleText);
                    if (this.PopTitleSplitLayout != null) {
                        mScrollLayout.addView(this.PopTitleSplitLayout);
                    }
                    mScrollLayout.addView(accountRow);
                    mScrollLayout.addView(buttonRow);
                    this.addView(mScrollView);
                    mScrollView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                    break;
                }
                this.addView(titleText);
                if (this.PopTitleSplitLayout != null) {
                    this.addView(this.PopTitleSplitLayout);
                }
                this.addView(accountRow);
                this.addView(buttonRow);
                break;
            case 2800:
                // Product 2800 shows the activate row, with the button and fee note, above the
                // header and the number row.
                activateRow.setGravity(Gravity.LEFT);
                loginButton.setText("立即激活");
                detailText.setText("请编辑短信“8”到90017，或者打电话90017－8－1，即可激活号码，不需要等回复，立即生效，当次有效！");
                accountRow = newLinearLayout(AppUtil.getResourceId(getContext(), "tzt_tablegroupcellcenter"), 1);
                accountRow.addView(mobileInput);
                buttonRow.addView(loginButton);

                if (mScrollLayout != null && !bHaveScoll) {
                    mScrollLayout.addView(activateRow);
                    mScrollLayout.addView(headerRow);
                    mScrollLayout.addView(accountRow);
                    mScrollLayout.addView(buttonRow);
                    mScrollLayout.addView(detailText);
                    this.addView(mScrollView);
                    break;
                }
                this.addView(activateRow);
                this.addView(headerRow);
                this.addView(accountRow);
                this.addView(buttonRow);
                this.addView(detailText);
                break;
            case 3000:
                accountRow = newLinearLayout(AppUtil.getResourceId(getContext(), "tzt_tablegroupcellcenter"), 1);
                accountRow.addView(mobileInput);
                loginButton.setText("激活");
                buttonRow.addView(loginButton);

                if (mScrollLayout != null && !bHaveScoll) {
                    mScrollLayout.addView(headerRow);
                    mScrollLayout.addView(accountRow);
                    mScrollLayout.addView(buttonRow);
                    this.addView(mScrollView);
                    break;
                }
                this.addView(headerRow);
                this.addView(accountRow);
                this.addView(buttonRow);
                break;
            default:
                if (AppConfig.config.brokerId == 1301 || AppConfig.config.brokerId == 1300
                        || AppConfig.config.brokerId == 1202) {
                    detailText.setText("首次登录，请发送短信SJCG#2到10000000018进行激活，3分钟后重新登录即可进入示例丁证券手机炒股系统。如有疑问请拨打客服热线4000-000019(全国)、90000020(四川)。");
                }
                if (AppConfig.config.brokerId == 3300) {
                    detailText.setText("首次登录，请发送短信进行激活，等待配置。");
                }
                accountRow.addView(mobileInput);
                buttonRow.addView(loginButton);

                if (mScrollLayout != null && !bHaveScoll) {
                    // In simple mode the default layout puts the activate row above the title.
                    if (AppConfig.config.simpleMode) {
                        mScrollLayout.addView(activateRow);
                        mScrollLayout.addView(titleText);
                        if (this.PopTitleSplitLayout != null) {
                            mScrollLayout.addView(this.PopTitleSplitLayout);
                        }
                    } else {
                        mScrollLayout.addView(titleText);
                        if (this.PopTitleSplitLayout != null) {
                            mScrollLayout.addView(this.PopTitleSplitLayout);
                        }
                    }
                    mScrollLayout.addView(accountRow);
                    mScrollLayout.addView(buttonRow);
                    mScrollLayout.addView(detailText);
                    this.addView(mScrollView);
                    break;
                }
                if (AppConfig.config.simpleMode) {
                    this.addView(activateRow);
                    this.addView(titleText);
                    if (this.PopTitleSplitLayout != null) {
                        this.addView(this.PopTitleSplitLayout);
                    }
                } else {
                    this.addView(titleText);
                    if (this.PopTitleSplitLayout != null) {
                        this.addView(this.PopTitleSplitLayout);
                    }
                }
                this.addView(accountRow);
                this.addView(buttonRow);
                this.addView(detailText);
                break;
        }

        // In non-simple mode the progress row goes last, inside the scroll layout when the page
        // made its own scroll view.
        if (!AppConfig.config.simpleMode) {
            if (mScrollView != null && !bHaveScoll) {
                if (ProgressLayout != null) {
                    mScrollLayout.addView(ProgressLayout);
                }
            } else {
                if (ProgressLayout != null) {
                    this.addView(ProgressLayout);
                }
            }

        }
        if (AppConfig.config.brokerId == 2300) {
            activateRow.setVisibility(View.GONE);
        }

    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {

        if (AppConfig.config.brokerId == 1002) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    ViewGroupBase viewGrp = record.getViewGroup(m_pView);
                    if (viewGrp != null)
                        viewGrp.confirmExit();
                    break;
                default:
                    break;
            }
        } else {
            super.onKeyUp(keyCode, event);
        }
        return true;
    }

    @Override
    public byte[] setData(LinkRequest j) throws Exception {
        byte[] data;
        switch (j.action) {
            case 2:
            case 206:
                data = fillVersionInfo(j);
                break;
            case 20290:
            case 44200:
                data = fillCommonRequest(j);
                break;
            case 44800:
                data = fillAccountInfo(j);
                break;
            case 44802:
                data = fillSyncRequest(j);
                break;
            case 44804:
                data = fillDeviceInfo(j);
                break;
            default:
                data = fillLoginInfo(j);
                break;
        }
        return data;
    }

    @Override
    public void setTitle() {
        if (AppConfig.config.simpleMode) {
            pageInfo.title = "行情登录";
            refreshTitle();
        }
    }

    @Override
    public void startMsgService() {
        record.startMsgService(record.getViewGroup(m_pView));
        record.saveConfig();

        if (AppConfig.isLoginCheckDone) {
            if (AppConfig.config.simpleMode)
                returnAfterLogin();
            else {
                int aType = AppConfig.getErrorOrZero();
                if (aType == 2100) {
                    PadViewGroup viewGrp = (PadViewGroup) record.getViewGroup(m_pView);
                    if (viewGrp != null)
                        viewGrp.showIndexPage();
                } else {
                    int rootPageid = aType / 10;
                    if (rootPageid == 2104 ||
                            rootPageid == 2103) {
                        PadViewGroup viewGrp = (PadViewGroup) record.getViewGroup(m_pView);
                        if (viewGrp != null) {
                            if (rootPageid == 2103) {
                                viewGrp.showIndexPage();
                            } else if (rootPageid == 2104) {
                                viewGrp.showWelcomePage();
                            }
                        }
                    }
                }
            }
        }
    }

}
