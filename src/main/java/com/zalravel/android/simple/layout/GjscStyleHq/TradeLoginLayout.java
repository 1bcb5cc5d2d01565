package com.zalravel.android.simple.layout.GjscStyleHq;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.WebTradeHandler;
import com.zalravel.android.simple.base.FileLoader;
import com.zalravel.android.simple.base.LinkRequest;
import com.zalravel.android.simple.base.Rect2;
import com.zalravel.android.simple.base.StockDialog;
import com.zalravel.android.simple.base.tztEditText;
import com.zalravel.android.simple.config.hxscgenuiphone.EntrustBuyPage;
import com.zalravel.android.simple.layout.fund.KeyValueCache;
import com.zalravel.android.simple.layout.fund.TradeLoginPage;
import com.zalravel.android.simple.tool.AccountInfo;
import com.zalravel.android.simple.tool.Logger;
import com.zalravel.android.simple.tool.ScreenMetrics;
import com.zalravel.android.simple.tool.TztValidateImageView;
import com.zalravel.android.simple.tool.data.AccountListLoader;
import com.zalravel.android.simple.tool.data.ColumnLookup;
import com.zalravel.android.simple.tool.data.StockGrid;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Extends TradeLoginPage, whose inherited state (record, pageInfo, accountList, tabTexts,
 * branchRows, rememberFlag and the m_nSelectIndex fields) is read and written throughout; login
 * results are also written to AppConfig statics, so other pages that read those statics see them.
 */
public class TradeLoginLayout extends TradeLoginPage {

    protected RelativeLayout loginLayout;
    protected tztEditText accountEdit2;
    protected tztEditText passwordEdit2;
    protected Button loginButton;
    protected CheckBox remindCheck;
    protected TextView noticeLabel;
    public ImageView accountSpinner;
    protected TextView tipLabel;
    protected TextView findPasswordButton;
    protected View openAccountView;
    /**
     * Selects the request createReq builds: submitLogin sets 1, which sends the page's login
     * action; 2 sends action 209; 0 with retryCount 0 sends the account-type request. getData sets
     * it back to 0 when the 209 reply arrives.
     */
    protected int sendState = 0;
    /**
     * Becomes 1 once the account-type request (201, or 200) has been built, so later createReq
     * calls in state 0 build no request at all.
     */
    protected int retryCount = 0;
    /**
     * Selects where loadAccounts reads remembered accounts: "0" reads the 'account=name;...' lines
     * of file 41, "1" reads the per-mobile-code row list of file 19. The default is "1".
     */
    protected String safeMode = "1";
    /**
     * Account numbers of the accountRows whose type field (index 2) equals accountTypeCode;
     * rebuilt by loadAccounts and showAccountPopup, and its size sets the AccountPopup height.
     */
    protected List<String> accountList2;
    /**
     * Remembered accounts as field arrays in the '&' order written by updateAccountList: 0 account
     * number, 1 account info, 2 type code, 3 a 1/0 flag, 4 user name, 5 cached account, 6 account
     * type index, 7 cached user code. Rows read from file 41 fill only indexes 0 to 2.
     */
    protected LinkedList<String[]> accountRows = new LinkedList();
    /**
     * Key/value pairs read from file 39 by isDateStale; the entry under the session account number
     * holds a date that is compared with today's.
     */
    protected Map<String, String> accountMap = new HashMap();
    /**
     * Type code of the accounts this page lists and saves; createReq sets "1" for page 4020, "3"
     * for 17997 and "2" otherwise, before loadAccounts reads it.
     */
    protected String accountTypeCode = "2";
    /**
     * Starts at 100 scaled dp and is recomputed in createReq from the aspect ratio of the toolbar
     * background drawable.
     */
    protected int popupWidth = this.record.scaleDp(100);
    protected ImageView safeTypeSpinner;
    protected TextView safeTypeLabel;
    protected tztEditText verifyCodeEdit2;
    // rows of {label, type}; type 0: captcha, 1: communication password, 2: dynamic password
    public String[][] safeTypes;
    /**
     * The text the captcha image currently shows; validateInput compares the typed code with it
     * when the safe type is 0.
     */
    protected String verifyCode2;
    protected LinearLayout passwordLayout2;
    protected Button actionButton;
    protected AccountPopup accountPopup;
    /**
     * Created in onInit, so selectSafeType and validateInput rely on onInit having run first.
     */
    protected TztValidateImageView verifyImage = null;
    /**
     * Attached to the login button in onInit; the dispatcher receives this page so it can reach
     * its methods.
     */
    protected View.OnClickListener loginClickListener2 = new ViewClickDispatcher(this);

    /**
     * Marks the body as having no toolbar and stores the page code on the shared pageInfo, which
     * every page-type switch in this class reads.
     */
    public TradeLoginLayout(Activity activity, View view, int pagecode, Rect2 pagestack) {
        super(activity, view, pagecode, pagestack);
        this.m_pBodyRect = setHaveNotToolBar(true, this.m_pBodyRect);
        pageInfo.pageType = pagecode;
    }

    /**
     * Refills accountRows from local storage: with safeMode "0" or type 41 it reads file 41,
     * otherwise with safeMode "1" it reads file 19. When the stored data parses to no entries, the
     * remembered customer number and account info on record are cleared and account saving is
     * switched off. The argument matters only when it is 41; the calls in this class pass 0.
     */
    private void loadAccounts(int type) {
        int i = 0;
        FileLoader loader;
        byte[] bs;
        String value;
        String strAccount;
        String strAccounts;
        String[] arr;
        String[] vals;
        if (this.safeMode.equals("0") || type == 41) {
            loader = new FileLoader(41, false);
            try {
                bs = loader.read();
                loader.close();
                // Cleared only after the read succeeds, so a read that throws leaves the previous
                // rows in place.
                this.accountRows.clear();
                if (bs != null && bs.length > 0) {
                    value = new String(bs);
                    Map<String, String> map = new HashMap();
                    // Each '\r\n'-separated line gives one key/value pair; since the pairs land in
                    // a HashMap, each distinct key yields one row.
                    AppUtil.parseParams(value, null, map, "\r\n", false);
                    if (map.size() > 0) {
                        for (Map.Entry<String, String> entry : map.entrySet()) {
                            String[] split = new String[5];
                            split[0] = entry.getKey();
                            // The value is split on ';' and only a third field becomes the account
                            // info; lines written by saveAccountHistory ('number=name;0') have two
                            // fields, so index 1 stays null for those rows.
                            arr = AppUtil.split(entry.getValue(), ";");
                            if (arr.length > 2) {
                                split[1] = arr[2];
                            }
                            // Every row from this file gets type "2", so only pages whose
                            // accountTypeCode is "2" list these accounts.
                            split[2] = "2";
                            this.accountRows.add(split);
                        }
                        // The default account is whichever entry the HashMap iterates first;
                        // HashMap does not define that order, so with several entries which one is
                        // chosen is not fixed.
                        this.defaultAccount = this.accountRows.get(0)[0];
                    } else {
                        this.record.customerNo = "";
                        this.record.stockAccountInfo = "";
                        this.record.accountLoaded = false;
                        this.record.saveTradeAccount = false;
                    }
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        } else if (this.safeMode.equals("1")) {
            loader = new FileLoader(19, false);
            try {
                bs = loader.read();
                loader.close();
                this.accountRows.clear();
                if (bs != null && bs.length > 0) {
                    value = new String(bs);
                    Map<String, String> map = new HashMap();
                    // File 19 holds 'mobileCode=row|row|...' lines, the format written by
                    // updateAccountList.
                    AppConfig.parseKeyValues(value, null, map);
                    if (map.size() > 0) {
                        // Without a mobile code there is no key to look up, so the method returns
                        // with accountRows already cleared and record left as it was.
                        strAccount = AppConfig.mobileCode;
                        if (AppUtil.isEmpty(strAccount)) {
                            return;
                        } else {
                            strAccounts = map.get(strAccount);
                            if (strAccounts == null || strAccounts.length() <= 0) {
                                this.record.customerNo = "";
                                this.record.stockAccountInfo = "";
                                this.record.accountLoaded = false;
                                this.record.saveTradeAccount = false;
                            } else {
                                String currentAccount = "";
                                // The account currently remembered for this page type is used
                                // below to restore accountTypeIndex from the matching row's field
                                // 6; other page types leave it empty and skip that restore.
                                switch (pageInfo.pageType) {
                                    case 2050:
                                    case 10090:
                                        currentAccount = this.record.customerNo;
                                        break;
                                    case 4020:
                                        currentAccount = this.record.defaultCode;
                                        break;
                                    case 4691:
                                        currentAccount = this.record.lastTradeFuturesAccount;
                                        break;
                                    case 17997:
                                        currentAccount = this.record.defaultSection;
                                        break;
                                }
                                // Example: 'A&i&2&0&n&c&1&u|B&j&1&0' gives two rows; with
                                // accountTypeCode "2" only A enters accountList2, and A's fields 5
                                // and 7 fill cachedAccount and cachedUserCode if those are still
                                // empty, while B with four fields skips the cached-field step.
                                arr = AppUtil.split(strAccounts, "|");
                                if (arr.length > 0) {
                                    for (String row : arr) {
                                        vals = AppUtil.split(row, "&");
                                        if (vals != null && arr.length > 0) {
                                            this.accountRows.add(vals);
                                            if (vals.length > 5) {
                                                if (!AppUtil.isEmpty(currentAccount) && currentAccount.equals(vals[0]) && vals.length > 6) {
                                                    // Negative stored indexes are raised to 0.
                                                    this.accountTypeIndex = Math.max(AppUtil.toInt(vals[6]), 0);
                                                }
                                                // Only the first row that carries these fields fills
                                                // the cached values, because every later row finds
                                                // them already set.
                                                if (AppUtil.isEmpty(this.cachedAccount) && vals.length > 5) {
                                                    this.cachedAccount = vals[5];
                                                }
                                                if (AppUtil.isEmpty(this.cachedUserCode) && vals.length > 7) {
                                                    this.cachedUserCode = vals[7];
                                                }
                                            }
                                        }
                                    }
                                }
                                // accountList2 is rebuilt only on this path; the file-41 path
                                // leaves it as it was.
                                if (this.accountRows != null && this.accountRows.size() > 0) {
                                    this.accountList2 = new ArrayList();
                                    while (i < this.accountRows.size()) {
                                        if (this.accountRows.get(i)[2].equals(this.accountTypeCode)) {
                                            this.accountList2.add(this.accountRows.get(i)[0]);
                                        }
                                        i++;
                                    }
                                    return;
                                }
                                return;
                            }
                        }
                    } else {
                        this.record.customerNo = "";
                        this.record.stockAccountInfo = "";
                        this.record.accountLoaded = false;
                        this.record.saveTradeAccount = false;
                    }
                }
            } catch (Exception e3) {
                e3.printStackTrace();
            }
        }
    }

    /**
     * Returns true unless file 39 holds today's date for the session account, which includes a
     * missing, empty or unreadable file. It also clears accountMap and, when the file parses to
     * entries, replaces it; createReq calls it for that side effect and does not use the result.
     */
    private boolean isDateStale() {
        this.accountMap.clear();
        try {
            FileLoader loader = new FileLoader(39, false);
            byte[] bs = loader.read();
            loader.close();
            if (bs != null && bs.length > 0) {
                String value = new String(bs);
                Map<String, String> map = new HashMap();
                AppConfig.parseKeyValues(value, null, map);
                if (map.size() > 0) {
                    this.accountMap = map;
                    Calendar today = Calendar.getInstance();
                    // yyyyMMdd
                    String todayStr = "" + (today.get(5) + (today.get(1) * 10000 + (today.get(2) + 1) * 100));
                    // If accountSession is null the exception raised here is caught below and the
                    // method returns true.
                    String savedDate = this.accountMap.get(AppConfig.accountSession.accountNo);
                    return AppUtil.isEmpty(savedDate) || !savedDate.equals(todayStr);
                }
            }
        } catch (Exception e) {
        }
        return true;
    }

    /**
     * Reads the safe-type table from preferences, with a separate key for page 4020. An empty
     * preference leaves safeTypes as it was, and when it stays null onInit skips the whole
     * safe-type setup.
     */
    private void loadSafeTypes() {
        String settingsKey = "";
        if (pageInfo.pageType == 4020) {
            settingsKey = "tztrzrqtradesavetype";
        } else {
            settingsKey = "tzttradesavetype";
        }
        String tzttradesavetype = AppConfig.getPreferences().getValue(settingsKey, 4);
        if (!AppUtil.isEmpty(tzttradesavetype)) {
            this.safeTypes = AppUtil.splitTable(tzttradesavetype);
        }
    }

    /**
     * Dialog code 936 carries an index into accountRows and 928 an index into safeTypes (the code
     * showSafeTypeDialog opens its StockDialog with); every other code goes to the base page.
     */
    @Override
    public void DealDialogAction(int code, int param1, String param2) {
        if (code == 936) {
            fillAccountFromRow(param1);
        } else if (code == 928) {
            selectSafeType(param1);
        } else {
            super.DealDialogAction(code, param1, param2);
        }
    }

    /**
     * Handles a failed request: the account-type request falls back to saved data, other requests
     * show the error and clear the input on the UI thread.
     */
    @Override
    public void SetReqErrorMsg(String errorStr, int errorCode, final LinkRequest p) {
        // While a send is marked pending, sendData(false, true, 100) is called before the error is
        // handled.
        if (this.m_bHaveSending) {
            sendData(false, true, 100);
        }
        // When the account-type request (201) fails, the types saved in file 50 from the last
        // successful reply are loaded instead and the normal after-data step runs, so the form
        // still gets a type list.
        if (p.action == 201) {
            if (this.m_bHaveSending) {
                sendData(false, true, 100);
            }
            try {
                loadAccountTypes();
                dealAfterGetData(p);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // A negative errorNo shows dialog 941 and, outside simple mode and with no login
            // pending on record, the base popup for this page type; a non-negative error with a
            // message only shows that message.
            if (p.errorNo < 0) {
                startDialog(941, "", errorStr, 3);
                if (!AppConfig.config.simpleMode) {
                    if (!this.record.hasPendingLogin()) {
                        this.record.showPopup(pageInfo.pageType, null, null, this.record.getViewGroup(this.m_pView));
                    }
                }
            } else if (!AppUtil.isEmpty(errorStr)) {
                showErrorMessage(errorStr, 0);
            }
            // Posted with runOnUiThread so the input widgets are changed on the UI thread whatever
            // thread delivered the error.
            AppConfig.activity.runOnUiThread(new ClearInputTask(this, p));
        }
    }

    /**
     * Returns the account at accountIndex and records its position in m_nSelectIndex1; an index at
     * or past the end resolves to position 0, and an empty list gives a new blank AccountInfo at
     * position 0. Example: with three accounts, index 5 selects position 0 and index 2 selects
     * position 2.
     */
    @Override
    public AccountInfo selectAccount(Vector<AccountInfo> accountList, AccountInfo account, String key, int accountIndex) {
        int selectIndex;
        int i;
        AccountInfo account2;
        String defaultAccount;
        if (!AppUtil.isEmpty(accountList)) {
            selectIndex = accountIndex;
            i = accountList.size();
            if (selectIndex >= i) {
                i = accountList.size();
            } else {
                i = selectIndex;
            }
            this.m_nSelectIndex1 = i;
            if (this.m_nSelectIndex1 >= accountList.size()) {
                this.m_nSelectIndex1 = 0;
            }
            account2 = accountList.elementAt(this.m_nSelectIndex1);
        } else {
            this.m_nSelectIndex1 = 0;
            account2 = new AccountInfo();
        }
        defaultAccount = account2.accountNo;
        return account2;
    }

    /**
     * Applies safe-type row param: its type goes to m_nSelectIndex2, its label to safeTypeLabel,
     * and the third input field is set up for that type. Type 0 shows the captcha image with plain
     * text input (1); other types hide the image and prompt '请输入' ('please enter') plus the label,
     * with type 1 using Android's text-password input type (129). param must be a valid row index.
     */
    public void selectSafeType(int param) {
        if (this.safeTypes != null && this.safeTypes.length >= 1) {
            this.m_nSelectIndex2 = AppUtil.toInt(this.safeTypes[param][1]);
            if (this.safeTypeLabel != null) {
                this.safeTypeLabel.setText(this.safeTypes[param][0]);
            }
            if (this.m_nSelectIndex2 == 0) {
                this.verifyImage.setVisibility(View.VISIBLE);
                this.verifyCodeEdit2.setInputType(1);
            } else {
                this.verifyImage.setVisibility(View.GONE);
                this.verifyCodeEdit2.setHint("请输入" + this.safeTypes[param][0]);
                if (this.m_nSelectIndex2 == 1) {
                    this.verifyCodeEdit2.setInputType(129);
                } else {
                    this.verifyCodeEdit2.setInputType(1);
                }
            }
            // Clearing the field stops a value typed for the previous type from being sent as the
            // new one.
            this.verifyCodeEdit2.setText("");
        }
    }

    /**
     * Gives each input field the app's normal text colour; the view passed in must be a TextView,
     * and subclasses can override the colour.
     */
    protected void setLabelColor(View lb2) {
        ((TextView) lb2).setTextColor(AppUtil.normalColor);
    }

    /**
     * Adds the second-factor fields for the selected safe type: type 0 (captcha) adds nothing
     * because the captcha is checked on the device; type 1 sends Direction 0 and ComPassword; type
     * 2 sends Direction 1 and DtPassword; any higher type sends only Direction 1.
     */
    @Override
    public void addLoginParams(LinkRequest p, AccountInfo account) throws Exception {
        int i = 1;
        if (this.m_nSelectIndex2 == 1) {
            i = 0;
        }
        if (this.m_nSelectIndex2 >= 1) {
            p.putParam("Direction", "" + i);
        }
        if (this.m_nSelectIndex2 == 2) {
            p.putParam("DtPassword", account.dynamicPassword);
        } else if (this.m_nSelectIndex2 == 1) {
            p.putParam("ComPassword", account.comPassword);
        }
    }

    /**
     * Finishes a login reply for the accountSession pages (2050, 10090): stores or forgets the
     * account, sets the logged-in flags, parses the fund grid and decides which page to show next.
     */
    public void handleLogin(LinkRequest p, boolean fromGetData) throws Exception {
        AccountInfo account;
        // applyLoginResult writes the reply into accountSession and returns a code, which
        // takePendingError may replace; 2001 is then treated like 0, meaning no follow-up page.
        int errorCode = AppConfig.takePendingError(applyLoginResult(p, AppConfig.accountSession, true));
        if (errorCode == 2001) {
            errorCode = 0;
        }
        // A login with an account other than the remembered one gets a fresh StockGrid, so data
        // held for the previous account is not reused; nothing is created while dataHolder2 is
        // null.
        if ((AppUtil.isEmpty(this.record.customerNo) || !this.record.customerNo.equals(AppConfig.accountSession.accountNo)) && this.record.dataHolder2 != null) {
            this.record.dataHolder2 = new StockGrid();
        }
        // With remembering on, the account number goes to record, to the '|'-separated history
        // string (appended only when that string does not already contain it), to the row list in
        // file 19 and to the name list in file 41; otherwise the customer number is cleared and
        // file 19 is written empty.
        if (rememberFlag) {
            account = new AccountInfo();
            account.accountNo = AppConfig.accountSession.accountNo;
            this.record.saveTradeAccount = rememberFlag;
            this.record.customerNo = account.accountNo;
            this.record.savedSelectIndex = "" + this.m_nSelectIndex3;
            this.record.savedQuoteIndex = "" + this.branchIndex;
            if (this.record.accountHistory.indexOf(account.accountNo) < 0) {
                this.record.accountHistory = this.record.accountHistory + account.accountNo + "|";
            }
            this.record.saveConfig();
            updateAccountList(account.accountNo);
            saveAccountHistory(account);
        } else {
            this.record.saveTradeAccount = rememberFlag;
            this.record.customerNo = "";
            this.record.saveConfig();
            FileLoader loader = new FileLoader(19, true);
            loader.write("".getBytes());
            loader.close();
        }
        // The 44800 request is sent silently and only when hqContent is set, because
        // buildLoginParams2 sends hqContent as uniqueid; its reply is passed to storePid in
        // getData.
        if (!AppUtil.isEmpty(AppConfig.hqContent)) {
            LinkRequest linkRequest = new LinkRequest(44800, 2, this);
            if (linkRequest != null) {
                linkRequest.silent = true;
                linkRequest.send();
            }
        }
        this.record.needRelogin = false;
        AppConfig.tradeLoggedIn = true;
        this.record.tradeLoggedIn = true;
        parseFundData(p);
        if (!AppConfig.config.simpleMode) {
            this.record.saveLoginState();
            this.record.hideKeyboard();
        }
        this.record.saveLoginState();
        EntrustBuyPage.queryAccount(this);
        // Page 10090, the needBack flag, a code of 0 or below, or code 1962 return to the previous
        // page. Otherwise, for replies from getData, the code is opened as a page, except that
        // codes 16001 to 16499 on a reply with ishkaccount 0 open page 1608 with the
        // 'tztopenhkrightsurl' address.
        if (pageInfo.pageType == 10090 || this.needBack || errorCode <= 0 || errorCode == 1962) {
            AppUtil.setFlag("PARAM_HTTPServer", true);
            BackPage();
        } else if (fromGetData) {
            if (p.responseData.getInt("ishkaccount", 0) == 0 && errorCode > 16000 && errorCode < 16500) {
                AppUtil.setParam("PARAM_HTTPServer", AppConfig.getPreferences().getValue("tztopenhkrightsurl", 1));
                ChangePage(1608, false);
            } else {
                ChangePage(errorCode, false);
            }
        }
        dealAfterGetData(p);
    }

    /**
     * Writes one 'accountNo=userName;0' line to file 41 built from accountSession; the safeMode
     * "0" branch of loadAccounts reads this format back.
     */
    public void saveAccountHistory(AccountInfo accountInfo) {
        if (AppConfig.accountSession != null) {
            try {
                String strTmp = AppConfig.accountSession.accountNo + "=" + AppConfig.accountSession.userName + ";0\r\n";
                FileLoader loader = new FileLoader(41, true);
                loader.write(strTmp.getBytes());
                loader.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Rewrites the file-19 entry for the current mobile code from accountRows, adding the
     * just-logged-in account when no row of this page's type holds it, then reloads accountRows
     * through loadAccounts. Nothing happens without a mobile code.
     */
    public void updateAccountList(String account) {
        if (!AppUtil.isEmpty(AppConfig.mobileCode)) {
            LinkedList<String> list = new LinkedList();
            list.clear();
            // An empty account counts as already found, so no new row is appended for it.
            boolean accountFound = AppUtil.isEmpty(account);
            if (this.accountRows != null && this.accountRows.size() > 0) {
                for (int i = 0; i < this.accountRows.size(); i++) {
                    // Rows with fewer than four fields are left out of the rewritten file.
                    if (this.accountRows.get(i) != null && this.accountRows.get(i).length >= 4) {
                        String strAccount = this.accountRows.get(i)[0];
                        if (!AppUtil.isEmpty(strAccount) && strAccount.equals(account) && this.accountRows.get(i)[2].equals(this.accountTypeCode)) {
                            accountFound = true;
                        }
                        // Fields are joined again with '&' up to the row's length, keeping the
                        // order loadAccounts reads. Example: {"A","i","2","0"} becomes 'A&i&2&0&',
                        // and an eight-field row keeps all eight fields.
                        strAccount = strAccount + "&";
                        if (!AppUtil.isEmpty(strAccount)) {
                            String accountInfo = this.accountRows.get(i)[1];
                            if (this.accountRows.get(i).length > 7) {
                                strAccount = strAccount + accountInfo + "&" + this.accountRows.get(i)[2] + "&" + this.accountRows.get(i)[3] + "&" + this.accountRows.get(i)[4] + "&" + this.accountRows.get(i)[5] + "&" + this.accountRows.get(i)[6] + "&" + this.accountRows.get(i)[7];
                            } else if (this.accountRows.get(i).length > 6) {
                                strAccount = strAccount + accountInfo + "&" + this.accountRows.get(i)[2] + "&" + this.accountRows.get(i)[3] + "&" + this.accountRows.get(i)[4] + "&" + this.accountRows.get(i)[5] + "&" + this.accountRows.get(i)[6];
                            } else if (this.accountRows.get(i).length > 5) {
                                strAccount = strAccount + accountInfo + "&" + this.accountRows.get(i)[2] + "&" + this.accountRows.get(i)[3] + "&" + this.accountRows.get(i)[4] + "&" + this.accountRows.get(i)[5];
                            } else if (this.accountRows.get(i).length > 4) {
                                strAccount = strAccount + accountInfo + "&" + this.accountRows.get(i)[2] + "&" + this.accountRows.get(i)[3] + "&" + this.accountRows.get(i)[4];
                            } else {
                                strAccount = strAccount + accountInfo + "&" + this.accountRows.get(i)[2] + "&" + this.accountRows.get(i)[3] + "&";
                            }
                            list.add(strAccount);
                        }
                    }
                }
                // The new row uses the same field order, with m_bSelected as "1" or "0" in field
                // 3; the page type selects the session, info and save switch: accountSession with
                // stockAccountInfo for 2050 and 10090, addressLoader with rzrqAccountInfo for
                // 4020, pendingRequestD with optionAccountInfo for 17997.
                if ((pageInfo.pageType == 2050 || pageInfo.pageType == 10090) && this.record.saveTradeAccount && AppConfig.accountSession != null && !accountFound) {
                    list.add(AppConfig.accountSession.accountNo + "&" + this.record.stockAccountInfo + "&" + this.accountTypeCode + "&" + (this.m_bSelected ? "1" : "0") + "&" + AppConfig.accountSession.userName + "&" + this.cachedAccount + "&" + this.accountTypeIndex + "&" + this.cachedUserCode);
                } else if (pageInfo.pageType == 4020 && this.record.saveRzrqAccount && AppConfig.addressLoader != null && !accountFound) {
                    list.add(AppConfig.addressLoader.accountNo + "&" + this.record.rzrqAccountInfo + "&" + this.accountTypeCode + "&" + (this.m_bSelected ? "1" : "0") + "&" + AppConfig.addressLoader.userName + "&" + this.cachedAccount + "&" + this.accountTypeIndex + "&" + this.cachedUserCode);
                } else if (pageInfo.pageType == 17997 && this.record.featuresLoaded && AppConfig.pendingRequestD != null && !accountFound) {
                    list.add(AppConfig.pendingRequestD.accountNo + "&" + this.record.optionAccountInfo + "&" + this.accountTypeCode + "&" + (this.m_bSelected ? "1" : "0") + "&" + AppConfig.pendingRequestD.userName + "&" + this.cachedAccount + "&" + this.accountTypeIndex + "&" + this.cachedUserCode);
                }
            } else if ((pageInfo.pageType == 2050 || pageInfo.pageType == 10090) && this.record.saveTradeAccount && AppConfig.accountSession != null && !accountFound) {
                list.add(AppConfig.accountSession.accountNo + "&" + this.record.stockAccountInfo + "&" + this.accountTypeCode + "&" + (this.m_bSelected ? "1" : "0") + "&" + AppConfig.accountSession.userName + "&" + this.cachedAccount + "&" + this.accountTypeIndex + "&" + this.cachedUserCode);
            } else if (pageInfo.pageType == 17997 && this.record.featuresLoaded && AppConfig.pendingRequestD != null && !accountFound) {
                list.add(AppConfig.pendingRequestD.accountNo + "&" + this.record.optionAccountInfo + "&" + this.accountTypeCode + "&" + (this.m_bSelected ? "1" : "0") + "&" + AppConfig.pendingRequestD.userName + "&" + this.cachedAccount + "&" + this.accountTypeIndex + "&" + this.cachedUserCode);
            } else if (pageInfo.pageType == 4020 && this.record.saveRzrqAccount && AppConfig.addressLoader != null && !accountFound) {
                list.add(AppConfig.addressLoader.accountNo + "&" + this.record.rzrqAccountInfo + "&" + this.accountTypeCode + "&" + (this.m_bSelected ? "1" : "0") + "&" + AppConfig.addressLoader.userName + "&" + this.cachedAccount + "&" + this.accountTypeIndex + "&" + this.cachedUserCode);
            }
            try {
                FileLoader loader = new FileLoader(19, true);
                String history = "";
                // Example: rows 'A&i&2&0&' and 'B&j&1&0&' are written as 'code=A&i&2&0&|B&j&1&0&|'
                // followed by '\r\n'.
                for (int i2 = 0; i2 < list.size(); i2++) {
                    history = history + list.get(i2) + "|";
                }
                loader.write((AppConfig.mobileCode + "=" + history + "\r\n").getBytes());
                loader.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Reloading keeps accountRows and accountList2 in step with what was just written.
            loadAccounts(0);
        }
    }

    /**
     * Hook that maps the typed account to the one stored in the session; here it returns the input
     * unchanged, and subclasses can override it.
     */
    public String processAccountInput(String account) {
        return account;
    }

    /**
     * Copies the form into the AppConfig session for this page type and starts the login request,
     * but only after validateInput passes. comPassword gets the third field only when the safe
     * type is above 0, because for type 0 that field holds the captcha. Setting sendState to 1
     * makes createReq build the login action for the page.
     */
    public void submitLogin() {
        if (validateInput()) {
            String strAccount = this.accountEdit2.getText().toString();
            String strPassword = this.passwordEdit2.getText().toString();
            String strCode = this.verifyCodeEdit2.getText().toString();
            String strAccount2 = processAccountInput(strAccount);
            if (pageInfo.pageType == 2050 || pageInfo.pageType == 10090) {
                if (AppConfig.accountSession == null) {
                    AppConfig.accountSession = new AccountInfo();
                }
                AppConfig.accountSession.accountNo = strAccount2;
                AppConfig.accountSession.password = strPassword;
                AppConfig.accountSession.accountType = "ZJACCOUNT";
                AppConfig.accountSession.comPassword = this.m_nSelectIndex2 > 0 ? strCode : "";
                // The cell index preference key differs by page: 'tztcellindex' here,
                // 'tztcellindexggqq' for 17997 and 'tztcellindexrzrq' for 4020.
                AppConfig.accountSession.cellIndex = AppConfig.getPreferences().getValue("tztcellindex", 0);
                // cellConfigs is indexed by branchIndex, so branchIndex must stay below its length;
                // the configured cell index applies only when there are no cell configs.
                if (this.branchRows != null && this.branchRows.length > 0) {
                    AppConfig.accountSession.cellIndex = this.branchRows[this.branchIndex][0];
                }
            } else if (pageInfo.pageType == 17997) {
                if (AppConfig.pendingRequestD == null) {
                    AppConfig.pendingRequestD = new AccountInfo();
                }
                AppConfig.pendingRequestD.accountNo = strAccount2;
                AppConfig.pendingRequestD.password = strPassword;
                AppConfig.pendingRequestD.accountType = "ggqqzjaccount";
                AppConfig.pendingRequestD.comPassword = this.m_nSelectIndex2 > 0 ? strCode : "";
                AppConfig.pendingRequestD.cellIndex = AppConfig.getPreferences().getValue("tztcellindexggqq", 0);
                if (this.branchRows != null && this.branchRows.length > 0) {
                    AppConfig.pendingRequestD.cellIndex = this.branchRows[this.branchIndex][0];
                }
            } else if (pageInfo.pageType == 4020) {
                if (AppConfig.addressLoader == null) {
                    AppConfig.addressLoader = new AccountInfo();
                }
                AppConfig.addressLoader.accountNo = strAccount2;
                AppConfig.addressLoader.password = strPassword;
                AppConfig.addressLoader.comPassword = this.m_nSelectIndex2 > 0 ? strCode : "";
                AppConfig.addressLoader.accountType = "RZRQZJACCOUNT";
                // Page 4020 keeps the preference cell index; branchRows does not override it on
                // this page.
                AppConfig.addressLoader.cellIndex = AppConfig.getPreferences().getValue("tztcellindexrzrq", 0);
            }
            this.record.hideKeyboard();
            this.sendState = 1;
            createReq(false);
        }
    }

    /**
     * Puts the account number of the chosen accountRows row into the account field, or clears the
     * field when the row's type field parses to 0 or below; an index out of range or a row with
     * fewer than four fields changes nothing.
     */
    protected void fillAccountFromRow(int accountIndex) {
        if (this.accountRows != null && this.accountRows.size() > 0 && accountIndex >= 0 && accountIndex < this.accountRows.size()) {
            String[] strings = this.accountRows.get(accountIndex);
            if (strings != null && strings.length >= 4) {
                if (AppUtil.toInt(strings[2]) <= 0) {
                    this.accountEdit2.setText("");
                } else {
                    this.accountEdit2.setText(strings[0]);
                }
                if (this.safeMode.equals("1") && strings[3].equals("1")) {
                }
            }
        }
    }

    /**
     * Counterpart of handleLogin for page 17997: it works on AppConfig.pendingRequestD, remembers
     * the account in record.defaultSection and sets isCreditLoggedIn. Navigation is simpler: back
     * when needBack is set or the code is 0 or below, otherwise the code is opened as a page for
     * replies from getData.
     */
    public void handleAccountResponse(LinkRequest p, boolean fromGetData) throws Exception {
        int errorCode = AppConfig.takePendingError(applyLoginResult(p, AppConfig.pendingRequestD, true));
        if (errorCode == 2001) {
            errorCode = 0;
        }
        if (rememberFlag) {
            AccountInfo account = new AccountInfo();
            account.accountNo = AppConfig.pendingRequestD.accountNo;
            this.record.featuresLoaded = rememberFlag;
            this.record.defaultSection = account.accountNo;
            this.record.savedSelectIndex = "" + this.m_nSelectIndex3;
            this.record.savedQuoteIndex = "" + this.branchIndex;
            if (this.record.accountHistory.indexOf(account.accountNo) < 0) {
                this.record.accountHistory = this.record.accountHistory + account.accountNo + "|";
            }
            this.record.saveConfig();
            updateAccountList(account.accountNo);
            saveAccountHistory(account);
        } else {
            this.record.featuresLoaded = rememberFlag;
            this.record.defaultSection = "";
            this.record.saveConfig();
            FileLoader loader = new FileLoader(19, true);
            loader.write("".getBytes());
            loader.close();
        }
        this.record.needRelogin = false;
        AppConfig.isCreditLoggedIn = true;
        this.record.tradeLoggedIn = true;
        parseFundData(p);
        if (!AppConfig.config.simpleMode) {
            this.record.saveLoginState();
            this.record.hideKeyboard();
        }
        this.record.saveLoginState();
        if (this.needBack || errorCode <= 0) {
            AppUtil.setFlag("PARAM_HTTPServer", true);
            BackPage();
        } else if (fromGetData) {
            ChangePage(errorCode, false);
        }
        dealAfterGetData(p);
    }

    /**
     * Builds action 187 with only the common parameters, which are put on the request itself, so
     * null is returned; a failure is logged and the request keeps whatever was added.
     */
    public byte[] buildLoadParams(LinkRequest p) throws Exception {
        try {
            p.addCommonParams();
        } catch (Exception e) {
            Logger.log("error", Logger.getStackTrace(e));
        }
        return null;
    }

    /**
     * Opens the 'tztupdatekhurl' address through the view group's URL handler with action 10048,
     * after setting the PARAM_HTTPServer flag.
     */
    protected void openUpdateKhUrl() {
        AppUtil.setFlag("PARAM_HTTPServer", true);
        this.record.getViewGroup(this.m_pView).handleUrlAction(this, 10048, AppConfig.getPreferences().getValue("tztupdatekhurl", 1));
    }

    /**
     * Applies a pick from accountList to the session for the current tab or page: a tab whose tag
     * field 1 starts with 'rzrq', or page 4020, fills addressLoader; page 17997 fills
     * pendingRequestD; 4691 fills pendingRequestC; other tabs fill accountSession. The layout is
     * refreshed afterwards in all cases.
     */
    @Override
    public void onAccountSelected(int accountIndex) {
        if (this.tabLayout != null) {
            String[] main = (String[]) this.tabTexts[this.tabIndex].getTag();
            if (main[1].startsWith("rzrq")) {
                AppConfig.addressLoader = selectAccount(this.accountList, AppConfig.addressLoader, this.rzrqAccount, accountIndex);
            } else {
                AppConfig.accountSession = selectAccount(this.accountList, AppConfig.accountSession, this.defaultAccount, accountIndex);
            }
        } else if (pageInfo.pageType == 4020) {
            AppConfig.addressLoader = selectAccount(this.accountList, AppConfig.addressLoader, this.rzrqAccount, accountIndex);
        } else if (pageInfo.pageType == 17997) {
            AppConfig.pendingRequestD = selectAccount(this.accountList, AppConfig.pendingRequestD, this.defaultHkAccount, accountIndex);
        } else if (pageInfo.pageType == 4691) {
            AppConfig.pendingRequestC = selectAccount(this.accountList, AppConfig.pendingRequestC, this.defaultStockAccount, accountIndex);
        }
        RefreshLayout();
    }

    /**
     * Counterpart of handleLogin for page 4020 on AppConfig.addressLoader. Here 2001 is mapped to
     * 0 before takePendingError runs, and the pending error is taken only when the next page is
     * chosen. Broker 4400 also stores the user name from the reply.
     */
    public void handleRzrqLogin(LinkRequest p, boolean fromGetData) throws Exception {
        int errorCode = applyLoginResult(p, AppConfig.addressLoader, true);
        if (errorCode == 2001) {
            errorCode = 0;
        }
        if (rememberFlag) {
            AccountInfo account = new AccountInfo();
            account.accountNo = AppConfig.addressLoader.accountNo;
            this.record.defaultCode = account.accountNo;
            this.record.saveRzrqAccount = rememberFlag;
            if (AppConfig.config.brokerId == 4400) {
                AppConfig.addressLoader.userName = p.responseData.getStringOrDefault("username", "");
                account.userName = p.responseData.getStringOrDefault("username", "");
            }
            if (this.record.accountHistory.indexOf(account.accountNo) < 0) {
                this.record.accountHistory = this.record.accountHistory + account.accountNo + "|";
            }
            this.record.saveConfig();
            updateAccountList(account.accountNo);
            saveAccountHistory(account);
        } else {
            this.record.defaultCode = "";
            this.record.saveRzrqAccount = rememberFlag;
            this.record.saveConfig();
            FileLoader loader = new FileLoader(19, true);
            loader.write("".getBytes());
            loader.close();
        }
        AppConfig.rzrqLoggedIn = true;
        this.record.rzrqLoggedIn = true;
        parseBankAndAccounts(p);
        this.record.saveLoginState();
        // If the page returned by the dispatcher is a WebTradeHandler, it is refreshed at once and
        // redrawn after one second so it reflects the new login.
        View aEntrustWeb = this.record.getViewGroup(this.m_pView).actionDispatcher.takePage(false);
        if (aEntrustWeb != null && (aEntrustWeb instanceof WebTradeHandler)) {
            ((WebTradeHandler) aEntrustWeb).onRefresh();
            ((WebTradeHandler) aEntrustWeb).postInvalidateDelayed(1000L);
        }
        // Navigation happens only for replies passed from getData; page 10090 or needBack go back,
        // anything else opens the code as a page.
        if (fromGetData) {
            if (pageInfo.pageType == 10090 || this.needBack) {
                AppUtil.setFlag("PARAM_HTTPServer", true);
                BackPage();
            } else if (fromGetData) {
                ChangePage(AppConfig.takePendingError(errorCode), false);
            }
        }
        dealAfterGetData(p);
    }

    /**
     * Writes 'mobileCode=value' plus '\r\n' to file 50; getData passes the accounttype field of
     * the 201 reply, and loadAccountTypes reads it back when that request later fails.
     */
    public void saveMobileCode(String mobileCode2) {
        try {
            FileLoader loader = new FileLoader(50, true);
            loader.write((AppConfig.mobileCode + "=" + mobileCode2 + "\r\n").getBytes());
            loader.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the 44800 request. Account mode 0 sends customerNo and mode 1 sends fundAccount, each
     * falling back to accountNo when empty; any other mode sends an empty account. When
     * accountSession is null only the common parameters go out.
     */
    public byte[] buildLoginParams2(LinkRequest p) throws Exception {
        try {
            p.addCommonParams();
            if (AppConfig.accountSession != null) {
                String account = "";
                if (AppConfig.config.loginSettings.getAccountMode() == 0) {
                    account = AppUtil.isEmpty(AppConfig.accountSession.customerNo)
                            ? AppConfig.accountSession.accountNo : AppConfig.accountSession.customerNo;
                } else if (AppConfig.config.loginSettings.getAccountMode() == 1) {
                    account = AppUtil.isEmpty(AppConfig.accountSession.fundAccount)
                            ? AppConfig.accountSession.accountNo : AppConfig.accountSession.fundAccount;
                }
                p.putParam("account", account);
                p.putParam("khbranch", AppConfig.accountSession.branch);
                p.putParam("uniqueid", AppConfig.hqContent);
                p.putParam("version", this.record.accountType2);
            }
        } catch (Exception e) {
            Logger.log("error", Logger.getStackTrace(e));
        }
        return null;
    }

    /**
     * Coming back to this page sends nothing and only resets the title.
     */
    @Override
    public void createBackReq(boolean showAd) {
        setTitle();
    }

    /**
     * Performs the one-time setup on the first call, then builds and sends whichever request the
     * current state selects.
     */
    @Override
    public void createReq(boolean first) {
        // loginLayout stays null until onInit inflates it, so this block runs once per page
        // instance: it fixes the account type code before loadAccounts reads it, loads saved
        // accounts and safe types, copies the remembered accounts from record and builds the
        // views.
        if (this.loginLayout == null) {
            if (pageInfo.pageType == 4020) {
                this.accountTypeCode = "1";
            } else if (pageInfo.pageType == 17997) {
                this.accountTypeCode = "3";
            } else {
                this.accountTypeCode = "2";
            }
            loadAccounts(0);
            loadSafeTypes();
            isDateStale();
            this.defaultAccount = this.record.customerNo;
            this.rzrqAccount = this.record.defaultCode;
            this.defaultHkAccount = this.record.defaultSection;
            this.defaultStockAccount = this.record.lastTradeFuturesAccount;
            ScreenMetrics metrics = new ScreenMetrics(getContext(), AppUtil.getDrawableId(getContext(), "toolbarbg"));
            if (metrics != null && !metrics.isEmpty()) {
                // The popup width keeps the drawable's aspect ratio across the body's width.
                // Example: a body 720 wide and a 480 by 60 drawable give 720 * 60 / 480 = 90.
                this.popupWidth = (GetBodyWidth() * metrics.getHeight()) / metrics.getWidth();
            }
            onInit();
        }
        // When record intercepts the request for this page, nothing is sent and the title is not
        // reset.
        if (!this.record.interceptRequest(pageInfo.pageType, first, this.record.getViewGroup(this.m_pView))) {
            this.m_bHaveSending = true;
            LinkRequest linkRequest = null;
            switch (pageInfo.pageType) {
                case 2050:
                case 10090:
                    if (this.sendState == 2) {
                        linkRequest = new LinkRequest(209, 1, this);
                        break;
                    } else if (this.sendState == 1) {
                        // The fourth argument differs by page: 0 for the action-100 login here, 1
                        // for action 104 on page 4020 and 8 for action 105 on page 17997.
                        linkRequest = new LinkRequest(100, 1, this, 0);
                        break;
                    } else if (this.retryCount == 0) {
                        if (AppConfig.config.brokerId == 2801 && pageInfo.pageType == 17997) {
                            linkRequest = new LinkRequest(200, 1, this);
                        } else {
                            linkRequest = new LinkRequest(201, 1, this);
                        }
                        // The account-type request is built once: retryCount becomes 1 first, so
                        // the nested createReq(false) finds nothing to build for state 0 and runs
                        // only its tail steps before this request is sent below.
                        this.retryCount = 1;
                        createReq(false);
                        break;
                    }
                    break;
                case 4020:
                    if (this.sendState == 1) {
                        linkRequest = new LinkRequest(104, 1, this, 1);
                        break;
                    } else if (this.retryCount == 0) {
                        linkRequest = new LinkRequest(201, 1, this, 1);
                        this.retryCount = 1;
                        createReq(false);
                        break;
                    }
                    break;
                case 17997:
                    if (this.sendState == 2) {
                        linkRequest = new LinkRequest(209, 1, this);
                        break;
                    } else if (this.sendState == 1) {
                        linkRequest = new LinkRequest(105, 1, this, 8);
                        break;
                    } else if (this.retryCount == 0) {
                        if (AppConfig.config.brokerId == 2801 && pageInfo.pageType == 17997) {
                            linkRequest = new LinkRequest(200, 1, this);
                        } else {
                            linkRequest = new LinkRequest(201, 1, this);
                        }
                        this.retryCount = 1;
                        createReq(false);
                        break;
                    }
                    break;
                default:
                    break;
            }
            // createReqWithoutLink runs whenever noticeLabel has not been set.
            if (this.noticeLabel == null) {
                createReqWithoutLink();
            }
            if (linkRequest != null) {
                // The first request of a page is sent silently.
                linkRequest.silent = first;
                linkRequest.send();
            }
            setTitle();
        }
    }

    /**
     * Checks the form before submitLogin: refuses while a request is in flight (m_bHaveSending,
     * cleared in getData), copies the remember box into rememberFlag, then checks in order that
     * account, password and the third field are filled, showing a dialog for the first that fails.
     */
    public boolean validateInput() {
        if (this.m_bHaveSending) {
            return false;
        }
        if (this.remindCheck != null) {
            if (this.remindCheck.isChecked()) {
                rememberFlag = true;
            } else {
                rememberFlag = false;
            }
        }
        String strAccount = this.accountEdit2.getText().toString();
        String strPassword = this.passwordEdit2.getText().toString();
        String strCode = this.verifyCodeEdit2.getText().toString();
        if (strAccount.equals("")) {
            startDialog(941, "", "交易账号不能为空", 1);
            return false;
        } else if (strPassword.equals("")) {
            startDialog(941, "", "交易密码不能为空", 1);
            return false;
        } else if (this.verifyCodeEdit2.getText().toString().equals("") && this.safeTypeLabel != null) {
            String labelStr = "输入项";
            if (this.safeTypeLabel.getText() != null) {
                labelStr = this.safeTypeLabel.getText().toString();
            }
            if (!AppUtil.isEmpty(labelStr)) {
                labelStr = labelStr.replace(":", "");
            }
            startDialog(941, "", labelStr + "不能为空", 1);
            return false;
        } else if (this.m_nSelectIndex2 == 0 && !this.verifyCodeEdit2.getText().toString().equals(this.verifyCode2)) {
            this.verifyCode2 = this.verifyImage.getCode();
            this.verifyCodeEdit2.setText("");
            startDialog(941, "", "验证码不正确", 1);
            return false;
        } else {
            return true;
        }
    }

    public byte[] prepareRequest(LinkRequest p) throws Exception {
        try {
            p.addCommonParams();
        } catch (Exception e) {
            Logger.log("error", Logger.getStackTrace(e));
        }
        return null;
    }

    /**
     * Updates the page after a reply, by action; getData and the error handler reach it through
     * dealAfterGetData.
     */
    @Override
    public void doDealAfterGetData(LinkRequest p) {
        int i;
        String[] fields;
        switch (p.action) {
            case 100:
            case 104:
                if (!AppConfig.config.simpleMode) {
                    this.record.saveLoginState();
                    this.record.hideKeyboard();
                    break;
                }
                break;
            // Account types arrived or were loaded from file 50: the type spinner is filled and
            // the layout refreshed.
            case 201:
                fillAccountTypeSpinner();
                RefreshLayout();
                break;
            // Rebuilds accountList from AppConfig.pendingOrders. Without tabs, page 4020 keeps
            // accounts whose lower-cased type starts with 'rzrq' and page 2050 keeps the others;
            // other pages leave the list as it is.
            case 207:
                int j;
                if (this.tabTexts == null || this.tabTexts.length <= 1) {
                    if (pageInfo.pageType == 4020) {
                        this.accountList.clear();
                        j = 0;
                        while (j < AppConfig.pendingOrders.size()) {
                            AccountInfo account = (AccountInfo) AppConfig.pendingOrders.get(j);
                            if (account != null && account.accountType.toLowerCase().startsWith("rzrq")) {
                                this.accountList.add(account);
                            }
                            j++;
                        }
                    } else if (pageInfo.pageType == 2050) {
                        this.accountList.clear();
                        j = 0;
                        while (j < AppConfig.pendingOrders.size()) {
                            AccountInfo account = (AccountInfo) AppConfig.pendingOrders.get(j);
                            if (account != null && !account.accountType.toLowerCase().startsWith("rzrq")) {
                                this.accountList.add(account);
                            }
                            j++;
                        }
                    }
                } else {
                    // With tabs, each tab's tag holds a type prefix in field 1 that is compared
                    // with the lower-cased account type, so the prefix must be lower case to
                    // match. Example: with tab 1 tagged 'rzrq', type 'RZRQZJACCOUNT' goes to tab 1
                    // and 'ZJACCOUNT' to tab 0.
                    fields = (String[]) this.tabTexts[this.tabIndex].getTag();
                    this.accountList = new Vector();
                    j = 0;
                    while (j < AppConfig.pendingOrders.size()) {
                        if (this.tabIndex == 0) {
                            // accounts matching no other tab's prefix belong to the first tab
                            boolean flag = true;
                            i = 1;
                            while (i < this.tabTexts.length) {
                                fields = (String[]) this.tabTexts[i].getTag();
                                if (!((AccountInfo) AppConfig.pendingOrders.elementAt(j)).accountType.toLowerCase().startsWith(fields[1])) {
                                    i++;
                                } else {
                                    flag = false;
                                    break;
                                }
                            }
                            if (flag) {
                                this.accountList.add(AppConfig.pendingOrders.elementAt(j));
                            }
                        } else if (((AccountInfo) AppConfig.pendingOrders.elementAt(j)).accountType.toLowerCase().startsWith(fields[1])) {
                            this.accountList.add(AppConfig.pendingOrders.elementAt(j));
                        }
                        j++;
                    }
                }
                // Brokers other than 1500 and 1501 match the remembered customer number against
                // all pending orders; those two match within the filtered list, using the 4020
                // account on tab 1. The chosen index is then applied as a selection.
                if (AppConfig.config.brokerId != 1500 && AppConfig.config.brokerId != 1501) {
                    if (!(this.record.customerNo == null || this.record.customerNo.length() <= 0 || AppConfig.pendingOrders == null || AppConfig.pendingOrders.size() <= 0)) {
                        selectMatchingAccount(this.record.customerNo, AppConfig.pendingOrders);
                    }
                } else {
                    selectMatchingAccount(this.tabIndex == 1 ? this.record.defaultCode : this.record.customerNo, this.accountList);
                }
                onAccountSelected(this.m_nSelectIndex1);
                break;
            // A 209 reply makes the page request again, sent silently.
            case 209:
                createReq(true);
                break;
            // The dynamic password answer that getData stored for the 395 reply is put into its
            // field once and then cleared.
            case 395:
                if (!AppUtil.isEmpty(this.dynPwdAnswer)) {
                    this.dynPwdEdit.setText(this.dynPwdAnswer);
                    this.dynPwdAnswer = "";
                }
                break;
            default:
                break;
        }
    }

    /**
     * Stores or forgets the session account on record according to rememberFlag, like the first
     * part of handleLogin but without touching the account files.
     */
    @Override
    public void saveSelectedAccount() {
        if (rememberFlag) {
            AccountInfo account = new AccountInfo();
            account.accountNo = AppConfig.accountSession.accountNo;
            this.record.saveTradeAccount = rememberFlag;
            this.record.customerNo = account.accountNo;
            if (this.record.accountHistory.indexOf(account.accountNo) < 0) {
                this.record.accountHistory = this.record.accountHistory + account.accountNo + "|";
            }
            this.record.saveConfig();
            return;
        }
        this.record.saveTradeAccount = rememberFlag;
        this.record.customerNo = "";
        this.record.saveConfig();
    }

    /**
     * Fills 44051 with only the MobileCode parameter, without the common parameters the other
     * builders add.
     */
    public byte[] addMobileCodeParam(LinkRequest p) {
        try {
            p.putParam("MobileCode", AppConfig.mobileCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Lists the safe-type labels in a StockDialog with code 928; the chosen index comes back
     * through DealDialogAction to selectSafeType.
     */
    public void showSafeTypeDialog() {
        if (this.safeTypes != null && this.safeTypes.length > 0) {
            String[] vals = new String[this.safeTypes.length];
            for (int i = 0; i < this.safeTypes.length; i++) {
                vals[i] = this.safeTypes[i][0];
            }
            new StockDialog(AppConfig.activity, this.m_pLayoutBase, 928, "选择安全类型", vals);
            resetDialog();
        }
    }

    /**
     * Used for actions 2 and 206: the common parameters plus Version from record.accountType2.
     */
    public byte[] addVersionParam(LinkRequest p) throws Exception {
        try {
            p.addCommonParams();
            p.putParam("Version", this.record.accountType2);
        } catch (Exception e) {
            Logger.log("error", Logger.getStackTrace(e));
        }
        return null;
    }

    /**
     * Rebuilds accountList2 for this page's type and, when it has entries, shows AccountPopup at
     * the password field's window position.
     */
    public void showAccountPopup() {
        if (this.accountRows != null && this.accountRows.size() > 0) {
            this.accountList2 = new ArrayList();
            for (int i = 0; i < this.accountRows.size(); i++) {
                if (this.accountRows.get(i)[2].equals(this.accountTypeCode)) {
                    this.accountList2.add(this.accountRows.get(i)[0]);
                }
            }
            if (this.accountList2 != null && this.accountList2.size() > 0) {
                int[] location = new int[2];
                this.passwordEdit2.getLocationInWindow(location);
                // The list spans from the password field's left edge to the right edge of the
                // body.
                int width = this.m_pBodyRect.getWidth() - location[0];
                LinearLayout accountLayout = (LinearLayout) LayoutInflater.from(getContext()).inflate(AppUtil.getLayoutId(getContext(), "tzt_accountlist"), null);
                accountLayout.setLayoutParams(new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT));
                this.accountPopup = new AccountPopup(accountLayout, width, -2);
                this.accountPopup.setBackgroundDrawable(AppConfig.activity.getResources().getDrawable(AppUtil.getDrawableId(getContext(), "tzt_account_border")));
                // Gravity 51 is TOP | LEFT, so location gives the popup's top-left corner in
                // window coordinates.
                this.accountPopup.showAtLocation(accountLayout, 51, location[0], location[1]);
                this.accountPopup.setOnDismissListener(new AccountListDismissListener(this));
            }
        }
    }

    /**
     * Rebuilds record.accountTypeCache from the reply's Grid, skipping row 0 as the header. For
     * each row, field 3 maps to field 2, field 1 to field 0, field 1 is added under field 3, and a
     * flag is stored under field 3 + field 1, read from the column passwordidentifyindex (5 when
     * absent). A negative errorNo leaves the cache untouched; the result is true either way.
     */
    @Override
    public boolean parseFundData(LinkRequest request) throws Exception {
        if (request.errorNo >= 0) {
            this.record.accountTypeCache = new KeyValueCache();
            String result = request.responseData.getString("Grid");
            if (result != null) {
                String[][] gridData = LinkRequest.splitRecords(result, request.parseLines(result).size());
                int passwordIdentifyIndex = request.responseData.getInt("passwordidentifyindex", 5);
                for (int i = 1; i < gridData.length; i++) {
                    String[] fields = gridData[i];
                    if (fields != null && fields.length > 0) {
                        this.record.accountTypeCache.putValue(fields[3], fields[2]);
                        this.record.accountTypeCache.putAltValue(fields[1], fields[0]);
                        this.record.accountTypeCache.addToMultiList(fields[3], fields[1]);
                        // An index outside the row stores the flag '235'; brokers 2300 to 2302
                        // also store '235' where that column holds '1'.
                        if (passwordIdentifyIndex < 0 || passwordIdentifyIndex >= fields.length) {
                            this.record.accountTypeCache.putFlag(fields[3] + fields[1], "235");
                        } else {
                            if ((AppConfig.config.brokerId == 2301 || AppConfig.config.brokerId == 2300 || AppConfig.config.brokerId == 2302) && fields[passwordIdentifyIndex].equals("1")) {
                                fields[passwordIdentifyIndex] = "235";
                            }
                            this.record.accountTypeCache.putFlag(fields[3] + fields[1], fields[passwordIdentifyIndex]);
                        }
                    }
                }
            }
        }
        return true;
    }

    /**
     * Dispatches a reply by action. m_bHaveSending is cleared first so validateInput accepts
     * another submit. Actions that break go on to dealAfterGetData, initData and repaint; those
     * that return skip that tail and do their own follow-up; unknown actions go to the base class.
     */
    @Override
    public synchronized void getData(LinkRequest p) throws Exception {
        this.m_bHaveSending = false;
        switch (p.action) {
            case 100:
            case 105:
                // On page 17997, if the certificate settings enable it, a login reply also starts
                // an account-list or column lookup request before the login is finished.
                if (pageInfo.pageType == 17997) {
                    if (AppConfig.config.loginSettings.certSettings.isLoaderEnabled()) {
                        this.record.dataSource = new AccountListLoader(this, AppConfig.pendingRequestD);
                        this.record.dataSource.sendRequest(p.silent);
                    } else if (AppConfig.config.loginSettings.certSettings.isLookupEnabled()) {
                        this.record.dataHolder = new ColumnLookup(this, AppConfig.pendingRequestD);
                        this.record.dataHolder.sendRequest(p.silent);
                    }
                    handleAccountResponse(p, true);
                } else {
                    handleLogin(p, true);
                }
                // After every login reply dataHolder2, when it exists, is asked for data;
                // handleLogin may have just replaced it with a fresh StockGrid.
                if (this.record.dataHolder2 != null) {
                    this.record.dataHolder2.requestData(this, true);
                }
                return;
            case 101:
                break;
            case 104:
                handleRzrqLogin(p, true);
                return;
            case 122:
                // Replies 122, 117 and 5105 go to helper objects on record, which must have been
                // created before their requests were sent.
                this.record.dataSource.parseResponse(p);
                return;
            case 117:
                this.record.dataHolder2.parseResponse(p);
                return;
            case 5105:
                this.record.dataHolder.parseResponse(p);
                return;
            case 187:
                handleLoadResponse(p);
                return;
            case 201:
                parseAccountTypes(p);
                // The account types of a successful reply are saved so SetReqErrorMsg can fall
                // back to them.
                saveMobileCode(p.responseData.getString("accounttype"));
                break;
            case 207:
                parseAccountGrid(p);
                break;
            case 209:
                showErrorMessage(p.errorMessage, 0);
                // A 209 reply ends that state: its message is shown and sendState returns to 0.
                this.sendState = 0;
                break;
            case 395:
                String codeStr = p.responseData.getString("AnswerNo");
                if (!AppUtil.isEmpty(codeStr)) {
                    this.dynPwdAnswer = codeStr;
                }
                startDialog(0, "", "动态口令已发送,请短信接收验证码!", 2);
                break;
            case 44800:
                storePid(p);
                break;
            default:
                super.getData(p);
                return;
        }
        dealAfterGetData(p);
        try {
            initData();
        } catch (Exception e2) {
            Logger.info("", "initData Error");
            Logger.log("error", Logger.getStackTrace(e2));
        }
        repaint();
    }

    /**
     * Reads the account types saved in file 50, strips a leading 'mobileCode=' and splits the rest
     * into records, one per '\r'. Content saved under another mobile code keeps its prefix.
     */
    public void loadAccountTypes() {
        FileLoader loader = new FileLoader(50, false);
        try {
            byte[] bs = loader.read();
            loader.close();
            if (bs != null && bs.length > 0) {
                String content = new String(bs);
                if (content.startsWith(AppConfig.mobileCode + "=")) {
                    content = content.substring((AppConfig.mobileCode + "=").length(), content.length());
                }
                this.accountTypeRows = LinkRequest.splitRecords(content, LinkRequest.countChar(content, '\r'));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void handleLoadResponse(LinkRequest p) throws Exception {
    }

    /**
     * Rebuilds AppConfig.riskLevels from the Grid reply: for each row after the header, column 1
     * maps to the column given by RiskLevelIndex. Example: RiskLevelIndex '3' stores row[1] mapped
     * to row[3].
     */
    protected void parseRiskLevels(LinkRequest p) {
        AppConfig.riskLevels.clear();
        String sGrid = p.responseData.getString("Grid");
        String sStockCode = p.responseData.getString("STOCKCODE");
        String sRiskIndex = p.responseData.getString("RiskLevelIndex");
        String[][] aRecords = LinkRequest.splitRecords(sGrid, LinkRequest.countChar(sGrid, '\r'));
        if (!(aRecords == null || aRecords.length <= 0 || aRecords[0].length <= 0)) {
            for (int i = 1; i < aRecords.length; i++) {
                AppConfig.riskLevels.put(aRecords[i][1], aRecords[i][AppUtil.toInt(sRiskIndex)]);
            }
        }
    }

    /**
     * Builds the login form from 'tzt_jiaoyilogin', reusing the inflated layout on later calls,
     * and wires each control. It must run before the form is used, because validateInput,
     * selectSafeType and showAccountPopup read the fields it looks up.
     */
    @Override
    public void onInit() {
        removeAllViews();
        setBackgroundColor(AppUtil.backgroundColor);
        this.headerText = newTopTextView("请输入交易账户和密码");
        if (this.loginLayout == null) {
            this.loginLayout = (RelativeLayout) LayoutInflater.from(getContext()).inflate(AppUtil.getLayoutId(getContext(), "tzt_jiaoyilogin"), null);
            this.loginLayout.setLayoutParams(new LinearLayout.LayoutParams(this.m_pBodyRect.getWidth(), this.m_pBodyRect.getHeight()));
        }
        this.accountEdit2 = (tztEditText) this.loginLayout.findViewById(AppUtil.getViewId(getContext(), "edit_account"));
        this.accountEdit2.attachKeyboard(this, this.accountEdit2);
        setLabelColor(this.accountEdit2);
        // Prefills or clears the account field from the remembered account for this page type; the
        // remember logic below can override it.
        if (pageInfo.pageType == 4020) {
            if (AppUtil.isEmpty(this.rzrqAccount)) {
                this.accountEdit2.setText("");
            } else {
                this.accountEdit2.setText(this.rzrqAccount);
            }
        } else if (pageInfo.pageType == 17997) {
            if (AppUtil.isEmpty(this.defaultHkAccount)) {
                this.accountEdit2.setText("");
            }
        } else if (AppUtil.isEmpty(this.defaultAccount)) {
            this.accountEdit2.setText("");
        }
        this.accountSpinner = (ImageView) this.loginLayout.findViewById(AppUtil.getViewId(getContext(), "countSpinner"));
        // Without a separate spinner image, the account field's own right-hand icon opens the
        // account list.
        if (this.accountSpinner != null) {
            this.accountSpinner.setOnClickListener(new AccountSpinnerClickListener(this));
        } else {
            this.accountEdit2.setRightIcon(getResources().getDrawable(AppUtil.getDrawableId(AppConfig.activity, "tzt_edittext_sippner")), true);
            this.accountEdit2.setOnIconClickListener(new AccountPopupCallback(this));
        }
        this.remindCheck = (CheckBox) this.loginLayout.findViewById(AppUtil.getViewId(getContext(), "isReminderJiaoyiAccount"));
        // A missing or hidden remember box forces rememberFlag on, since the user cannot change
        // it; visibility 0 is View.VISIBLE.
        if (this.remindCheck == null || this.remindCheck.getVisibility() != 0) {
            rememberFlag = true;
        }
        // When not remembering, the account field is cleared; when remembering, it gets the
        // remembered account for this page type, or is cleared when there is none.
        if (this.remindCheck == null || !rememberFlag) {
            if (this.remindCheck != null) {
                this.remindCheck.setChecked(false);
            }
            if (!rememberFlag) {
                this.accountEdit2.setText("");
            }
        } else {
            this.remindCheck.setChecked(true);
            if ((pageInfo.pageType == 2050 || pageInfo.pageType == 10090) && this.defaultAccount != null && !this.defaultAccount.equals("")) {
                this.accountEdit2.setText(this.defaultAccount);
            } else if (pageInfo.pageType == 4020 && this.rzrqAccount != null && !this.rzrqAccount.equals("")) {
                this.accountEdit2.setText(this.rzrqAccount);
            } else if (pageInfo.pageType != 17997 || this.defaultHkAccount == null || this.defaultHkAccount.equals("")) {
                this.accountEdit2.setText("");
            } else {
                this.accountEdit2.setText(this.defaultHkAccount);
            }
        }
        // Page 4020 gets a different account hint, except for brokers 3500 and 4400; broker 4300
        // asks for a customer code.
        if (pageInfo.pageType == 4020 && AppConfig.config.brokerId != 3500 && AppConfig.config.brokerId != 4400) {
            if (AppConfig.config.brokerId == 4300) {
                this.accountEdit2.setHint("请输入客户代码");
            } else {
                this.accountEdit2.setHint("请输入信用资金账号");
            }
        }
        this.passwordEdit2 = (tztEditText) this.loginLayout.findViewById(AppUtil.getViewId(getContext(), "edit_password"));
        setLabelColor(this.passwordEdit2);
        this.passwordEdit2.attachKeyboard(this, this.passwordEdit2);
        // 129 is Android's text-password input type, so the password is masked.
        this.passwordEdit2.setInputType(129);
        this.safeTypeSpinner = (ImageView) this.loginLayout.findViewById(AppUtil.getViewId(getContext(), "safetypeSpinner"));
        if (this.safeTypeSpinner != null) {
            this.safeTypeSpinner.setOnClickListener(new FirstButtonListener(this));
            // The safe-type spinner is shown only when there is more than one type to choose from.
            if (this.safeTypes == null || this.safeTypes.length <= 1) {
                this.safeTypeSpinner.setVisibility(View.GONE);
            } else {
                this.safeTypeSpinner.setVisibility(View.VISIBLE);
            }
        }
        this.verifyCodeEdit2 = (tztEditText) this.loginLayout.findViewById(AppUtil.getViewId(getContext(), "edit_yanzhengma"));
        setLabelColor(this.verifyCodeEdit2);
        this.verifyCodeEdit2.attachKeyboard(this, this.verifyCodeEdit2);
        this.passwordLayout2 = (LinearLayout) this.loginLayout.findViewById(AppUtil.getViewId(getContext(), "tzthtsccfttradelogincommpwdlayout"));
        // A new captcha image is created on each call and added to the third-field row; its code
        // becomes the expected value for validateInput.
        this.verifyImage = new TztValidateImageView(getContext());
        this.verifyImage.setOnClickListener(new RefreshClickListener(this));
        this.verifyImage.setCodeSize(this.record.scaleDp(60), this.record.scaleDp(43));
        this.verifyImage.setLayoutParams(new LinearLayout.LayoutParams(this.record.scaleDp(60), this.record.scaleDp(43)));
        this.verifyCode2 = this.verifyImage.getCode();
        this.passwordLayout2.addView(this.verifyImage);
        this.safeTypeLabel = (TextView) this.loginLayout.findViewById(AppUtil.getViewId(getContext(), "safetypelable"));
        // The first safe type is applied at start: it sets the selected type, the label and the
        // hint, and hides the captcha image when that type is above 0.
        if (this.safeTypes != null) {
            if (this.safeTypes.length >= 1) {
                if (this.safeTypeLabel != null) {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) this.safeTypeLabel.getLayoutParams();
                    params.rightMargin = 0;
                    this.safeTypeLabel.setLayoutParams(params);
                }
                selectSafeType(0);
                this.m_nSelectIndex2 = AppUtil.toInt(this.safeTypes[0][1]);
                if (this.safeTypeLabel != null) {
                    this.safeTypeLabel.setText(this.safeTypes[0][0]);
                }
            }
            this.verifyCodeEdit2.setHint("请输入" + this.safeTypes[0][0]);
            if (AppUtil.toInt(this.safeTypes[0][1]) > 0) {
                this.verifyImage.setVisibility(View.GONE);
            }
        }
        this.loginButton = (Button) this.loginLayout.findViewById(AppUtil.getViewId(getContext(), "login"));
        this.loginButton.setOnClickListener(loginClickListener2);
        // The remember box is looked up again and given a listener that reacts to its clicks.
        if (this.remindCheck != null) {
            this.remindCheck = (CheckBox) this.loginLayout.findViewById(AppUtil.getViewId(getContext(), "isReminderJiaoyiAccount"));
            this.remindCheck.setOnClickListener(new SaveAccountWarningListener(this));
        }
        this.findPasswordButton = (TextView) this.loginLayout.findViewById(AppUtil.getViewId(getContext(), "tzt_findpassword_btn"));
        if (this.findPasswordButton != null) {
            this.findPasswordButton.setOnClickListener(new ServerUrlListener(this));
        }
        this.openAccountView = this.loginLayout.findViewById(AppUtil.getViewId(getContext(), "tzthtsccfttradeloginkaihubtn"));
        if (this.openAccountView != null) {
            this.openAccountView.setOnClickListener(new ReloadClickListener(this));
        }
        addView(this.loginLayout);
    }

    /**
     * Fills an outgoing request by action; the builders shown here put parameters on the request
     * itself and return null. Action 100 uses the 17997 builder on that page, 209 uses
     * buildAccountParams on tabs after the first for brokers 1500 and 1501, and 5204 adds nothing.
     */
    @Override
    public byte[] setData(LinkRequest p) throws Exception {
        switch (p.action) {
            case 2:
            case 206:
                return addVersionParam(p);
            case 100:
                if (pageInfo.pageType == 17997) {
                    return buildHkLoginParams(p);
                }
                return buildLoginParams(p);
            case 101:
                return buildPagingParams(p);
            case 104:
                return buildAccountParams(p);
            case 105:
                return buildHkLoginParams(p);
            case 122:
                return this.record.dataSource.buildRequest(p);
            case 117:
                return this.record.dataHolder2.buildRequest(p);
            case 187:
                return buildLoadParams(p);
            case 201:
                return buildCellIndexParams(p);
            case 204:
            case 223:
            case 10000:
            case 40100:
                return buildLoginParams(p);
            case 207:
                return buildPagingParams(p);
            case 209:
                if (AppConfig.config.brokerId == 1500 || AppConfig.config.brokerId == 1501) {
                    if (this.tabIndex == 0) {
                        return buildLoginParams(p);
                    }
                    return buildAccountParams(p);
                }
                return buildLoginParams(p);
            case 395:
                return buildLoginParams(p);
            case 5204:
                return null;
            case 44050:
                return prepareRequest(p);
            case 44051:
                return addMobileCodeParam(p);
            case 44800:
                return buildLoginParams2(p);
            default:
                return super.setData(p);
        }
    }

    /**
     * Drop-down list of remembered account numbers (accountList2) for the current type; it reads
     * that list, so showAccountPopup must fill it before building the popup.
     */
    public class AccountPopup extends PopupWindow {
        // The login page this popup belongs to; the adapter and its listeners reach it through here.
        final TradeLoginLayout owner = TradeLoginLayout.this;
        private ListView accountListView;
        /**
         * Starts as the body width and is recomputed in the constructor from the password field's
         * position.
         */
        int xOffset = TradeLoginLayout.this.m_pBodyRect.getWidth();
        BaseAdapter listAdapter;

        public AccountPopup(View contentView, int width, int height) {
            // The height argument is replaced: the popup fits at most five rows of 45 scaled dp,
            // so eight accounts give 5 * scaleDp(45) and the list scrolls.
            super(contentView, width, Math.min(5, TradeLoginLayout.this.accountList2.size()) * TradeLoginLayout.this.record.scaleDp(45));
            int[] location = new int[2];
            TradeLoginLayout.this.passwordEdit2.getLocationInWindow(location);
            // Space from the password field's left edge to the body's right edge, less the border
            // padding.
            this.xOffset = (TradeLoginLayout.this.m_pBodyRect.getWidth() - location[0]) - TradeLoginLayout.this.m_nBorderPadding;
            this.accountListView = (ListView) contentView.findViewById(AppUtil.getViewId(TradeLoginLayout.this.getContext(), "listView"));
            this.accountListView.setVerticalFadingEdgeEnabled(false);
            this.accountListView.setVerticalScrollBarEnabled(false);
            this.accountListView.setHorizontalScrollBarEnabled(false);
            this.accountListView.setDivider(TradeLoginLayout.this.getContext().getResources().getDrawable(AppUtil.getDrawableId(TradeLoginLayout.this.getContext(), "tzt_listviewdivider_white")));
            this.listAdapter = new AccountListAdapter(this, TradeLoginLayout.this);
            this.accountListView.setAdapter(this.listAdapter);
            this.accountListView.setOnItemClickListener(new AccountItemClickListener(this, TradeLoginLayout.this));
            setFocusable(true);
            // An empty BitmapDrawable background together with setOutsideTouchable lets a touch
            // outside the popup close it.
            setBackgroundDrawable(new BitmapDrawable());
            setOutsideTouchable(true);
            setTouchable(true);
            update();
        }
    }
}
