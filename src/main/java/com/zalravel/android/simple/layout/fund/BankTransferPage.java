/*
 * Runs a bank transfer form page for three account kinds, whose field tags start with trade_,
 * traderzrq_ and tradefutures_, each with bank2sc, sc2bank and bankbalance layouts picked by page
 * type. The constructor points bankInfo at one of the shared record caches, and onInit builds the
 * rows and runs updateFieldVisibility. That method calls applyFieldState on each field to fill the
 * currency and bank spinners from the cache, to show or hide the amount and password rows, and to
 * start lookups through pendingRequestTag and createReq. setData fills each outgoing request's
 * parameters by action code. getData stores the replies in record.bundleA, bundleB or bundleC, and
 * doDealAfterGetData refreshes the fields from them. Pressing confirm runs the page's confirm
 * builder, which checks the inputs and opens a dialog, and DealDialogAction then sends the
 * matching transfer or balance request; m_bHaveSending from the base class marks a request in
 * flight throughout.
 */
package com.zalravel.android.simple.layout.fund;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.PageLayout;
import com.zalravel.android.simple.base.ButtonEvent;
import com.zalravel.android.simple.base.LinkRequest;
import com.zalravel.android.simple.base.Rect2;
import com.zalravel.android.simple.base.tztEditText;
import com.zalravel.android.simple.tool.Logger;
import com.zalravel.android.simple.tool.UiConfigBuilder;
import com.zalravel.android.simple.tool.tztSpinner;

import java.util.LinkedList;

/**
 * Extends PageLayout and works through its inherited state: pageInfo for the page type, title and
 * parsed grid, record for the three caches and the dialog title, m_pBodyRect for layout, and
 * m_bHaveSending as the in-flight request marker that createReq tests and the send methods set.
 */
public class BankTransferPage extends PageLayout {

    private TextView titleView;
    /**
     * Names the field tag whose lookup createReq should build. applyFieldState sets it just before
     * calling createReq, and doDealAfterGetData clears it when a 194 or 406 reply arrives. While
     * it is empty createReq matches no branch and sends nothing.
     */
    private String pendingRequestTag;
    // selects which account session the trade requests are built from
    private int transferMode;
    /**
     * Non-empty only when the constructor found broker 3600 with PARAM_INFO_HSSTRING equal to
     * succ2xjt. While it is non-empty, action 126 replies go to handleBankSuccess instead of
     * through the generic error-or-back handling in getData.
     */
    private String successUrl;
    /**
     * Cache that the spinners, password flags and amounts are read from. It always points at
     * record.bundleA, bundleB or bundleC, or is null. The reply handlers repoint it:
     * saveBankAccountsOnly to bundleA, saveBankAccounts to bundleC, and handleKyResponse to
     * bundleB or bundleC. It is package-private, so code in the same package can read or replace
     * it.
     */
    KeyValueCache bankInfo;

    /**
     * Attached to every currency spinner when applyFieldState fills it in mode 2. It is created
     * once in the constructor with this page as its argument, so refills reuse the same listener
     * object.
     */
    private AdapterView.OnItemSelectedListener currencySelectListener;
    /**
     * Attached to every bank spinner when applyFieldState fills it in mode 2. Like
     * currencySelectListener it is built once per page and shared by all layouts.
     */
    private AdapterView.OnItemSelectedListener bankSelectListener;

    /**
     * style is passed to PageLayout and also stored as pageInfo.pageType, which every later switch
     * in this class keys on. The steps run in a fixed order: page type, cache, transferMode,
     * successUrl, title, and only then onInit. onInit fills spinners from bankInfo and reads
     * transferMode through the amount fields, so both must be settled before it runs.
     */
    public BankTransferPage(Activity activity, View parent, int style, Rect2 rect) {
        super(activity, parent, rect, style, false);
        pendingRequestTag = "";
        transferMode = 0;
        successUrl = "";
        currencySelectListener = new BankTypeSelectListener(this);
        bankSelectListener = new PwdClearOnSelectListener(this);
        // Gravity value 3 is Gravity.LEFT in the Android API, so the page content aligns to the
        // left edge.
        setGravity(3);
        pageInfo.pageType = style;
        // Broker 1602 gets its body rectangle recomputed by setHaveNotToolBar before any row is
        // laid out. For every other broker m_pBodyRect stays as the base constructor left it.
        if (AppConfig.config.brokerId == 1602) {
            m_pBodyRect = setHaveNotToolBar(true, m_pBodyRect);
        }

        // bankInfo stays null for futures page types and for pages whose cache is not yet filled.
        // Every later use checks for null (applyFieldState leaves the spinners empty then).
        switch (pageInfo.pageType) {
        case 2130:
        case 2131:
        case 2133:
            // Trade page types 2130, 2131 and 2133 start from bundleA, the cache that
            // saveBankAccountsOnly fills with amounts and fund accounts.
            if (record.bundleA != null) {
                bankInfo = record.bundleA;
            }
            break;
        case 4016:
        case 4017:
        case 4021:
            // Traderzrq page types 4016, 4017 and 4021 start from bundleB, the cache that
            // handleKyResponse writes on every page except 4702.
            if (record.bundleB != null) {
                bankInfo = record.bundleB;
            }
            break;
        }
        // The trade request builders take branch code, account, account type and password from
        // AppConfig.addressLoader when transferMode is 1, and from AppConfig.accountSession when
        // it is 0. The traderzrq and futures sc2bank amount rows also test it for brokers 1600 and
        // 1602.
        if (AppConfig.isHqPage(pageInfo.pageType)) {
            transferMode = 1;
        } else {
            transferMode = 0;
        }
        // The initial successUrl is the current PARAM_HTTPServer value. It only decides which
        // branch getData and handleBankSuccess take, because handleBankSuccess replaces it with
        // the stored preference before use.
        if (AppConfig.config.brokerId == 3600) {
            String szPARAM = AppUtil.getParam("PARAM_INFO_HSSTRING", true);
            if ("succ2xjt".equals(szPARAM)) {
                successUrl = AppUtil.getParam("PARAM_HTTPServer", true);
            }
        }
        // setTitle must run before onInit, because onInit reads pageInfo.title to build the top
        // text view.
        setTitle();
        onInit();
    }

    /**
     * Returns true for brokers 2700, 2702 and 3600 only. applyFieldState uses it on the sc2bank
     * amount rows: for these brokers the row is shown and its amount lookup requested, and for all
     * others the row is hidden.
     */
    private boolean isFuturesProduct() {
        boolean isFutures = false;
        switch (AppConfig.config.brokerId) {
        case 2700:
        case 2702:
        case 3600:
            isFutures = true;
            break;
        }
        return isFutures;
    }

    /**
     * Returns true for brokers 1200, 1201 and 3500 only. Every confirm builder and validate helper
     * checks the password fields only when this holds. For any other broker an empty password
     * never stops the confirmation dialog.
     */
    private boolean needsPasswordDialog() {
        boolean needsDialog = false;
        switch (AppConfig.config.brokerId) {
        case 1200:
        case 1201:
        case 3500:
            needsDialog = true;
            break;
        }
        return needsDialog;
    }

    /**
     * Handles action 406 replies. It parses the Grid text into pageInfo.gridData and takes the
     * kyindex column of the last row as the available amount. If kyindex is missing (-1), the
     * empty string is stored instead. For example, a grid parsed into three rows with kyindex 4
     * yields gridData[2][4]. It always returns true, and with no Grid it changes nothing.
     */
    private boolean handleKyResponse(LinkRequest req) throws Exception {
        boolean ok = true;
        String szIndex = req.responseData.getString("Grid");
        if (szIndex != null) {
            int iLen = LinkRequest.countRows(szIndex, 10);
            pageInfo.gridData = LinkRequest.parseGrid(szIndex, iLen);
            req.responseData.getInt("ZJKYIndex", -1);
            int iINDEX = -1;
            iINDEX = req.responseData.getInt("KZCDBIndex", -1);
            if (iINDEX > -1) {

            }
            iINDEX = req.responseData.getInt("kyindex", -1);
            String szValue = "";
            if (iINDEX > -1) {
                // Only the last grid row is read, so a reply with several data rows contributes
                // just its final one.
                szValue = pageInfo.gridData[pageInfo.gridData.length - 1][iINDEX];
            }
            // The amount is written into the futures cache on the futures-to-bank page and into the
            // margin-trading cache otherwise, and bankInfo switches to that cache. A page using the
            // trade cache therefore shows this amount only after that switch.
            KeyValueCache kyCache = pageInfo.pageType == 4702 ? record.bundleC : record.bundleB;
            if (kyCache != null) {
                // The key is the currency text followed by the bank text, read from the current
                // fields. This is the same key applyFieldState mode 2 passes to getAvailable, so
                // currency A with bank B is stored and later read under AB.
                kyCache.setAvailable(getCurrencyValue() + getBankValue(), szValue);
                bankInfo = kyCache;
            }
        }
        return ok;
    }

    /**
     * Called from onInit once the rows exist. For each layout it first sets the amount field in
     * mode 1, then fills the currency spinner and then the bank spinner in mode 2, and last sets
     * the password rows in mode 1. That order is needed because the bank list is keyed on the
     * chosen currency, and the password flags on the chosen currency plus bank.
     */
    private void updateFieldVisibility() {
        switch (pageInfo.pageType) {
        case 2131:
            applyFieldState(findViewWithTag("trade_sc2bank_kequjine"), 1, "");
            applyFieldState(findViewWithTag("trade_sc2bank_currencytype"), 2, "");
            applyFieldState(findViewWithTag("trade_sc2bank_banktype"), 2, "");
            applyFieldState(findViewWithTag("trade_sc2bank_bankpwd"), 1, "");
            applyFieldState(findViewWithTag("trade_sc2bank_zjpwd"), 1, "");
            break;

        case 2130:
            applyFieldState(findViewWithTag("trade_bank2sc_kequjine"), 1, "");
            applyFieldState(findViewWithTag("trade_bank2sc_currencytype"), 2, "");
            applyFieldState(findViewWithTag("trade_bank2sc_banktype"), 2, "");
            applyFieldState(findViewWithTag("trade_bank2sc_bankpwd"), 1, "");
            applyFieldState(findViewWithTag("trade_bank2sc_zjpwd"), 1, "");
            break;

        case 2133:
            applyFieldState(findViewWithTag("trade_bankbalance_kequjine"), 1, "");
            applyFieldState(findViewWithTag("trade_bankbalance_currencytype"), 2, "");
            applyFieldState(findViewWithTag("trade_bankbalance_banktype"), 2, "");
            applyFieldState(findViewWithTag("trade_bankbalance_bankpwd"), 1, "");
            applyFieldState(findViewWithTag("trade_bankbalance_zjpwd"), 1, "");
            // Mode -1 matches neither 1 nor 2. Only the transfermoney branch's unconditional
            // hiding of view 3000 takes effect, so the balance layout never shows an amount to
            // transfer.
            applyFieldState(findViewWithTag("trade_bankbalance_transfermoney"), -1, "");
            break;
        case 4016:
            applyFieldState(findViewWithTag("traderzrq_bank2sc_kequjine"), 1, "");
            applyFieldState(findViewWithTag("traderzrq_bank2sc_currencytype"), 2, "");
            applyFieldState(findViewWithTag("traderzrq_bank2sc_banktype"), 2, "");
            applyFieldState(findViewWithTag("traderzrq_bank2sc_bankpwd"), 1, "");
            applyFieldState(findViewWithTag("traderzrq_bank2sc_zjpwd"), 1, "");
            // Broker 2103 restyles this layout: the two spinners get the tztspinnerbg drawable,
            // and the amount and bankpwd fields get tzt_spinnerbg04. Each lookup is null-checked
            // because findViewWithTag returns null when the layout lacks that tag.
            if (AppConfig.config.brokerId == 2103) {
                if (findViewWithTag("traderzrq_bank2sc_currencytype") != null) {
                    findViewWithTag("traderzrq_bank2sc_currencytype").setBackgroundResource(AppUtil.getDrawableId(
                            getContext(), "tztspinnerbg"));
                }
                if (findViewWithTag("traderzrq_bank2sc_banktype") != null) {
                    findViewWithTag("traderzrq_bank2sc_banktype").setBackgroundResource(AppUtil.getDrawableId(getContext(),
                            "tztspinnerbg"));
                }
                if (findViewWithTag("traderzrq_bank2sc_transfermoney") != null) {
                    findViewWithTag("traderzrq_bank2sc_transfermoney").setBackgroundResource(AppUtil.getDrawableId(
                            getContext(), "tzt_spinnerbg04"));
                }
                if (findViewWithTag("traderzrq_bank2sc_bankpwd") != null) {
                    findViewWithTag("traderzrq_bank2sc_bankpwd").setBackgroundResource(AppUtil.getDrawableId(getContext(),
                            "tzt_spinnerbg04"));
                }
            }
            break;
        case 4017:
            applyFieldState(findViewWithTag("traderzrq_sc2bank_kequjine"), 1, "");
            applyFieldState(findViewWithTag("traderzrq_sc2bank_currencytype"), 2, "");
            applyFieldState(findViewWithTag("traderzrq_sc2bank_banktype"), 2, "");
            applyFieldState(findViewWithTag("traderzrq_sc2bank_bankpwd"), 1, "");
            applyFieldState(findViewWithTag("traderzrq_sc2bank_zjpwd"), 1, "");
            // Same broker-2103 restyling as page 4016. Here the zjpwd field, rather than the
            // bankpwd field, receives the second background next to the amount field.
            if (AppConfig.config.brokerId == 2103) {
                if (findViewWithTag("traderzrq_sc2bank_currencytype") != null) {
                    findViewWithTag("traderzrq_sc2bank_currencytype").setBackgroundResource(AppUtil.getDrawableId(
                            getContext(), "tztspinnerbg"));
                }
                if (findViewWithTag("traderzrq_sc2bank_banktype") != null) {
                    findViewWithTag("traderzrq_sc2bank_banktype").setBackgroundResource(AppUtil.getDrawableId(getContext(),
                            "tztspinnerbg"));
                }
                if (findViewWithTag("traderzrq_sc2bank_transfermoney") != null) {
                    findViewWithTag("traderzrq_sc2bank_transfermoney").setBackgroundResource(AppUtil.getDrawableId(
                            getContext(), "tzt_spinnerbg04"));
                }
                if (findViewWithTag("traderzrq_sc2bank_zjpwd") != null) {
                    findViewWithTag("traderzrq_sc2bank_zjpwd").setBackgroundResource(AppUtil.getDrawableId(getContext(),
                            "tzt_spinnerbg04"));
                }
            }
            break;
        case 4021:
            applyFieldState(findViewWithTag("traderzrq_bankbalance_kequjine"), 1, "");
            applyFieldState(findViewWithTag("traderzrq_bankbalance_currencytype"), 2, "");
            applyFieldState(findViewWithTag("traderzrq_bankbalance_banktype"), 2, "");
            applyFieldState(findViewWithTag("traderzrq_bankbalance_bankpwd"), 1, "");
            applyFieldState(findViewWithTag("traderzrq_bankbalance_zjpwd"), 1, "");
            applyFieldState(findViewWithTag("traderzrq_bankbalance_transfermoney"), -1, "");
            // Broker 2103 restyling for the traderzrq balance layout covers the two spinners and
            // the bankpwd field. The transfermoney row was hidden just above, so it is left alone.
            if (AppConfig.config.brokerId == 2103) {
                if (findViewWithTag("traderzrq_bankbalance_currencytype") != null) {
                    findViewWithTag("traderzrq_bankbalance_currencytype").setBackgroundResource(AppUtil.getDrawableId(
                            getContext(), "tztspinnerbg"));
                }
                if (findViewWithTag("traderzrq_bankbalance_banktype") != null) {
                    findViewWithTag("traderzrq_bankbalance_banktype").setBackgroundResource(AppUtil.getDrawableId(
                            getContext(), "tztspinnerbg"));
                }
                if (findViewWithTag("traderzrq_bankbalance_bankpwd") != null) {
                    findViewWithTag("traderzrq_bankbalance_bankpwd").setBackgroundResource(AppUtil.getDrawableId(
                            getContext(), "tzt_spinnerbg04"));
                }
            }
            break;
        // Futures layouts only start the currency lookup (action 176) here. Their spinners and
        // password rows are set up in doDealAfterGetData, once saveBankAccounts has filled bundleC
        // from the reply.
        case 4701:
            applyFieldState(findViewWithTag("tradefutures_bank2sc_currencytype"), 1, "");
            break;
        case 4702:
            applyFieldState(findViewWithTag("tradefutures_sc2bank_currencytype"), 1, "");
            break;
        case 4703:
            applyFieldState(findViewWithTag("tradefutures_bankbalance_currencytype"), 1, "");
            break;
        }
    }

    // mode 1 sets up visibility and may start a request, mode 2 fills spinners and values from bankInfo
    final void applyFieldState(View view, int mode, String s) {
        // Without bankInfo (no login of this account kind yet) the spinners stay empty.
        if (view == null || mode == 2 && bankInfo == null && view instanceof tztSpinner)
            return;
        // The tag is cast to String, so a view whose tag has another type throws
        // ClassCastException here. A tag that AppUtil.isEmpty reports as empty is skipped.
        String szKey = (String) view.getTag();
        if (AppUtil.isEmpty(szKey))
            return;
        // Currency spinner. In mode 2 its items are bankInfo.getKeyList(), the first item is
        // selected, and the shared currency listener is attached. getCurrencyValue later reads
        // this field's text as the first part of every cache key.
        if (szKey.equals("trade_bank2sc_currencytype")) {
            if (mode == 2) {
                ArrayAdapter arrayAdapter = new ArrayAdapter<String>(AppConfig.activity,
                        AppUtil.getLayoutId(getContext(), "tzt_simple_spinner_item"));
                arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                LinkedList list = bankInfo.getKeyList();
                if (list != null && list.size() >= 0) {
                    for (int i = 0; i < list.size(); i++)
                        arrayAdapter.add(list.get(i));

                }
                ((tztSpinner) view).setAdapter(arrayAdapter);
                ((tztSpinner) view).setSelection(0);
                ((tztSpinner) view).setOnItemSelectedListener(currencySelectListener);
            }
        } else if (szKey.equals("trade_bank2sc_banktype")) {
            if (mode == 2) {
                ArrayAdapter arrayAdapter = new ArrayAdapter<String>(AppConfig.activity,
                        AppUtil.getLayoutId(getContext(), "tzt_simple_spinner_item"));
                arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                LinkedList list = bankInfo.getMultiList(getCurrencyValue());
                if (list != null && list.size() >= 0) {
                    for (int i = 0; i < list.size(); i++)
                        arrayAdapter.add(list.get(i));

                }
                ((tztSpinner) view).setAdapter(arrayAdapter);
                ((tztSpinner) view).setSelection(0);
                ((tztSpinner) view).setOnItemSelectedListener(bankSelectListener);
            }
        } else if (szKey.equals("trade_bank2sc_kequjine")) {
            // Visibility 0 is View.VISIBLE and 8 is View.GONE. This layout has no amount lookup,
            // so view 2000 is hidden in any mode, including the mode-2 refresh after a 194 reply.
            findViewById(2000).setVisibility(8);
        } else if (szKey.equals("trade_bank2sc_bankpwd")) {
            // Mode 1 shows view 4000 when checkFlag on the currency+bank key with flag 3 holds,
            // and hides it otherwise. Without bankInfo the default true keeps it shown. Each
            // layout uses its own pair of flags: 3 and 4 for bank2sc, 1 and 2 for sc2bank, 5 and 6
            // for bankbalance.
            if (mode == 1) {
                boolean re = true;
                if (bankInfo != null) {
                    re = bankInfo.checkFlag(getCurrencyValue() + getBankValue(), "3", true);
                }
                if (re)
                    findViewById(4000).setVisibility(0);
                else
                    findViewById(4000).setVisibility(8);
                // Input type 129 is TYPE_CLASS_TEXT combined with TYPE_TEXT_VARIATION_PASSWORD, so
                // the entered text is masked.
                if (view instanceof tztEditText) {
                    ((tztEditText) view).setInputType(129);
                }
            }
        } else if (szKey.equals("trade_bank2sc_zjpwd")) {
            // Flag 4 decides view 5000, with default false, so without bankInfo the row stays
            // hidden. The confirm builders only require this field while view 5000 is visible, so
            // a hidden row never blocks a transfer.
            if (mode == 1) {
                boolean re = false;
                if (bankInfo != null) {
                    re = bankInfo.checkFlag(getCurrencyValue() + getBankValue(), "4", false);
                }
                if (re)
                    findViewById(5000).setVisibility(0);
                else
                    findViewById(5000).setVisibility(8);
                if (view instanceof tztEditText) {
                    ((tztEditText) view).setInputType(129);
                }
            }
        } else if (szKey.equals("trade_sc2bank_currencytype")) {
            // Same spinner setup as the bank2sc layout, under the sc2bank layout's own tag.
            if (mode == 2) {
                ArrayAdapter arrayAdapter = new ArrayAdapter<String>(AppConfig.activity,
                        AppUtil.getLayoutId(getContext(), "tzt_simple_spinner_item"));
                arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                LinkedList list = bankInfo.getKeyList();
                if (list != null && list.size() >= 0) {
                    for (int i = 0; i < list.size(); i++)
                        arrayAdapter.add(list.get(i));

                }
                ((tztSpinner) view).setAdapter(arrayAdapter);
                ((tztSpinner) view).setSelection(0);
                ((tztSpinner) view).setOnItemSelectedListener(currencySelectListener);
            }
        } else if (szKey.equals("trade_sc2bank_banktype")) {
            if (mode == 2) {
                ArrayAdapter arrayAdapter = new ArrayAdapter<String>(AppConfig.activity,
                        AppUtil.getLayoutId(getContext(), "tzt_simple_spinner_item"));
                arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                LinkedList list = bankInfo.getMultiList(getCurrencyValue());
                if (list != null && list.size() >= 0) {
                    for (int i = 0; i < list.size(); i++)
                        arrayAdapter.add(list.get(i));

                }
                ((tztSpinner) view).setAdapter(arrayAdapter);
                ((tztSpinner) view).setSelection(0);
                ((tztSpinner) view).setOnItemSelectedListener(bankSelectListener);
            }
        } else if (szKey.equals("trade_sc2bank_kequjine")) {
            // For futures brokers, mode 1 shows view 2000 and sends the action 194 lookup through
            // createReq. When the reply arrives, doDealAfterGetData calls this branch again in
            // mode 2. For all other brokers the row is hidden and nothing is requested.
            if (mode == 1) {
                if (isFuturesProduct()) {
                    findViewById(2000).setVisibility(0);
                    // pendingRequestTag must be set before createReq, which chooses the request
                    // solely from it.
                    pendingRequestTag = szKey;
                    createReq(false);
                } else {
                    findViewById(2000).setVisibility(8);
                }
            } else if (mode == 2) {
                // Mode 2 writes getAvailable for the current currency+bank key into the field, or
                // s when bankInfo is null. For example, key AB stored by saveBankAccountsOnly
                // shows that row's available column.
                String str = s;
                if (bankInfo != null) {
                    str = bankInfo.getAvailable(getCurrencyValue() + getBankValue());
                }
                UiConfigBuilder.setViewText(this, szKey, str);
            }
        } else if (szKey.equals("trade_sc2bank_bankpwd")) {
            // Flags 1 and 2 govern the sc2bank layout's password rows, with the same defaults as
            // on bank2sc: true for the bankpwd row and false for the zjpwd row.
            if (mode == 1) {
                boolean re = true;
                if (bankInfo != null) {
                    re = bankInfo.checkFlag(getCurrencyValue() + getBankValue(), "1", true);
                }
                if (re)
                    findViewById(4000).setVisibility(0);
                else
                    findViewById(4000).setVisibility(8);
                if (view instanceof tztEditText) {
                    ((tztEditText) view).setInputType(129);
                }
            }
        } else if (szKey.equals("trade_sc2bank_zjpwd")) {
            if (mode == 1) {
                boolean re = false;
                if (bankInfo != null) {
                    re = bankInfo.checkFlag(getCurrencyValue() + getBankValue(), "2", false);
                }
                if (re)
                    findViewById(5000).setVisibility(0);
                else
                    findViewById(5000).setVisibility(8);
                if (view instanceof tztEditText) {
                    ((tztEditText) view).setInputType(129);
                }
            }
        } else if (szKey.equals("trade_bankbalance_currencytype")) {
            // Balance layout spinners are filled the same way as the transfer layouts' spinners.
            if (mode == 2) {
                ArrayAdapter arrayAdapter = new ArrayAdapter<String>(AppConfig.activity,
                        AppUtil.getLayoutId(getContext(), "tzt_simple_spinner_item"));
                arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                LinkedList list = bankInfo.getKeyList();
                if (list != null && list.size() >= 0) {
                    for (int i = 0; i < list.size(); i++)
                        arrayAdapter.add(list.get(i));

                }
                ((tztSpinner) view).setAdapter(arrayAdapter);
                ((tztSpinner) view).setSelection(0);
                ((tztSpinner) view).setOnItemSelectedListener(currencySelectListener);
            }
        } else if (szKey.equals("trade_bankbalance_banktype")) {
            if (mode == 2) {
                ArrayAdapter arrayAdapter = new ArrayAdapter<String>(AppConfig.activity,
                        AppUtil.getLayoutId(getContext(), "tzt_simple_spinner_item"));
                arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                LinkedList list = bankInfo.getMultiList(getCurrencyValue());
                if (list != null && list.size() >= 0) {
                    for (int i = 0; i < list.size(); i++)
                        arrayAdapter.add(list.get(i));

                }
                ((tztSpinner) view).setAdapter(arrayAdapter);
                ((tztSpinner) view).setSelection(0);
                ((tztSpinner) view).setOnItemSelectedListener(bankSelectListener);
            }
        } else if (szKey.equals("trade_bankbalance_kequjine")) {
            // The trade balance layout has no available-amount row, so view 2000 is hidden in
            // every mode.
            findViewById(2000).setVisibility(8);
        } else if (szKey.equals("trade_bankbalance_bankpwd")) {
            // Flags 5 and 6 govern the balance layout's password rows. View 4000 defaults to shown
            // and view 5000 to hidden when bankInfo is null.
            if (mode == 1) {
                boolean re = true;
                if (bankInfo != null) {
                    re = bankInfo.checkFlag(getCurrencyValue() + getBankValue(), "5", true);
                }
                if (re)
                    findViewById(4000).setVisibility(0);
                else
                    findViewById(4000).setVisibility(8);
                if (view instanceof tztEditText) {
                    ((tztEditText) view).setInputType(129);
                }
            }
        } else if (szKey.equals("trade_bankbalance_zjpwd")) {
            if (mode == 1) {
                boolean re = false;
                if (bankInfo != null) {
                    re = bankInfo.checkFlag(getCurrencyValue() + getBankValue(), "6", false);
                }
                if (re)
                    findViewById(5000).setVisibility(0);
                else
                    findViewById(5000).setVisibility(8);
                if (view instanceof tztEditText) {
                    ((tztEditText) view).setInputType(129);
                }
            }
        } else if (szKey.equals("traderzrq_bank2sc_currencytype")) {
            // The traderzrq branches mirror the trade ones field for field, and keep the same flag
            // pairing per layout.
            if (mode == 2) {
                ArrayAdapter arrayAdapter = new ArrayAdapter<String>(AppConfig.activity,
                        AppUtil.getLayoutId(getContext(), "tzt_simple_spinner_item"));
                arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                LinkedList list = bankInfo.getKeyList();
                if (list != null && list.size() >= 0) {
                    for (int i = 0; i < list.size(); i++)
                        arrayAdapter.add(list.get(i));

                }
                ((tztSpinner) view).setAdapter(arrayAdapter);
                ((tztSpinner) view).setSelection(0);
                ((tztSpinner) view).setOnItemSelectedListener(currencySelectListener);
            }
        } else if (szKey.equals("traderzrq_bank2sc_banktype")) {
            if (mode == 2) {
                ArrayAdapter arrayAdapter = new ArrayAdapter<String>(AppConfig.activity,
                        AppUtil.getLayoutId(getContext(), "tzt_simple_spinner_item"));
                arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                LinkedList list = bankInfo.getMultiList(getCurrencyValue());
                if (list != null && list.size() >= 0) {
                    for (int i = 0; i < list.size(); i++)
                        arrayAdapter.add(list.get(i));

                }
                ((tztSpinner) view).setAdapter(arrayAdapter);
                ((tztSpinner) view).setSelection(0);
                ((tztSpinner) view).setOnItemSelectedListener(bankSelectListener);
            }
        } else if (szKey.equals("traderzrq_bank2sc_kequjine")) {
            // Hidden in any mode, as on the trade bank2sc layout.
            findViewById(2000).setVisibility(8);
        } else if (szKey.equals("traderzrq_bank2sc_bankpwd")) {
            if (mode == 1) {
                boolean re = true;
                if (bankInfo != null) {
                    re = bankInfo.checkFlag(getCurrencyValue() + getBankValue(), "3", true);
                }
                if (re)
                    findViewById(4000).setVisibility(0);
                else
                    findViewById(4000).setVisibility(8);
                if (view instanceof tztEditText) {
                    ((tztEditText) view).setInputType(129);
                }
            }
        } else if (szKey.equals("traderzrq_bank2sc_zjpwd")) {
            if (mode == 1) {
                boolean re = false;
                if (bankInfo != null) {
                    re = bankInfo.checkFlag(getCurrencyValue() + getBankValue(), "4", false);
                }
                if (re)
                    findViewById(5000).setVisibility(0);
                else
                    findViewById(5000).setVisibility(8);
                if (view instanceof tztEditText) {
                    ((tztEditText) view).setInputType(129);
                }
            }
        } else if (szKey.equals("traderzrq_sc2bank_currencytype")) {
            if (mode == 2) {
                ArrayAdapter arrayAdapter = new ArrayAdapter<String>(AppConfig.activity,
                        AppUtil.getLayoutId(getContext(), "tzt_simple_spinner_item"));
                arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                LinkedList list = bankInfo.getKeyList();
                if (list != null && list.size() >= 0) {
                    for (int i = 0; i < list.size(); i++)
                        arrayAdapter.add(list.get(i));

                }
                ((tztSpinner) view).setAdapter(arrayAdapter);
                ((tztSpinner) view).setSelection(0);
                ((tztSpinner) view).setOnItemSelectedListener(currencySelectListener);
            }
        } else if (szKey.equals("traderzrq_sc2bank_banktype")) {
            if (mode == 2) {
                ArrayAdapter arrayAdapter = new ArrayAdapter<String>(AppConfig.activity,
                        AppUtil.getLayoutId(getContext(), "tzt_simple_spinner_item"));
                arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                LinkedList list = bankInfo.getMultiList(getCurrencyValue());
                if (list != null && list.size() >= 0) {
                    for (int i = 0; i < list.size(); i++)
                        arrayAdapter.add(list.get(i));

                }
                ((tztSpinner) view).setAdapter(arrayAdapter);
                ((tztSpinner) view).setSelection(0);
                ((tztSpinner) view).setOnItemSelectedListener(bankSelectListener);
            }
        } else if (szKey.equals("traderzrq_sc2bank_kequjine")) {
            // This differs from the trade version. When transferMode is 1 and the broker is 1600
            // or 1602, the row is hidden without any lookup. Otherwise futures brokers get the
            // action 406 lookup, which createReq builds with extra argument 1, and other brokers
            // get a hidden row.
            if (mode == 1) {
                if (transferMode == 1
                        && (AppConfig.config.brokerId == 1600 || AppConfig.config.brokerId == 1602)) {
                    findViewById(2000).setVisibility(8);
                } else if (isFuturesProduct()) {
                    findViewById(2000).setVisibility(0);
                    pendingRequestTag = szKey;
                    createReq(false);
                } else {
                    findViewById(2000).setVisibility(8);
                }
            } else if (mode == 2) {
                // Mode 2 runs after the 406 reply, once handleKyResponse has stored the amount
                // under currency+bank and repointed bankInfo to the cache it wrote.
                String str = s;
                if (bankInfo != null) {
                    str = bankInfo.getAvailable(getCurrencyValue() + getBankValue());
                }
                UiConfigBuilder.setViewText(this, szKey, str);
            }
        } else if (szKey.equals("traderzrq_sc2bank_bankpwd")) {
            if (mode == 1) {
                boolean re = true;
                if (bankInfo != null) {
                    re = bankInfo.checkFlag(getCurrencyValue() + getBankValue(), "1", true);
                }
                if (re)
                    findViewById(4000).setVisibility(0);
                else
                    findViewById(4000).setVisibility(8);
                if (view instanceof tztEditText) {
                    ((tztEditText) view).setInputType(129);
                }
            }
        } else if (szKey.equals("traderzrq_sc2bank_zjpwd")) {
            // This branch alone checks that view 5000 exists before reading the flag, so a layout
            // without that view skips the whole step, including the input type change.
            if (mode == 1 && findViewById(5000) != null) {
                boolean re = false;
                if (bankInfo != null) {
                    re = bankInfo.checkFlag(getCurrencyValue() + getBankValue(), "2", false);
                }
                if (re)
                    findViewById(5000).setVisibility(0);
                else
                    findViewById(5000).setVisibility(8);
                if (view instanceof tztEditText) {
                    ((tztEditText) view).setInputType(129);
                }
            }
        } else if (szKey.equals("traderzrq_bankbalance_currencytype")) {
            if (mode == 2) {
                ArrayAdapter arrayAdapter = new ArrayAdapter<String>(AppConfig.activity,
                        AppUtil.getLayoutId(getContext(), "tzt_simple_spinner_item"));
                arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                LinkedList list = bankInfo.getKeyList();
                if (list != null && list.size() >= 0) {
                    for (int i = 0; i < list.size(); i++)
                        arrayAdapter.add(list.get(i));

                }
                ((tztSpinner) view).setAdapter(arrayAdapter);
                ((tztSpinner) view).setSelection(0);
                ((tztSpinner) view).setOnItemSelectedListener(currencySelectListener);
            }
        } else if (szKey.equals("traderzrq_bankbalance_banktype")) {
            if (mode == 2) {
                ArrayAdapter arrayAdapter = new ArrayAdapter<String>(AppConfig.activity,
                        AppUtil.getLayoutId(getContext(), "tzt_simple_spinner_item"));
                arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                LinkedList list = bankInfo.getMultiList(getCurrencyValue());
                if (list != null && list.size() >= 0) {
                    for (int i = 0; i < list.size(); i++)
                        arrayAdapter.add(list.get(i));

                }
                ((tztSpinner) view).setAdapter(arrayAdapter);
                ((tztSpinner) view).setSelection(0);
                ((tztSpinner) view).setOnItemSelectedListener(bankSelectListener);
            }
        } else if (szKey.equals("traderzrq_bankbalance_kequjine")) {
            findViewById(2000).setVisibility(8);
        } else if (szKey.equals("tradefutures_bank2sc_currencytype")) {
            // On futures layouts, mode 1 of the currency field starts the action 176 lookup
            // instead of filling the spinner. Mode 2 fills it later from bundleC, and only if
            // bankInfo is set by then, because of the guard at the top.
            if (mode == 1) {
                pendingRequestTag = szKey;
                createReq(false);
            } else if (mode == 2) {
                ArrayAdapter arrayAdapter = new ArrayAdapter<String>(AppConfig.activity,
                        AppUtil.getLayoutId(getContext(), "tzt_simple_spinner_item"));
                arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                LinkedList list = bankInfo.getKeyList();
                if (list != null && list.size() >= 0) {
                    for (int i = 0; i < list.size(); i++)
                        arrayAdapter.add(list.get(i));

                }
                ((tztSpinner) view).setAdapter(arrayAdapter);
                ((tztSpinner) view).setSelection(0);
                ((tztSpinner) view).setOnItemSelectedListener(currencySelectListener);
            }
        } else if (szKey.equals("tradefutures_bank2sc_banktype")) {
            if (mode == 2) {
                ArrayAdapter arrayAdapter = new ArrayAdapter<String>(AppConfig.activity,
                        AppUtil.getLayoutId(getContext(), "tzt_simple_spinner_item"));
                arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                LinkedList list = bankInfo.getMultiList(getCurrencyValue());
                if (list != null && list.size() >= 0) {
                    for (int i = 0; i < list.size(); i++)
                        arrayAdapter.add(list.get(i));

                }
                ((tztSpinner) view).setAdapter(arrayAdapter);
                ((tztSpinner) view).setSelection(0);
                ((tztSpinner) view).setOnItemSelectedListener(bankSelectListener);
            }
        } else if (szKey.equals("tradefutures_bank2sc_kequjine")) {
            // The futures bank2sc layout hides view 2000 in any mode. doDealAfterGetData calls
            // this branch in mode 1 after the 176 reply.
            findViewById(2000).setVisibility(8);
        } else if (szKey.equals("tradefutures_bank2sc_bankpwd")) {
            if (mode == 1) {
                boolean re = true;
                if (bankInfo != null) {
                    re = bankInfo.checkFlag(getCurrencyValue() + getBankValue(), "3", true);
                }
                if (re)
                    findViewById(4000).setVisibility(0);
                else
                    findViewById(4000).setVisibility(8);
                if (view instanceof tztEditText) {
                    ((tztEditText) view).setInputType(129);
                }
            }
        } else if (szKey.equals("tradefutures_bank2sc_zjpwd")) {
            if (mode == 1) {
                boolean re = false;
                if (bankInfo != null) {
                    re = bankInfo.checkFlag(getCurrencyValue() + getBankValue(), "4", false);
                }
                if (re)
                    findViewById(5000).setVisibility(0);
                else
                    findViewById(5000).setVisibility(8);
                if (view instanceof tztEditText) {
                    ((tztEditText) view).setInputType(129);
                }
            }
        } else if (szKey.equals("tradefutures_sc2bank_currencytype")) {
            if (mode == 1) {
                pendingRequestTag = szKey;
                createReq(false);
            } else if (mode == 2) {
                ArrayAdapter arrayAdapter = new ArrayAdapter<String>(AppConfig.activity,
                        AppUtil.getLayoutId(getContext(), "tzt_simple_spinner_item"));
                arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                LinkedList list = bankInfo.getKeyList();
                if (list != null && list.size() >= 0) {
                    for (int i = 0; i < list.size(); i++)
                        arrayAdapter.add(list.get(i));

                }
                ((tztSpinner) view).setAdapter(arrayAdapter);
                ((tztSpinner) view).setSelection(0);
                ((tztSpinner) view).setOnItemSelectedListener(currencySelectListener);
            }
        } else if (szKey.equals("tradefutures_sc2bank_banktype")) {
            if (mode == 2) {
                ArrayAdapter arrayAdapter = new ArrayAdapter<String>(AppConfig.activity,
                        AppUtil.getLayoutId(getContext(), "tzt_simple_spinner_item"));
                arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                LinkedList list = bankInfo.getMultiList(getCurrencyValue());
                if (list != null && list.size() >= 0) {
                    for (int i = 0; i < list.size(); i++)
                        arrayAdapter.add(list.get(i));

                }
                ((tztSpinner) view).setAdapter(arrayAdapter);
                ((tztSpinner) view).setSelection(0);
                ((tztSpinner) view).setOnItemSelectedListener(bankSelectListener);
            }
        } else if (szKey.equals("tradefutures_sc2bank_kequjine")) {
            // Same rule as traderzrq_sc2bank_kequjine, but createReq builds the 406 request with
            // extra argument 2. For a 4702 page the reply amount lands in bundleC.
            if (mode == 1) {
                if (transferMode == 1
                        && (AppConfig.config.brokerId == 1600 || AppConfig.config.brokerId == 1602)) {
                    findViewById(2000).setVisibility(8);
                } else if (isFuturesProduct()) {
                    findViewById(2000).setVisibility(0);
                    pendingRequestTag = szKey;
                    createReq(false);
                } else {
                    findViewById(2000).setVisibility(8);
                }
            } else if (mode == 2) {
                String str = s;
                if (bankInfo != null) {
                    str = bankInfo.getAvailable(getCurrencyValue() + getBankValue());
                }
                UiConfigBuilder.setViewText(this, szKey, str);
            }
        } else if (szKey.equals("tradefutures_sc2bank_bankpwd")) {
            if (mode == 1) {
                boolean re = true;
                if (bankInfo != null) {
                    re = bankInfo.checkFlag(getCurrencyValue() + getBankValue(), "1", true);
                }
                if (re)
                    findViewById(4000).setVisibility(0);
                else
                    findViewById(4000).setVisibility(8);
                if (view instanceof tztEditText) {
                    ((tztEditText) view).setInputType(129);
                }
            }
        } else if (szKey.equals("tradefutures_sc2bank_zjpwd")) {
            if (mode == 1) {
                boolean re = false;
                if (bankInfo != null) {
                    re = bankInfo.checkFlag(getCurrencyValue() + getBankValue(), "2", false);
                }
                if (re)
                    findViewById(5000).setVisibility(0);
                else
                    findViewById(5000).setVisibility(8);
                if (view instanceof tztEditText) {
                    ((tztEditText) view).setInputType(129);
                }
            }
        } else if (szKey.equals("tradefutures_bankbalance_currencytype")) {
            if (mode == 1) {
                pendingRequestTag = szKey;
                createReq(false);
            } else if (mode == 2) {
                ArrayAdapter arrayAdapter = new ArrayAdapter<String>(AppConfig.activity,
                        AppUtil.getLayoutId(getContext(), "tzt_simple_spinner_item"));
                arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                LinkedList list = bankInfo.getKeyList();
                if (list != null && list.size() >= 0) {
                    for (int i = 0; i < list.size(); i++)
                        arrayAdapter.add(list.get(i));

                }
                ((tztSpinner) view).setAdapter(arrayAdapter);
                ((tztSpinner) view).setSelection(0);
                ((tztSpinner) view).setOnItemSelectedListener(currencySelectListener);
            }
        } else if (szKey.equals("tradefutures_bankbalance_banktype")) {
            if (mode == 2) {
                ArrayAdapter arrayAdapter = new ArrayAdapter<String>(AppConfig.activity,
                        AppUtil.getLayoutId(getContext(), "tzt_simple_spinner_item"));
                arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                LinkedList list = bankInfo.getMultiList(getCurrencyValue());
                if (list != null && list.size() >= 0) {
                    for (int i = 0; i < list.size(); i++)
                        arrayAdapter.add(list.get(i));

                }
                ((tztSpinner) view).setAdapter(arrayAdapter);
                ((tztSpinner) view).setSelection(0);
                ((tztSpinner) view).setOnItemSelectedListener(bankSelectListener);
            }
        } else if (szKey.equals("tradefutures_bankbalance_kequjine")) {
            // The futures balance layout hides view 2000 in any mode.
            findViewById(2000).setVisibility(8);
        } else if (szKey.equals("tradefutures_bankbalance_bankpwd")) {
            if (mode == 1) {
                boolean re = true;
                if (bankInfo != null) {
                    re = bankInfo.checkFlag(getCurrencyValue() + getBankValue(), "5", true);
                }
                if (re)
                    findViewById(4000).setVisibility(0);
                else
                    findViewById(4000).setVisibility(8);
                if (view instanceof tztEditText) {
                    ((tztEditText) view).setInputType(129);
                }
            }
        } else if (szKey.equals("traderzrq_bankbalance_bankpwd")) {
            // Flag 5 with default true, as on the trade balance layout.
            if (mode == 1) {
                boolean re = true;
                if (bankInfo != null) {
                    re = bankInfo.checkFlag(getCurrencyValue() + getBankValue(), "5", true);
                }
                if (re)
                    findViewById(4000).setVisibility(0);
                else
                    findViewById(4000).setVisibility(8);
                if (view instanceof tztEditText) {
                    ((tztEditText) view).setInputType(129);
                }
            }
        } else if (szKey.equals("traderzrq_bankbalance_zjpwd")) {
            if (mode == 1) {
                boolean re = false;
                if (bankInfo != null) {
                    re = bankInfo.checkFlag(getCurrencyValue() + getBankValue(), "6", false);
                }
                if (re)
                    findViewById(5000).setVisibility(0);
                else
                    findViewById(5000).setVisibility(8);
                if (view instanceof tztEditText) {
                    ((tztEditText) view).setInputType(129);
                }
            }
        } else if (szKey.equals("trade_bankbalance_transfermoney")) {
            // Balance layouts hide view 3000 in every mode. updateFieldVisibility reaches this
            // branch with mode -1.
            findViewById(3000).setVisibility(8);
        } else if (szKey.equals("traderzrq_bankbalance_transfermoney")) {
            findViewById(3000).setVisibility(8);
        } else if (szKey.equals("tradefutures_bankbalance_zjpwd")) {
            if (mode == 1) {
                boolean re = false;
                if (bankInfo != null) {
                    re = bankInfo.checkFlag(getCurrencyValue() + getBankValue(), "6", false);
                }
                if (re)
                    findViewById(5000).setVisibility(0);
                else
                    findViewById(5000).setVisibility(8);
                if (view instanceof tztEditText) {
                    ((tztEditText) view).setInputType(129);
                }
            }
        } else if (szKey.equals("tradefutures_bankbalance_transfermoney")) {
            findViewById(3000).setVisibility(8);
        } else if (szKey.equals("tradefutures_bankbalance_kequjine")) {
            findViewById(2000).setVisibility(8);
        } else if (szKey.equals("tradefutures_bankbalance_bankpwd")) {
            if (mode == 1) {
                boolean re = true;
                if (bankInfo != null) {
                    re = bankInfo.checkFlag(getCurrencyValue() + getBankValue(), "5", true);
                }
                if (re)
                    findViewById(4000).setVisibility(0);
                else
                    findViewById(4000).setVisibility(8);
                if (view instanceof tztEditText) {
                    ((tztEditText) view).setInputType(129);
                }
            }
        } else if (szKey.equals("tradefutures_bankbalance_zjpwd")) {
            if (mode == 1) {
                boolean re = false;
                if (bankInfo != null) {
                    re = bankInfo.checkFlag(getCurrencyValue() + getBankValue(), "6", false);
                }
                if (re)
                    findViewById(5000).setVisibility(0);
                else
                    findViewById(5000).setVisibility(8);
                if (view instanceof tztEditText) {
                    ((tztEditText) view).setInputType(129);
                }
            }
        } else if (szKey.equals("tradefutures_bankbalance_transfermoney")) {
            findViewById(3000).setVisibility(8);
        }
    }

    /**
     * Parameters for action 406: the addressLoader account, StartPos 0 and MaxCount 100. Like
     * every builder here it only sets parameters on r and returns null. An exception while setting
     * them is logged and swallowed, so setData still returns normally.
     */
    private byte[] buildAccountPagingRequest(LinkRequest r) throws Exception {
        try {
            r.reset();
            r.setParam("account", AppConfig.addressLoader.account);
            r.setParam("StartPos", "0");
            r.setParam("MaxCount", "100");
        } catch (Exception e) {
            Logger.log("error", Logger.getStackTrace(e));
        }
        return null;
    }

    /**
     * Parameters for action 369. The bankpwd field goes out as BankPassword and the zjpwd field as
     * FetchPassword. With bankInfo null all four values stay empty strings, passwords included,
     * even if the fields hold text.
     */
    private byte[] buildFuturesBankbalanceRequest(LinkRequest r) throws Exception {
        String POBankIndent = "";
        String POFundPassword = "";
        String POBankPassword = "";
        String pszMoneyType = "";
        if (bankInfo != null) {
            // getAltValue maps the selected bank text to what was stored for it, as
            // saveBankAccounts does with putAltValue. getValue does the same for the currency
            // text.
            POBankIndent = bankInfo.getAltValue(getBankValue());
            pszMoneyType = bankInfo.getValue(getCurrencyValue());
            POFundPassword = UiConfigBuilder.getViewText(this, "tradefutures_bankbalance_bankpwd");
            POBankPassword = UiConfigBuilder.getViewText(this, "tradefutures_bankbalance_zjpwd");
        }
        try {
            r.reset();
            r.setParam("BankIndent", POBankIndent);
            r.setParam("BankPassword", POFundPassword);
            r.setParam("FetchPassword", POBankPassword);
            r.setParam("MONEYTYPE", pszMoneyType);
        } catch (Exception e) {
            Logger.log("error", Logger.getStackTrace(e));
        }
        return null;
    }

    /**
     * Parameters for action 367, shared by both futures directions. Page 4701 sends BankDirection
     * 0 and page 4702 sends 1, each with its own layout's amount and passwords. On any other page
     * type the direction, amount and passwords go out empty.
     */
    private byte[] buildFuturesTransferRequest(LinkRequest r) throws Exception {
        String POBankIndent = "";
        String POFundPassword = "";
        String POBankPassword = "";
        String pszDirection = "";
        String pszMoneyType = "";
        String POMoneyValue = "";
        if (bankInfo != null) {
            POBankIndent = bankInfo.getAltValue(getBankValue());
            pszMoneyType = bankInfo.getValue(getCurrencyValue());
        }
        switch (pageInfo.pageType) {
        case 4701:
            POFundPassword = UiConfigBuilder.getViewText(this, "tradefutures_bank2sc_bankpwd");
            POBankPassword = UiConfigBuilder.getViewText(this, "tradefutures_bank2sc_zjpwd");
            pszDirection = "0";
            POMoneyValue = UiConfigBuilder.getViewText(this, "tradefutures_bank2sc_transfermoney");
            break;
        case 4702:
            POFundPassword = UiConfigBuilder.getViewText(this, "tradefutures_sc2bank_bankpwd");
            POBankPassword = UiConfigBuilder.getViewText(this, "tradefutures_sc2bank_zjpwd");
            pszDirection = "1";
            POMoneyValue = UiConfigBuilder.getViewText(this, "tradefutures_sc2bank_transfermoney");
            break;
        }
        try {
            r.reset();
            r.setParam("BankIndent", POBankIndent);
            r.setParam("BankDirection", pszDirection);
            r.setParam("BankVolume", POMoneyValue);
            r.setParam("FETCHPASSWORD", POBankPassword);
            r.setParam("BANKPASSWORD", POFundPassword);
            r.setParam("money_type", pszMoneyType);
        } catch (Exception e) {
            Logger.log("error", Logger.getStackTrace(e));
        }
        return null;
    }

    /**
     * Parameters for action 176: StartPos 0 and MaxCount 100, with no account, unlike
     * buildAccountPagingRequest.
     */
    private byte[] buildPagingRequest(LinkRequest r) throws Exception {
        try {
            r.reset();
            r.setParam("StartPos", "0");
            r.setParam("MaxCount", "100");
        } catch (Exception e) {
            Logger.log("error", Logger.getStackTrace(e));
        }
        return null;
    }

    /**
     * Parameters for action 427. The zjpwd field goes out as FetchPassword and the bankpwd field
     * as BankPassword. All four values stay empty when bankInfo is null, and the account comes
     * from addressLoader whatever transferMode is.
     */
    private byte[] buildTraderzrqBankbalanceRequest(LinkRequest r) throws Exception {
        String POFundPassword = "";
        String POBankPassword = "";
        String POBankIndent = "";
        String POMoneyType = "";
        if (bankInfo != null) {
            POFundPassword = UiConfigBuilder.getViewText(this, "traderzrq_bankbalance_zjpwd");
            POBankPassword = UiConfigBuilder.getViewText(this, "traderzrq_bankbalance_bankpwd");
            POBankIndent = bankInfo.getAltValue(getBankValue());
            POMoneyType = bankInfo.getValue(getCurrencyValue());
        }
        try {
            r.reset();
            r.setParam("account", AppConfig.addressLoader.account);
            r.setParam("FetchPassword", POFundPassword);
            r.setParam("BankPassword", POBankPassword);
            r.setParam("BankIndent", POBankIndent);
            r.setParam("MoneyType", POMoneyType);
        } catch (Exception e) {
            Logger.log("error", Logger.getStackTrace(e));
        }
        return null;
    }

    /**
     * Parameters for action 425, used by both traderzrq directions: page 4016 gives BankDirection
     * 0 and page 4017 gives 1. The bank and currency codes need bankInfo, while passwords and
     * amount are read from the page's own fields even when bankInfo is null.
     */
    private byte[] buildTraderzrqTransferRequest(LinkRequest r) throws Exception {
        String POFundPassword = "";
        String POBankPassword = "";
        String POBankIndent = "";
        String pszDirection = "";
        String pszMoneyType = "";
        String POMoneyValue = "";
        if (bankInfo != null) {
            POBankIndent = bankInfo.getAltValue(getBankValue());
            pszMoneyType = bankInfo.getValue(getCurrencyValue());
        }
        switch (pageInfo.pageType) {
        case 4016:
            pszDirection = "0";
            POFundPassword = UiConfigBuilder.getViewText(this, "traderzrq_bank2sc_zjpwd");
            POBankPassword = UiConfigBuilder.getViewText(this, "traderzrq_bank2sc_bankpwd");
            POMoneyValue = UiConfigBuilder.getViewText(this, "traderzrq_bank2sc_transfermoney");
            break;
        case 4017:
            pszDirection = "1";
            POFundPassword = UiConfigBuilder.getViewText(this, "traderzrq_sc2bank_zjpwd");
            POBankPassword = UiConfigBuilder.getViewText(this, "traderzrq_sc2bank_bankpwd");
            POMoneyValue = UiConfigBuilder.getViewText(this, "traderzrq_sc2bank_transfermoney");
            break;
        }
        try {
            r.reset();
            r.setParam("account", AppConfig.addressLoader.account);
            r.setParam("FetchPassword", POFundPassword);
            r.setParam("BankPassword", POBankPassword);
            r.setParam("BankIndent", POBankIndent);
            r.setParam("BankDirection", pszDirection);
            r.setParam("BankVolume", POMoneyValue);
            r.setParam("MONEYTYPE", pszMoneyType);
        } catch (Exception e) {
            Logger.log("error", Logger.getStackTrace(e));
        }
        return null;
    }

    /**
     * Parameters for action 128. transferMode decides where branch code, account, account type and
     * login password come from: 0 for accountSession, 1 for addressLoader, and any other value
     * leaves them empty. The bankpwd field goes out as BankPassword and the zjpwd field as
     * FetchPassword.
     */
    private byte[] buildTradeBankbalanceRequest(LinkRequest r) throws Exception {
        String POYybCode = "";
        String POZJZH = "";
        String POPubCode = "";
        String POPassword = "";
        String POBankIndent = "";
        String POFundPassword = "";
        String POBankPassword = "";
        String pszMoneyType = "";
        switch (transferMode) {
        case 0:
            POYybCode = AppConfig.accountSession.yybCode;
            POZJZH = AppConfig.accountSession.account;
            POPubCode = AppConfig.accountSession.accountType;
            POPassword = AppConfig.accountSession.password;
            break;
        case 1:
            POYybCode = AppConfig.addressLoader.yybCode;
            POZJZH = AppConfig.addressLoader.account;
            POPubCode = AppConfig.addressLoader.accountType;
            POPassword = AppConfig.addressLoader.password;
            break;
        }
        if (bankInfo != null) {
            POBankIndent = bankInfo.getAltValue(getBankValue());
            pszMoneyType = bankInfo.getValue(getCurrencyValue());
            POFundPassword = UiConfigBuilder.getViewText(this, "trade_bankbalance_bankpwd");
            POBankPassword = UiConfigBuilder.getViewText(this, "trade_bankbalance_zjpwd");
        }
        try {
            r.reset();
            r.setParam("YybCode", POYybCode);
            r.setParam("account", POZJZH);
            r.setParam("accounttype", POPubCode);
            r.setParam("password", POPassword);
            r.setParam("BankIndent", POBankIndent);
            r.setParam("BankPassword", POFundPassword);
            r.setParam("FetchPassword", POBankPassword);
            r.setParam("MONEYTYPE", pszMoneyType);
        } catch (Exception e) {
            Logger.log("error", Logger.getStackTrace(e));
        }
        return null;
    }

    /**
     * Parameters for action 126, used by both trade directions; the direction and field set follow
     * the page type (2130 gives 0, 2131 gives 1). For example, on page 2131 with 500 in the amount
     * field, the request carries BankDirection 1 and BankVolume 500.
     */
    private byte[] buildTradeTransferRequest(LinkRequest r) throws Exception {
        String POYybCode = "";
        String POZJZH = "";
        String POPubCode = "";
        String POPassword = "";
        String POBankIndent = "";
        String POFundPassword = "";
        String POBankPassword = "";
        String pszDirection = "";
        String pszMoneyType = "";
        String POMoneyValue = "";
        switch (transferMode) {
        case 0:
            POYybCode = AppConfig.accountSession.yybCode;
            POZJZH = AppConfig.accountSession.account;
            POPubCode = AppConfig.accountSession.accountType;
            POPassword = AppConfig.accountSession.password;
            break;
        case 1:
            POYybCode = AppConfig.addressLoader.yybCode;
            POZJZH = AppConfig.addressLoader.account;
            POPubCode = AppConfig.addressLoader.accountType;
            POPassword = AppConfig.addressLoader.password;
            break;
        }
        if (bankInfo != null) {
            POBankIndent = bankInfo.getAltValue(getBankValue());
            pszMoneyType = bankInfo.getValue(getCurrencyValue());
        }
        switch (pageInfo.pageType) {
        case 2130:
            POFundPassword = UiConfigBuilder.getViewText(this, "trade_bank2sc_bankpwd");
            POBankPassword = UiConfigBuilder.getViewText(this, "trade_bank2sc_zjpwd");
            pszDirection = "0";
            POMoneyValue = UiConfigBuilder.getViewText(this, "trade_bank2sc_transfermoney");
            break;
        case 2131:
            POFundPassword = UiConfigBuilder.getViewText(this, "trade_sc2bank_bankpwd");
            POBankPassword = UiConfigBuilder.getViewText(this, "trade_sc2bank_zjpwd");
            pszDirection = "1";
            POMoneyValue = UiConfigBuilder.getViewText(this, "trade_sc2bank_transfermoney");
            break;
        }
        try {
            r.reset();
            r.setParam("YybCode", POYybCode);
            r.setParam("account", POZJZH);
            r.setParam("accounttype", POPubCode);
            r.setParam("password", POPassword);
            r.setParam("BankIndent", POBankIndent);
            r.setParam("BankPassword", POFundPassword);
            r.setParam("FetchPassword", POBankPassword);
            r.setParam("BankDirection", pszDirection);
            r.setParam("MONEYTYPE", pszMoneyType);
            r.setParam("BankVolume", POMoneyValue);
        } catch (Exception e) {
            Logger.log("error", Logger.getStackTrace(e));
        }
        return null;
    }

    /**
     * Password step of the traderzrq bank2sc confirmation, run only for needsPasswordDialog
     * brokers. It first rejects an empty bankpwd while view 4000 is shown, then an empty zjpwd
     * while view 5000 is shown. On a rejection it opens an error dialog and returns the empty
     * string, so confirmTransfer opens nothing; otherwise szReq comes back unchanged.
     */
    private String validateBank2scPasswords(String szReq) {
        if (needsPasswordDialog()) {
            if (findViewById(4000).getVisibility() == 0
                    && AppUtil.isEmpty(UiConfigBuilder.getViewText(this, "traderzrq_bank2sc_bankpwd"))) {
                // Dialog id 941 with type 3 carries every input error on this page; only the
                // message text differs between checks.
                startDialog(941, record.dialogTitle, "\u8BF7\u8F93\u5165\u94F6\u884C\u5BC6\u7801", 3);
                return "";
            }
            if (findViewById(5000).getVisibility() == 0
                    && AppUtil.isEmpty(UiConfigBuilder.getViewText(this, "traderzrq_bank2sc_zjpwd"))) {
                startDialog(941, record.dialogTitle, "\u8BF7\u8F93\u5165\u8D44\u91D1\u5BC6\u7801", 3);
                return "";
            }
        }
        return szReq;
    }

    /**
     * Same two checks as validateBank2scPasswords, on the traderzrq sc2bank fields.
     */
    private String validateSc2bankPasswords(String szReq) {
        if (needsPasswordDialog()) {
            if (findViewById(4000).getVisibility() == 0
                    && AppUtil.isEmpty(UiConfigBuilder.getViewText(this, "traderzrq_sc2bank_bankpwd"))) {
                startDialog(941, record.dialogTitle, "\u8BF7\u8F93\u5165\u94F6\u884C\u5BC6\u7801", 3);
                return "";
            }
            if (findViewById(5000).getVisibility() == 0
                    && AppUtil.isEmpty(UiConfigBuilder.getViewText(this, "traderzrq_sc2bank_zjpwd"))) {
                startDialog(941, record.dialogTitle, "\u8BF7\u8F93\u5165\u8D44\u91D1\u5BC6\u7801", 3);
                return "";
            }
        }
        return szReq;
    }

    /**
     * Same two checks, on the traderzrq balance fields.
     */
    private String validateBankbalancePasswords(String szReq) {
        if (needsPasswordDialog()) {
            if (findViewById(4000).getVisibility() == 0
                    && AppUtil.isEmpty(UiConfigBuilder.getViewText(this, "traderzrq_bankbalance_bankpwd"))) {
                startDialog(941, record.dialogTitle, "\u8BF7\u8F93\u5165\u94F6\u884C\u5BC6\u7801", 3);
                return "";
            }
            if (findViewById(5000).getVisibility() == 0
                    && AppUtil.isEmpty(UiConfigBuilder.getViewText(this, "traderzrq_bankbalance_zjpwd"))) {
                startDialog(941, record.dialogTitle, "\u8BF7\u8F93\u5165\u8D44\u91D1\u5BC6\u7801", 3);
                return "";
            }
        }
        return szReq;
    }

    /**
     * Same two checks on the trade balance fields. The trade transfer builders do the same checks
     * inline instead.
     */
    private String validateTradeBankbalancePasswords(String szReq) {
        if (needsPasswordDialog()) {
            if (findViewById(4000).getVisibility() == 0
                    && AppUtil.isEmpty(UiConfigBuilder.getViewText(this, "trade_bankbalance_bankpwd"))) {
                startDialog(941, record.dialogTitle, "\u8BF7\u8F93\u5165\u94F6\u884C\u5BC6\u7801", 3);
                return "";
            }
            if (findViewById(5000).getVisibility() == 0
                    && AppUtil.isEmpty(UiConfigBuilder.getViewText(this, "trade_bankbalance_zjpwd"))) {
                startDialog(941, record.dialogTitle, "\u8BF7\u8F93\u5165\u8D44\u91D1\u5BC6\u7801", 3);
                return "";
            }
        }
        return szReq;
    }

    @Override
    public void DealDialogAction(int iPage, int nType, String szReq) {
        if (nType == 23) {
            switch (iPage) {
            case 2130:
                sendTradeBank2scQuery();
                break;
            case 2131:
                sendTradeSc2bankQuery();
                break;
            case 2133:
                sendTradeBankbalanceQuery();
                break;
            case 4016:
                sendTraderBank2scRequest();
                break;
            case 4017:
                sendTraderSc2bankRequest();
                break;
            case 4021:
                sendTraderBankbalanceRequest();
                break;
            case 4701:
                sendFuturesBank2scRequest();
                break;
            case 4702:
                sendFuturesSc2bankRequest();
                break;
            case 4703:
                sendFuturesBankbalanceRequest();
                break;
            }
        }
    }

    @Override
    public void SetReqErrorMsg(String szMsg, int mNum, LinkRequest ar) {
        if (m_bHaveSending) {
            sendData(false, true, 100);
        }
        if (mNum == -1)
            return;
        if (AppUtil.isEmpty(szMsg))
            return;
        // Silent comes from createReq's bOnlyDisNet. updateFieldVisibility passes false, and the
        // send methods set it to false, so their errors are shown.
        if (ar.silent) {
            return;
        }
        if (ar.errorNo < 0) {
            startDialog(pageInfo.pageType, "", szMsg, 3);
        } else {
            showErrorMessage(szMsg, mNum);
        }
    }

    /**
     * Passes pageInfo.title to the base setTitle with two empty extra texts.
     */
    public void refreshTitle() {
        setTitle(pageInfo.title, "", "");
    }

    /**
     * Called from getData for action 126 with the reply's error message and its AnswerNo. With a
     * successUrl, the URL is rebuilt from the tztbankscsuccessurl preference plus the answer
     * number, stored as PARAM_HTTPServer, and page 1608 is opened; preference P with answer 7
     * gives P7. Otherwise a type-1 dialog shows msg.
     */
    public void handleBankSuccess(String msg, String url) {
        if (!AppUtil.isEmpty(successUrl)) {
            // The earlier value is discarded here, so every success builds the URL afresh from the
            // preference rather than appending to a previous answer number.
            successUrl = AppConfig.getPreferences().getValue("tztbankscsuccessurl", 1);
            successUrl = successUrl + url;
            AppUtil.setParam("PARAM_HTTPServer", successUrl);
            ChangePage(1608, false);
        } else {
            startDialog(941, record.dialogTitle, msg, 1);
        }
    }

    /**
     * Parameters for action 194. Without bProtocol2013 the fields go as one Hsstring made of CR LF
     * separated key= lines with empty values. With it they go as separate parameters, with
     * MONEYTYPE set to 0. Errors are logged with android.util.Log rather than Logger.
     */
    public byte[] buildFundQueryRequest(LinkRequest r) throws Exception {
        try {
            r.reset();
            r.setParam("StartPos", "0");
            r.setParam("MaxCount", "100");
            if (!AppConfig.bProtocol2013) {
                r.setParam("Hsstring", "\r\nFUNDACCOUNT=\r\nMONEYTYPE=\r\nDirection=\r\n");
            } else {
                r.setParam("FUNDACCOUNT", "");
                r.setParam("MONEYTYPE", "0");
            }
        } catch (Exception e) {
            Log.e("error", Log.getStackTraceString(e));
        }
        return null;
    }

    /**
     * The result is the first part of every cache key, and getBankValue supplies the second:
     * currency A with bank B gives key AB for checkFlag, getAvailable and setAvailable.
     */
    public String getCurrencyValue() {
        // The first non-empty value wins, in this fixed order of field tags. Only one page layout
        // is built at a time, so normally only its own field answers. The futures tags come last
        // in this chain.
        String POMoneyType = UiConfigBuilder.getViewText(this, "trade_bank2sc_currencytype");
        if (AppUtil.isEmpty(POMoneyType)) {
            POMoneyType = UiConfigBuilder.getViewText(this, "trade_sc2bank_currencytype");
            if (AppUtil.isEmpty(POMoneyType)) {
                POMoneyType = UiConfigBuilder.getViewText(this, "trade_bankbalance_currencytype");
                if (AppUtil.isEmpty(POMoneyType)) {
                    POMoneyType = UiConfigBuilder.getViewText(this, "traderzrq_bank2sc_currencytype");
                    if (AppUtil.isEmpty(POMoneyType)) {
                        POMoneyType = UiConfigBuilder.getViewText(this, "traderzrq_sc2bank_currencytype");
                        if (AppUtil.isEmpty(POMoneyType)) {
                            POMoneyType = UiConfigBuilder.getViewText(this, "traderzrq_bankbalance_currencytype");
                            if (AppUtil.isEmpty(POMoneyType)) {
                                POMoneyType = UiConfigBuilder.getViewText(this, "tradefutures_bank2sc_currencytype");
                                if (AppUtil.isEmpty(POMoneyType)) {
                                    POMoneyType = UiConfigBuilder.getViewText(this, "tradefutures_sc2bank_currencytype");
                                    if (AppUtil.isEmpty(POMoneyType)) {
                                        POMoneyType = UiConfigBuilder.getViewText(this, "tradefutures_bankbalance_currencytype");
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return POMoneyType;
    }

    /**
     * Handles action 176 replies into record.bundleC, creating it when absent. A grid of exactly
     * two rows whose first row has one column is passed over with ok still true. Otherwise all
     * five column indices must be present, or ok becomes false and nothing is stored. Row 0 is
     * never read, and each data row is read at fixed columns 0 to 3, so every non-empty data row
     * must have at least four columns.
     */
    public boolean saveBankAccounts(LinkRequest r) throws Exception {
        boolean ok = true;
        int iPASSWORDIDENTIFYINDEX = 5;
        r.responseData.getString("MaxCount");
        String szIndex = r.responseData.getString("Grid");
        if (szIndex != null && szIndex.length() > 0) {
            int iLen = LinkRequest.countRows(szIndex, 10);
            String sz[][] = LinkRequest.parseGrid(szIndex, iLen);
            int iINDEX = -1;
            iINDEX = r.responseData.getInt("availableindex", -1);
            int iINDEX_ACCOUNT;
            iINDEX_ACCOUNT = r.responseData.getInt("fundaccountindex", -1);
            int iINDEX_BANKNAME = -1;
            iINDEX_BANKNAME = r.responseData.getInt("banknameindex", -1);
            int iINDEX_CURRENCYNAME;
            iINDEX_CURRENCYNAME = r.responseData.getInt("currencyindex", -1);
            int iINDEX_CURRENCYVALUE;
            iINDEX_CURRENCYVALUE = r.responseData.getInt("currencycodeindex", -1);
            if (sz == null || sz.length != 2 || sz[0].length != 1) {
                if (iINDEX < 0 || iINDEX_BANKNAME < 0 || iINDEX_CURRENCYNAME < 0 || iINDEX_ACCOUNT < 0
                        || iINDEX_CURRENCYVALUE < 0) {
                    ok = false;
                } else {
                    if (record.bundleC == null) {
                        record.bundleC = new KeyValueCache();
                    }

                    // The password flag column defaults to 5 when the reply names none.
                    iPASSWORDIDENTIFYINDEX = r.responseData.getInt("passwordidentifyindex", 5);
                    for (int n = 1; n < sz.length; n++) {
                        if (sz[n] == null || sz[n].length <= 0)
                            continue;
                        // Column 3 keys the value from column 2 and the bank list entry from
                        // column 1, and column 1 keys the alt value from column 0. The spinners
                        // and request builders read these back through getKeyList, getMultiList,
                        // getValue and getAltValue.
                        record.bundleC.putValue(sz[n][3], sz[n][2]);
                        record.bundleC.putAltValue(sz[n][1], sz[n][0]);
                        record.bundleC.addToMultiList(sz[n][3], sz[n][1]);
                        // The flag is rewritten per broker before it is stored under column 3 plus
                        // column 1. Brokers 2300 to 2302 turn 1 into 235 and keep other values,
                        // 1200 always stores 235, and 3800 always stores 123456. Other brokers
                        // store the column unchanged, and a row too short for the column gets 235.
                        if (iPASSWORDIDENTIFYINDEX >= 0 && iPASSWORDIDENTIFYINDEX < sz[n].length) {
                            if (AppConfig.config.brokerId == 2300 || AppConfig.config.brokerId == 2301
                                    || AppConfig.config.brokerId == 2302) {
                                if (sz[n][iPASSWORDIDENTIFYINDEX].equals("1")) {
                                    sz[n][iPASSWORDIDENTIFYINDEX] = "235";
                                }
                            } else if (AppConfig.config.brokerId == 1200) {
                                sz[n][iPASSWORDIDENTIFYINDEX] = "235";
                            } else if (AppConfig.config.brokerId == 3800) {
                                sz[n][iPASSWORDIDENTIFYINDEX] = "123456";
                            }
                            record.bundleC.putFlag(sz[n][3] + sz[n][1], sz[n][iPASSWORDIDENTIFYINDEX]);
                        } else {
                            record.bundleC.putFlag(sz[n][3] + sz[n][1], "235");
                        }
                    }

                    // Available amounts and fund accounts are written into bundleC only
                    // when bundleA already exists. bankInfo switches to the futures cache
                    // only on that same condition.
                    if (record.bundleA != null) {
                        for (int n = 1; n < sz.length; n++) {
                            if (sz[n] == null || sz[n].length <= 0) {
                                continue;
                            }
                            // A row is used only when all five indices fall inside it. For
                            // example, with the largest index 6, a row of 6 columns is skipped and
                            // a row of 7 is used.
                            if (iINDEX < sz[n].length && iINDEX_ACCOUNT < sz[n].length
                                    && iINDEX_BANKNAME < sz[n].length && iINDEX_CURRENCYNAME < sz[n].length
                                    && iINDEX_CURRENCYVALUE < sz[n].length) {
                                record.bundleC.setAvailable(sz[n][iINDEX_CURRENCYNAME] + sz[n][iINDEX_BANKNAME], sz[n][iINDEX]);
                                record.bundleC.setFundAccount(sz[n][iINDEX_CURRENCYNAME] + sz[n][iINDEX_BANKNAME], sz[n][iINDEX_ACCOUNT]);
                            }
                        }

                        // From here on, the spinners, flags and amounts of this page come from
                        // bundleC.
                        bankInfo = record.bundleC;
                    }
                }
            }
        }

        return ok;
    }

    /**
     * An empty result makes every cache key the currency text alone.
     */
    public String getBankValue() {
        // Same fallback order as getCurrencyValue, the futures bank fields last.
        String bankCode = UiConfigBuilder.getViewText(this, "trade_bank2sc_banktype");
        if (AppUtil.isEmpty(bankCode)) {
            bankCode = UiConfigBuilder.getViewText(this, "trade_sc2bank_banktype");
            if (AppUtil.isEmpty(bankCode)) {
                bankCode = UiConfigBuilder.getViewText(this, "trade_bankbalance_banktype");
                if (AppUtil.isEmpty(bankCode)) {
                    bankCode = UiConfigBuilder.getViewText(this, "traderzrq_bank2sc_banktype");
                    if (AppUtil.isEmpty(bankCode)) {
                        bankCode = UiConfigBuilder.getViewText(this, "traderzrq_sc2bank_banktype");
                        if (AppUtil.isEmpty(bankCode)) {
                            bankCode = UiConfigBuilder.getViewText(this, "traderzrq_bankbalance_banktype");
                            if (AppUtil.isEmpty(bankCode)) {
                                bankCode = UiConfigBuilder.getViewText(this, "tradefutures_bank2sc_banktype");
                                if (AppUtil.isEmpty(bankCode)) {
                                    bankCode = UiConfigBuilder.getViewText(this, "tradefutures_sc2bank_banktype");
                                    if (AppUtil.isEmpty(bankCode)) {
                                        bankCode = UiConfigBuilder.getViewText(this, "tradefutures_bankbalance_banktype");
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        return bankCode;
    }

    /**
     * Handles action 194 replies. It uses the same grid checks as saveBankAccounts, but writes
     * only the available amount and fund account, into record.bundleA, with no currency, bank or
     * flag data. It then points bankInfo at bundleA. The reply's own indices pick the columns, so
     * the key is the currency-name column followed by the bank-name column.
     */
    public boolean saveBankAccountsOnly(LinkRequest r) throws Exception {
        boolean ok = true;
        r.responseData.getString("MaxCount");
        String szIndex = r.responseData.getString("Grid");
        if (szIndex != null && szIndex.length() > 0) {
            int iLen = LinkRequest.countRows(szIndex, 10);
            String sz[][] = LinkRequest.parseGrid(szIndex, iLen);

            int iINDEX = -1;
            iINDEX = r.responseData.getInt("availableindex", -1);

            int iINDEX_ACCOUNT = -1;
            iINDEX_ACCOUNT = r.responseData.getInt("fundaccountindex", -1);

            int iINDEX_BANKNAME = -1;
            iINDEX_BANKNAME = r.responseData.getInt("banknameindex", -1);

            int iINDEX_CURRENCYNAME = -1;
            iINDEX_CURRENCYNAME = r.responseData.getInt("currencyindex", -1);

            int iINDEX_CURRENCYVALUE = -1;
            iINDEX_CURRENCYVALUE = r.responseData.getInt("currencycodeindex", -1);

            // A two-row grid whose first row has one column is passed over here too, with ok still
            // true and no cache written.
            if (sz == null || sz.length != 2 || sz[0].length != 1) {
                if (iINDEX < 0 || iINDEX_BANKNAME < 0 || iINDEX_CURRENCYNAME < 0 || iINDEX_ACCOUNT < 0
                        || iINDEX_CURRENCYVALUE < 0) {
                    ok = false;
                } else {
                    // Without an existing bundleA the parsed rows are dropped, and bankInfo
                    // keeps whatever it held before.
                    if (record.bundleA != null) {
                        for (int n = 1; n < sz.length; n++) {
                            if (sz[n] == null || sz[n].length <= 0) {
                                continue;
                            }
                            if (iINDEX < sz[n].length && iINDEX_ACCOUNT < sz[n].length
                                    && iINDEX_BANKNAME < sz[n].length && iINDEX_CURRENCYNAME < sz[n].length
                                    && iINDEX_CURRENCYVALUE < sz[n].length) {
                                record.bundleA.setAvailable(sz[n][iINDEX_CURRENCYNAME] + sz[n][iINDEX_BANKNAME], sz[n][iINDEX]);
                                record.bundleA.setFundAccount(sz[n][iINDEX_CURRENCYNAME] + sz[n][iINDEX_BANKNAME], sz[n][iINDEX_ACCOUNT]);
                            }
                        }

                        bankInfo = record.bundleA;
                    }
                }
            }
        }
        return ok;
    }

    @Override
    public void createReq(boolean bOnlyDisNet) {
        if (m_bHaveSending)
            return;
        m_bHaveSending = true;
        LinkRequest req = null;
        if (pendingRequestTag.equals("trade_sc2bank_kequjine")) {
            req = new LinkRequest(194, 1, this);
        } else if (pendingRequestTag.equals("traderzrq_sc2bank_kequjine")) {
            req = new LinkRequest(406, 1, this, 1);
        } else if (pendingRequestTag.equals("tradefutures_sc2bank_kequjine")) {
            req = new LinkRequest(406, 1, this, 2);
        } else if (pendingRequestTag.equals("tradefutures_bank2sc_currencytype")) {
            req = new LinkRequest(176, 1, this, 2);
        } else if (pendingRequestTag.equals("tradefutures_sc2bank_currencytype")) {
            req = new LinkRequest(176, 1, this, 2);
        } else if (pendingRequestTag.equals("tradefutures_bankbalance_currencytype")) {
            req = new LinkRequest(176, 1, this, 2);
        }
        if (req != null) {
            req.silent = bOnlyDisNet;
            req.send();
        }
    }

    @Override
    public void doDealAfterGetData(LinkRequest r) {
        int iAction = r.action;
        if (iAction == 194) {
            pendingRequestTag = "";
            applyFieldState(findViewWithTag("trade_bank2sc_kequjine"), 2, "");
            applyFieldState(findViewWithTag("trade_sc2bank_kequjine"), 2, "");
            applyFieldState(findViewWithTag("trade_bankbalance_kequjine"), 2, "");
        } else if (iAction == 126 || iAction == 128 || iAction == 427 || iAction == 425) {
            UiConfigBuilder.setViewText(this, "trade_bank2sc_transfermoney", "");
            UiConfigBuilder.setViewText(this, "trade_bank2sc_bankpwd", "");
            UiConfigBuilder.setViewText(this, "trade_bank2sc_zjpwd", "");
            UiConfigBuilder.setViewText(this, "trade_sc2bank_transfermoney", "");
            UiConfigBuilder.setViewText(this, "trade_sc2bank_bankpwd", "");
            UiConfigBuilder.setViewText(this, "trade_sc2bank_zjpwd", "");
            UiConfigBuilder.setViewText(this, "trade_bankbalance_transfermoney", "");
            UiConfigBuilder.setViewText(this, "trade_bankbalance_bankpwd", "");
            UiConfigBuilder.setViewText(this, "trade_bankbalance_zjpwd", "");
            UiConfigBuilder.setViewText(this, "traderzrq_bank2sc_transfermoney", "");
            UiConfigBuilder.setViewText(this, "traderzrq_bank2sc_bankpwd", "");
            UiConfigBuilder.setViewText(this, "traderzrq_bank2sc_zjpwd", "");
            UiConfigBuilder.setViewText(this, "traderzrq_sc2bank_transfermoney", "");
            UiConfigBuilder.setViewText(this, "traderzrq_sc2bank_bankpwd", "");
            UiConfigBuilder.setViewText(this, "traderzrq_sc2bank_zjpwd", "");
            UiConfigBuilder.setViewText(this, "traderzrq_bankbalance_transfermoney", "");
            UiConfigBuilder.setViewText(this,
                    "traderzrq_bankbalance_bankpwd", "");
            UiConfigBuilder.setViewText(this, "traderzrq_bankbalance_zjpwd", "");
        } else if (iAction == 406) {
            pendingRequestTag = "";
            applyFieldState(findViewWithTag("traderzrq_bank2sc_kequjine"), 2, "");
            applyFieldState(findViewWithTag("traderzrq_sc2bank_kequjine"), 2, "");
            applyFieldState(findViewWithTag("traderzrq_bankbalance_kequjine"), 2, "");
            applyFieldState(findViewWithTag("tradefutures_sc2bank_kequjine"), 2, "");
        } else if (iAction == 176) {
            switch (pageInfo.pageType) {
            case 4701:
                // The amount row comes first so a 406 lookup can start, then the spinners from the
                // cache saveBankAccounts just filled, then the password rows keyed on the chosen
                // currency and bank. The 406 request only goes out if m_bHaveSending has been
                // cleared after the 176 reply, because createReq sends nothing while it is set.
                applyFieldState(findViewWithTag("tradefutures_bank2sc_kequjine"), 1, "");
                applyFieldState(findViewWithTag("tradefutures_bank2sc_currencytype"), 2, "");
                applyFieldState(findViewWithTag("tradefutures_bank2sc_banktype"), 2, "");
                applyFieldState(findViewWithTag("tradefutures_bank2sc_bankpwd"), 1, "");
                applyFieldState(findViewWithTag("tradefutures_bank2sc_zjpwd"), 1, "");
                break;
            case 4702:
                applyFieldState(findViewWithTag("tradefutures_sc2bank_kequjine"), 1, "");
                applyFieldState(findViewWithTag("tradefutures_sc2bank_currencytype"), 2, "");
                applyFieldState(findViewWithTag("tradefutures_sc2bank_banktype"), 2, "");
                applyFieldState(findViewWithTag("tradefutures_sc2bank_bankpwd"), 1, "");
                applyFieldState(findViewWithTag("tradefutures_sc2bank_zjpwd"), 1, "");
                break;
            case 4703:
                applyFieldState(findViewWithTag("tradefutures_bankbalance_kequjine"), 1, "");
                applyFieldState(findViewWithTag("tradefutures_bankbalance_currencytype"), 2, "");
                applyFieldState(findViewWithTag("tradefutures_bankbalance_banktype"), 2, "");
                applyFieldState(findViewWithTag("tradefutures_bankbalance_bankpwd"), 1, "");
                applyFieldState(findViewWithTag("tradefutures_bankbalance_zjpwd"), 1, "");
                break;
            }
        }
    }

    /**
     * Picks the page's confirm builder. Each builder returns either the confirmation text or the
     * empty string after showing its own error dialog. Only non-empty text opens the confirmation
     * dialog, whose id is the page type that DealDialogAction later switches on.
     */
    public void confirmTransfer() {
        String POConfirmInfo = "";
        switch (pageInfo.pageType) {
        case 2130:
            POConfirmInfo = buildTradeBank2scConfirm();
            break;
        case 2131:
            POConfirmInfo = buildTradeSc2bankConfirm();
            break;
        case 2133:
            POConfirmInfo = buildTradeBankbalanceConfirm();
            break;
        case 4016:
            POConfirmInfo = buildTraderzrqBank2scConfirm();
            break;
        case 4017:
            POConfirmInfo = buildTraderzrqSc2bankConfirm();
            break;
        case 4021:
            POConfirmInfo = buildTraderzrqBankbalanceConfirm();
            break;
        case 4701:
            POConfirmInfo = buildFuturesBank2scConfirm();
            break;
        case 4702:
            POConfirmInfo = buildFuturesSc2bankConfirm();
            break;
        case 4703:
            POConfirmInfo = buildFuturesBankbalanceConfirm();
            break;
        }
        if (!AppUtil.isEmpty(POConfirmInfo))
            startDialog(pageInfo.pageType, record.dialogTitle, POConfirmInfo, 0);
    }

    public String buildFuturesBank2scConfirm() {
        String szReq = pageInfo.title + ":\r\n";
        String POMoneyType;
        POMoneyType = UiConfigBuilder.getViewText(this, "tradefutures_bank2sc_currencytype");
        if (AppUtil.isEmpty(POMoneyType)) {
            szReq = "";
            startDialog(941, record.dialogTitle, "\u8BF7\u9009\u62E9\u5E01\u79CD", 3);
        } else {
            szReq += "\u8F6C\u8D26\u5E01\u79CD\uFF1A" + POMoneyType + "\r\n";
            String POBank = UiConfigBuilder.getViewText(this, "tradefutures_bank2sc_banktype");
            if (AppUtil.isEmpty(POBank)) {
                szReq = "";
                startDialog(941, record.dialogTitle, "\u8BF7\u9009\u62E9\u94F6\u884C", 3);
            } else {
                szReq += "\u8F6C\u8D26\u94F6\u884C\uFF1A" + POBank + "\r\n";
                String POMoneyValue = UiConfigBuilder.getViewText(this, "tradefutures_bank2sc_transfermoney");
                double dMoneyValue = AppUtil.toDouble(POMoneyValue, 0.0D);
                if (AppUtil.isEmpty(POMoneyValue)) {
                    szReq = "";
                    startDialog(941, record.dialogTitle, "\u8BF7\u8F93\u5165\u8F6C\u8D26\u91D1\u989D", 3);
                } else if (dMoneyValue <= 0.0D) {
                    szReq = "";
                    startDialog(941, record.dialogTitle, "\u60A8\u8F93\u5165\u7684\u91D1\u989D\u6709\u8BEF", 3);
                } else {
                    szReq += "\u8F6C\u8D26\u91D1\u989D\uFF1A" + POMoneyValue + "\r\n";
                    if (needsPasswordDialog()) {
                        if (findViewById(4000).getVisibility() == 0
                                && AppUtil.isEmpty(UiConfigBuilder.getViewText(this, "tradefutures_bank2sc_bankpwd"))) {
                            szReq = "";
                            startDialog(941, record.dialogTitle, "\u8BF7\u8F93\u5165\u94F6\u884C\u5BC6\u7801", 3);
                        } else if (findViewById(5000).getVisibility() == 0
                                && AppUtil.isEmpty(UiConfigBuilder.getViewText(this, "tradefutures_bank2sc_zjpwd"))) {
                            szReq = "";
                            startDialog(941, record.dialogTitle, "\u8BF7\u8F93\u5165\u8D44\u91D1\u5BC6\u7801", 3);
                        }
                    }
                }
            }
        }
        return szReq;
    }

    /**
     * Same checks in the same order as buildFuturesBank2scConfirm, on the futures sc2bank fields.
     */
    public String buildFuturesSc2bankConfirm() {
        String szReq = pageInfo.title + ":\r\n";
        String POMoneyType;
        POMoneyType = UiConfigBuilder.getViewText(this, "tradefutures_sc2bank_currencytype");
        if (AppUtil.isEmpty(POMoneyType)) {
            szReq = "";
            startDialog(941, record.dialogTitle, "\u8BF7\u9009\u62E9\u5E01\u79CD", 3);
        } else {
            szReq += "\u8F6C\u8D26\u5E01\u79CD\uFF1A" + POMoneyType + "\r\n";
            String POBank = UiConfigBuilder.getViewText(this, "tradefutures_sc2bank_banktype");
            if (AppUtil.isEmpty(POBank)) {
                szReq = "";
                startDialog(941, record.dialogTitle, "\u8BF7\u9009\u62E9\u94F6\u884C", 3);
            } else {
                szReq += "\u8F6C\u8D26\u94F6\u884C\uFF1A" + POBank + "\r\n";
                String POMoneyValue = UiConfigBuilder.getViewText(this, "tradefutures_sc2bank_transfermoney");
                double dMoneyValue = AppUtil.toDouble(POMoneyValue, 0.0D);
                if (AppUtil.isEmpty(POMoneyValue)) {
                    szReq = "";
                    startDialog(941, record.dialogTitle, "\u8BF7\u8F93\u5165\u8F6C\u8D26\u91D1\u989D", 3);
                } else if (dMoneyValue <= 0.0D) {
                    szReq = "";
                    startDialog(941, record.dialogTitle, "\u60A8\u8F93\u5165\u7684\u91D1\u989D\u6709\u8BEF", 3);
                } else {
                    szReq += "\u8F6C\u8D26\u91D1\u989D\uFF1A" + POMoneyValue + "\r\n";
                    if (needsPasswordDialog()) {
                        if (findViewById(4000).getVisibility() == 0
                                && AppUtil.isEmpty(UiConfigBuilder.getViewText(this, "tradefutures_sc2bank_bankpwd"))) {
                            szReq = "";
                            startDialog(941, record.dialogTitle, "\u8BF7\u8F93\u5165\u94F6\u884C\u5BC6\u7801", 3);
                        } else if (findViewById(5000).getVisibility() == 0
                                && AppUtil.isEmpty(UiConfigBuilder.getViewText(this, "tradefutures_sc2bank_zjpwd"))) {
                            szReq = "";
                            startDialog(941, record.dialogTitle, "\u8BF7\u8F93\u5165\u8D44\u91D1\u5BC6\u7801", 3);
                        }
                    }
                }
            }
        }
        return szReq;
    }

    @Override
    public synchronized void getData(LinkRequest r) throws Exception {
        String szIndex;
        switch (r.action) {
        case 126:
            if (!AppUtil.isEmpty(successUrl)) {
                szIndex = r.responseData.getString("AnswerNo");
                handleBankSuccess(r.errorMessage, szIndex);
                break;
            }
            // without a success page the reply is handled like any other
        default:
            if (r.errorMessage != null && !r.errorMessage.equals("")) {
                startDialog(938, "", r.errorMessage, 1);
                break;
            }
            // Reached with a null or empty errorMessage, which is treated as success.
            BackPage();
            break;
        case 194:
            saveBankAccountsOnly(r);
            break;
        case 176:
            saveBankAccounts(r);
            break;
        case 406:
            handleKyResponse(r);
            break;
        }
        dealAfterGetData(r);
        repaint();
    }

    /**
     * The balance confirmation has no amount. After currency and bank, only the password rows are
     * checked, inline here.
     */
    public String buildFuturesBankbalanceConfirm() {
        String szReq = pageInfo.title + ":\r\n";
        String POMoneyType;
        POMoneyType = UiConfigBuilder.getViewText(this, "tradefutures_bankbalance_currencytype");
        if (AppUtil.isEmpty(POMoneyType)) {
            szReq = "";
            startDialog(941, record.dialogTitle, "\u8BF7\u9009\u62E9\u5E01\u79CD", 3);
        } else {
            szReq += "\u8F6C\u8D26\u5E01\u79CD\uFF1A" + POMoneyType + "\r\n";
            String POBank = UiConfigBuilder.getViewText(this, "tradefutures_bankbalance_banktype");
            if (AppUtil.isEmpty(POBank)) {
                szReq = "";
                startDialog(941, record.dialogTitle, "\u8BF7\u9009\u62E9\u94F6\u884C", 3);
            } else {
                szReq += "\u8F6C\u8D26\u94F6\u884C\uFF1A" + POBank + "\r\n";
                if (needsPasswordDialog()) {
                    if (findViewById(4000).getVisibility() == 0
                            && AppUtil.isEmpty(UiConfigBuilder.getViewText(this, "tradefutures_bankbalance_bankpwd"))) {
                        szReq = "";
                        startDialog(941, record.dialogTitle, "\u8BF7\u8F93\u5165\u94F6\u884C\u5BC6\u7801", 3);
                    } else if (findViewById(5000).getVisibility() == 0
                            && AppUtil.isEmpty(UiConfigBuilder.getViewText(this, "tradefutures_bankbalance_zjpwd"))) {
                        szReq = "";
                        startDialog(941, record.dialogTitle, "\u8BF7\u8F93\u5165\u8D44\u91D1\u5BC6\u7801", 3);
                    }
                }
            }
        }
        return szReq;
    }

    /**
     * Same order as the futures builders, with the password step delegated to
     * validateBank2scPasswords.
     */
    public String buildTraderzrqBank2scConfirm() {
        String szReq = pageInfo.title + ":\r\n";
        String POMoneyType;
        POMoneyType = UiConfigBuilder.getViewText(this, "traderzrq_bank2sc_currencytype");
        if (AppUtil.isEmpty(POMoneyType)) {
            szReq = "";
            startDialog(941, record.dialogTitle, "\u8BF7\u9009\u62E9\u5E01\u79CD", 3);
        } else {
            szReq += "\u8F6C\u8D26\u5E01\u79CD\uFF1A" + POMoneyType + "\r\n";
            String POBank = UiConfigBuilder.getViewText(this, "traderzrq_bank2sc_banktype");
            if (AppUtil.isEmpty(POBank)) {
                szReq = "";
                startDialog(941, record.dialogTitle, "\u8BF7\u9009\u62E9\u94F6\u884C", 3);
            } else {
                szReq += "\u8F6C\u8D26\u94F6\u884C\uFF1A" + POBank + "\r\n";
                String POMoneyValue = UiConfigBuilder.getViewText(this, "traderzrq_bank2sc_transfermoney");
                double dMoneyValue = AppUtil.toDouble(POMoneyValue, 0.0D);
                if (AppUtil.isEmpty(POMoneyValue)) {
                    szReq = "";
                    startDialog(941, record.dialogTitle, "\u8BF7\u8F93\u5165\u8F6C\u8D26\u91D1\u989D", 3);
                } else if (dMoneyValue <= 0.0D) {
                    szReq = "";
                    startDialog(941, record.dialogTitle, "\u60A8\u8F93\u5165\u7684\u91D1\u989D\u6709\u8BEF", 3);
                } else {
                    szReq += "\u8F6C\u8D26\u91D1\u989D\uFF1A" + POMoneyValue + "\r\n";
                    szReq = validateBank2scPasswords(szReq);
                }
            }
        }
        return szReq;
    }

    /**
     * Same as buildTraderzrqBank2scConfirm, using the sc2bank fields and validateSc2bankPasswords.
     */
    public String buildTraderzrqSc2bankConfirm() {
        String szReq = pageInfo.title + ":\r\n";
        String POMoneyType;
        POMoneyType = UiConfigBuilder.getViewText(this, "traderzrq_sc2bank_currencytype");
        if (AppUtil.isEmpty(POMoneyType)) {
            szReq = "";
            startDialog(941, record.dialogTitle, "\u8BF7\u9009\u62E9\u5E01\u79CD", 3);
        } else {
            szReq += "\u8F6C\u8D26\u5E01\u79CD\uFF1A" + POMoneyType + "\r\n";
            String POBank = UiConfigBuilder.getViewText(this, "traderzrq_sc2bank_banktype");
            if (AppUtil.isEmpty(POBank)) {
                szReq = "";
                startDialog(941, record.dialogTitle, "\u8BF7\u9009\u62E9\u94F6\u884C", 3);
            } else {
                szReq += "\u8F6C\u8D26\u94F6\u884C\uFF1A" + POBank + "\r\n";
                String POMoneyValue = UiConfigBuilder.getViewText(this, "traderzrq_sc2bank_transfermoney");
                double dMoneyValue = AppUtil.toDouble(POMoneyValue, 0.0D);
                if (AppUtil.isEmpty(POMoneyValue)) {
                    szReq = "";
                    startDialog(941, record.dialogTitle, "\u8BF7\u8F93\u5165\u8F6C\u8D26\u91D1\u989D", 3);
                } else if (dMoneyValue <= 0.0D) {
                    szReq = "";
                    startDialog(941, record.dialogTitle, "\u60A8\u8F93\u5165\u7684\u91D1\u989D\u6709\u8BEF", 3);
                } else {
                    szReq += "\u8F6C\u8D26\u91D1\u989D\uFF1A" + POMoneyValue + "\r\n";
                    szReq = validateSc2bankPasswords(szReq);
                }
            }
        }
        return szReq;
    }

    /**
     * Checks currency and bank, then passwords through validateBankbalancePasswords; there is no
     * amount on a balance page.
     */
    public String buildTraderzrqBankbalanceConfirm() {
        String szReq = pageInfo.title + ":\r\n";
        String POMoneyType;
        POMoneyType = UiConfigBuilder.getViewText(this, "traderzrq_bankbalance_currencytype");
        if (AppUtil.isEmpty(POMoneyType)) {
            szReq = "";
            startDialog(941, record.dialogTitle, "\u8BF7\u9009\u62E9\u5E01\u79CD", 3);
        } else {
            szReq += "\u8F6C\u8D26\u5E01\u79CD\uFF1A" + POMoneyType + "\r\n";
            String POBank = UiConfigBuilder.getViewText(this, "traderzrq_bankbalance_banktype");
            if (AppUtil.isEmpty(POBank)) {
                szReq = "";
                startDialog(941, record.dialogTitle, "\u8BF7\u9009\u62E9\u94F6\u884C", 3);
            } else {
                szReq += "\u8F6C\u8D26\u94F6\u884C\uFF1A" + POBank + "\r\n";
                szReq = validateBankbalancePasswords(szReq);
            }
        }
        return szReq;
    }

    /**
     * Trade bank2sc confirmation, with the same order of checks and the password step inline.
     */
    public String buildTradeBank2scConfirm() {
        String szReq = pageInfo.title + ":\r\n";
        String POMoneyType;
        POMoneyType = UiConfigBuilder.getViewText(this, "trade_bank2sc_currencytype");
        if (AppUtil.isEmpty(POMoneyType)) {
            szReq = "";
            startDialog(941, record.dialogTitle, "\u8BF7\u9009\u62E9\u5E01\u79CD", 3);
        } else {
            szReq += "\u8F6C\u8D26\u5E01\u79CD\uFF1A" + POMoneyType + "\r\n";
            String POBank = UiConfigBuilder.getViewText(this, "trade_bank2sc_banktype");
            if (AppUtil.isEmpty(POBank)) {
                szReq = "";
                startDialog(941, record.dialogTitle, "\u8BF7\u9009\u62E9\u94F6\u884C", 3);
            } else {
                szReq += "\u8F6C\u8D26\u94F6\u884C\uFF1A" + POBank + "\r\n";
                String POMoneyValue = UiConfigBuilder.getViewText(this, "trade_bank2sc_transfermoney");
                double dMoneyValue = AppUtil.toDouble(POMoneyValue, 0.0D);
                if (AppUtil.isEmpty(POMoneyValue)) {
                    szReq = "";
                    startDialog(941, record.dialogTitle, "\u8BF7\u8F93\u5165\u8F6C\u8D26\u91D1\u989D", 3);
                } else if (dMoneyValue <= 0.0D) {
                    szReq = "";
                    startDialog(941, record.dialogTitle, "\u60A8\u8F93\u5165\u7684\u91D1\u989D\u6709\u8BEF", 3);
                } else {
                    szReq += "\u8F6C\u8D26\u91D1\u989D\uFF1A" + POMoneyValue + "\r\n";
                    if (needsPasswordDialog()) {
                        if (findViewById(4000).getVisibility() == 0
                                && AppUtil.isEmpty(UiConfigBuilder.getViewText(this, "trade_bank2sc_bankpwd"))) {
                            szReq = "";
                            startDialog(941, record.dialogTitle, "\u8BF7\u8F93\u5165\u94F6\u884C\u5BC6\u7801", 3);
                        } else if (findViewById(5000).getVisibility() == 0
                                && AppUtil.isEmpty(UiConfigBuilder.getViewText(this, "trade_bank2sc_zjpwd"))) {
                            szReq = "";
                            startDialog(941, record.dialogTitle, "\u8BF7\u8F93\u5165\u8D44\u91D1\u5BC6\u7801", 3);
                        }
                    }
                }
            }
        }
        return szReq;
    }

    /**
     * Trade sc2bank confirmation, mirroring buildTradeBank2scConfirm on its own fields.
     */
    public String buildTradeSc2bankConfirm() {
        String szReq = pageInfo.title + ":\r\n";
        String POMoneyType;
        POMoneyType = UiConfigBuilder.getViewText(this, "trade_sc2bank_currencytype");
        if (AppUtil.isEmpty(POMoneyType)) {
            szReq = "";
            startDialog(941, record.dialogTitle, "\u8BF7\u9009\u62E9\u5E01\u79CD", 3);
        } else {
            szReq += "\u8F6C\u8D26\u5E01\u79CD\uFF1A" + POMoneyType + "\r\n";
            String POBank = UiConfigBuilder.getViewText(this, "trade_sc2bank_banktype");
            if (AppUtil.isEmpty(POBank)) {
                szReq = "";
                startDialog(941, record.dialogTitle, "\u8BF7\u9009\u62E9\u94F6\u884C", 3);
            } else {
                szReq += "\u8F6C\u8D26\u94F6\u884C\uFF1A" + POBank + "\r\n";
                String POMoneyValue = UiConfigBuilder.getViewText(this, "trade_sc2bank_transfermoney");
                double dMoneyValue = AppUtil.toDouble(POMoneyValue, 0.0D);
                if (AppUtil.isEmpty(POMoneyValue)) {
                    szReq = "";
                    startDialog(941, record.dialogTitle, "\u8BF7\u8F93\u5165\u8F6C\u8D26\u91D1\u989D", 3);
                } else if (dMoneyValue <= 0.0D) {
                    szReq = "";
                    startDialog(941, record.dialogTitle, "\u60A8\u8F93\u5165\u7684\u91D1\u989D\u6709\u8BEF", 3);
                } else {
                    szReq += "\u8F6C\u8D26\u91D1\u989D\uFF1A" + POMoneyValue + "\r\n";
                    if (needsPasswordDialog()) {
                        if (findViewById(4000).getVisibility() == 0
                                && AppUtil.isEmpty(UiConfigBuilder.getViewText(this, "trade_sc2bank_bankpwd"))) {
                            szReq = "";
                            startDialog(941, record.dialogTitle, "\u8BF7\u8F93\u5165\u94F6\u884C\u5BC6\u7801", 3);
                        } else if (findViewById(5000).getVisibility() == 0
                                && AppUtil.isEmpty(UiConfigBuilder.getViewText(this, "trade_sc2bank_zjpwd"))) {
                            szReq = "";
                            startDialog(941, record.dialogTitle, "\u8BF7\u8F93\u5165\u8D44\u91D1\u5BC6\u7801", 3);
                        }
                    }
                }
            }
        }
        return szReq;
    }

    /**
     * Trade balance confirmation: currency, bank, then validateTradeBankbalancePasswords.
     */
    public String buildTradeBankbalanceConfirm() {
        String szReq = pageInfo.title + ":\r\n";
        String POMoneyType;
        POMoneyType = UiConfigBuilder.getViewText(this, "trade_bankbalance_currencytype");
        if (AppUtil.isEmpty(POMoneyType)) {
            szReq = "";
            startDialog(941, record.dialogTitle, "\u8BF7\u9009\u62E9\u5E01\u79CD", 3);
        } else {
            szReq += "\u8F6C\u8D26\u5E01\u79CD\uFF1A" + POMoneyType + "\r\n";
            String POBank = UiConfigBuilder.getViewText(this, "trade_bankbalance_banktype");
            if (AppUtil.isEmpty(POBank)) {
                szReq = "";
                startDialog(941, record.dialogTitle, "\u8BF7\u9009\u62E9\u94F6\u884C", 3);
            } else {
                szReq += "\u8F6C\u8D26\u94F6\u884C\uFF1A" + POBank + "\r\n";
                szReq = validateTradeBankbalancePasswords(szReq);
            }
        }
        return szReq;
    }

    /**
     * Sends action 367 with extra argument 1 and sets m_bHaveSending without testing it first,
     * unlike createReq. The request is not silent, so SetReqErrorMsg shows its errors.
     */
    public void sendFuturesBank2scRequest() {
        LinkRequest tAccountAeButchRefreshUserArg = new LinkRequest(367, 1, this, 1);
        m_bHaveSending = true;
        tAccountAeButchRefreshUserArg.silent = false;
        tAccountAeButchRefreshUserArg.send();
    }

    @Override
    public void onInit() {
        removeAllViews();
        if (!AppConfig.config.hideTopTitle) {
            titleView = newTopTextView(pageInfo.title);
        }
        if (titleView != null) {
            addView(titleView);
        }
        UiConfigBuilder.addTableRows(this, "", pageInfo.pageType, record);
        UiConfigBuilder.addButtonBar(this, "commonyes", 3);
        updateFieldVisibility();
    }

    @Override
    public void onbtnClicked(ButtonEvent event) {
        switch (event.buttonId) {
        case 1104:
            confirmTransfer();
            break;

        case 1105:
            BackPage();
            break;

        default:
            super.onbtnClicked(event);
            break;
        }
    }

    /**
     * Same request as sendFuturesBank2scRequest; buildFuturesTransferRequest reads direction 1
     * from page type 4702.
     */
    public void sendFuturesSc2bankRequest() {
        LinkRequest tAccountAeButchRefreshUserArg = new LinkRequest(367, 1, this, 1);
        m_bHaveSending = true;
        tAccountAeButchRefreshUserArg.silent = false;
        tAccountAeButchRefreshUserArg.send();
    }

    /**
     * Sends action 369 for the futures balance page.
     */
    public void sendFuturesBankbalanceRequest() {
        LinkRequest tAccountAeButchRefreshUserArg = new LinkRequest(369, 1, this, 1);
        m_bHaveSending = true;
        tAccountAeButchRefreshUserArg.silent = false;
        tAccountAeButchRefreshUserArg.send();
    }

    /**
     * Sends action 425; buildTraderzrqTransferRequest takes the direction from the page type.
     */
    public void sendTraderBank2scRequest() {
        LinkRequest tAccountAeButchRefreshUserArg = new LinkRequest(425, 1, this, 1);
        m_bHaveSending = true;
        tAccountAeButchRefreshUserArg.silent = false;
        tAccountAeButchRefreshUserArg.send();
    }

    /**
     * Same action 425 as sendTraderBank2scRequest; page 4017 makes the direction 1.
     */
    public void sendTraderSc2bankRequest() {
        LinkRequest tAccountAeButchRefreshUserArg = new LinkRequest(425, 1, this, 1);
        m_bHaveSending = true;
        tAccountAeButchRefreshUserArg.silent = false;
        tAccountAeButchRefreshUserArg.send();
    }

    @Override
    public byte[] setData(LinkRequest r) throws Exception {
        byte res[] = null;
        switch (r.action) {
        case 126:
            res = buildTradeTransferRequest(r);
            break;

        case 128:
            res = buildTradeBankbalanceRequest(r);
            break;

        case 176:
            res = buildPagingRequest(r);
            break;

        case 194:
            res = buildFundQueryRequest(r);
            break;

        case 406:
            res = buildAccountPagingRequest(r);
            break;

        case 425:
            res = buildTraderzrqTransferRequest(r);
            break;

        case 427:
            res = buildTraderzrqBankbalanceRequest(r);
            break;

        case 367:
            res = buildFuturesTransferRequest(r);
            break;

        case 369:
            res = buildFuturesBankbalanceRequest(r);
            break;

        default:
            res = null;
            break;
        }
        return res;
    }

    @Override
    public void setTitle() {
        pageInfo.title = AppUtil.getParam("PARAM_TITLE", true);
        if (AppUtil.isEmpty(pageInfo.title)) {
            switch (pageInfo.pageType) {
            case 2130:
                pageInfo.title = "\u8D44\u91D1\u8F6C\u5165";
                break;

            case 2131:
                pageInfo.title = "\u8D44\u91D1\u8F6C\u51FA";
                break;

            case 2133:
                pageInfo.title = "\u94F6\u884C\u4F59\u989D";
                break;

            case 4016:
                pageInfo.title = "\u8D44\u91D1\u8F6C\u5165";
                break;

            case 4017:
                pageInfo.title = "\u8D44\u91D1\u8F6C\u51FA";
                break;

            case 4021:
                pageInfo.title = "\u94F6\u884C\u4F59\u989D";
                break;

            case 4701:
                pageInfo.title = "\u94F6\u8F6C\u671F";
                break;

            case 4702:
                pageInfo.title = "\u671F\u8F6C\u94F6";
                break;

            case 4703:
                pageInfo.title = "\u94F6\u884C\u4F59\u989D";
                break;
            }
        }
        refreshTitle();
    }

    /**
     * Action 126 without an extra argument; page 2131 sends the same request.
     */
    public void sendTradeBank2scQuery() {
        LinkRequest tAccountAeButchRefreshUserArg = new LinkRequest(126, 1, this);
        m_bHaveSending = true;
        tAccountAeButchRefreshUserArg.silent = false;
        tAccountAeButchRefreshUserArg.send();
    }

    public void sendTradeSc2bankQuery() {
        LinkRequest tAccountAeButchRefreshUserArg = new LinkRequest(126, 1, this);
        m_bHaveSending = true;
        tAccountAeButchRefreshUserArg.silent = false;
        tAccountAeButchRefreshUserArg.send();
    }

    /**
     * Sends action 128 for the trade balance page.
     */
    public void sendTradeBankbalanceQuery() {
        LinkRequest tAccountAeButchRefreshUserArg = new LinkRequest(128, 1, this);
        m_bHaveSending = true;
        tAccountAeButchRefreshUserArg.silent = false;
        tAccountAeButchRefreshUserArg.send();
    }

    /**
     * Sends action 427 with extra argument 1 for the traderzrq balance page.
     */
    public void sendTraderBankbalanceRequest() {
        LinkRequest tAccountAeButchRefreshUserArg = new LinkRequest(427, 1, this, 1);
        m_bHaveSending = true;
        tAccountAeButchRefreshUserArg.silent = false;
        tAccountAeButchRefreshUserArg.send();
    }
}
