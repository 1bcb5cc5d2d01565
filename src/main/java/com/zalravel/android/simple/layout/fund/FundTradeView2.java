/*
 * Drives four product order forms on one page, chosen by pageInfo.pageType: 4121, 4122 and 4123
 * place amount orders, and 4128 sets a dividend type. Field actions go through handleFieldAction,
 * which records the field's tag in pendingTag and calls createReq. setData fills each outgoing
 * request by its action code, and getData hands each reply to a loader that refills optionList,
 * refundList, detailGrid or pageInfo.grid and the column index fields. doDealAfterGetData then
 * either opens the picker (dialog 936, answered in DealDialogAction and applied by
 * refreshSelectedItem) or copies the detail row into the form. submitOrder needs stockCode and,
 * for the amount orders, a loaded detail row; it may first fetch the account's risk level (action
 * 189), whose handler re-enters submitOrder, and it ends in a confirmation dialog whose acceptance
 * calls sendRequest.
 */
package com.zalravel.android.simple.layout.fund;

import android.app.Activity;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.PageLayout;
import com.zalravel.android.simple.base.ButtonEvent;
import com.zalravel.android.simple.base.LinkRequest;
import com.zalravel.android.simple.base.Rect2;
import com.zalravel.android.simple.base.StockDialog;
import com.zalravel.android.simple.base.TradeCallback;
import com.zalravel.android.simple.tool.Logger;
import com.zalravel.android.simple.tool.UiConfigBuilder;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * As a TradeCallback the page gets its own requests back: setData is asked for the parameters of
 * each outgoing request and getData is given its reply, and both switch on req.action.
 */
public class FundTradeView2 extends PageLayout implements TradeCallback {
    /**
     * Column positions into the reply grids, taken from the index keys of a reply; -1 marks a
     * column the reply did not name. codeIndex is first set from StockIndex by loadFundDetail and
     * then overwritten by readIndexes from jjdmindex.
     */
    public int codeIndex = -1;
    public int accountIndex = -1;
    public int contactIndex = -1;
    public int drawIndex = -1;
    public int nameIndex = -1;
    public int stateIndex = -1;
    public int priceIndex = -1;
    public int companyIndex = -1;
    public int riskNameIndex = -1;
    public int currentSetIndex = -1;
    /**
     * Column of the redeemable amount in the action 355 grid, read from JJKYIndex; loadRedeemList
     * uses it to build refundList.
     */
    public int usableIndex = -1;
    /**
     * Rows of the action 150 reply, split by loadFundInfo; ClearTradeData sets it back to null.
     */
    private String[][] gridData;
    /**
     * Product detail rows from an action 145 or 666 reply. Row 1 is the record that
     * doDealAfterGetData shows and that buildExtraParams takes the company code from, so
     * submitOrder refuses amount orders until it has at least two rows.
     */
    private String[][] detailGrid;
    /**
     * Product code used by every query and order. It comes from PARAM_STOCKCODE, from the picked
     * list item, from a reply's StockCode, or from the code column of pageInfo.grid. When it is
     * empty, submitOrder stops and createReq sends no detail query for the code fields.
     */
    String stockCode = "";
    /**
     * Amount that buildExtraParams sends as MONEY or Price. submitOrder copies the entered amount
     * into it; loadFundInfo may replace it with the reply's Price.
     */
    private String priceText = "";
    private TextView titleView;
    protected String countText;
    /**
     * Product name shown in the confirmations of page types 2527, 4160 and 4128. It is set by
     * loadFundInfo and whenever the dividend page's name field is written.
     */
    private String titleText = "";
    /**
     * Company code sent as JJDJGSDM by the dividend order (action 142); it is taken from the
     * company column of pageInfo.grid or of detailGrid row 1.
     */
    private String companyCode = "";
    /**
     * Available amount shown in the form. It comes from Usable (action 145), StockNum (action 666)
     * or the currency grid (action 132), and falls back to "0.000" when the reply key is missing.
     */
    private String usableText = "";
    private String productCode = "";
    /**
     * Tag of the field whose request is outstanding. createReq picks the query by it and
     * doDealAfterGetData picks which picker to open by it; the empty string makes
     * doDealAfterGetData blank the form instead.
     */
    String pendingTag = "";
    /**
     * Position picked in the 936 dialog. refreshSelectedItem reads optionList at this index and,
     * on page 4128, pageInfo.grid at row selectedIndex + 1, because row 0 of that grid is skipped
     * when the list is built.
     */
    int selectedIndex = -1;
    // Cleared by ProductCodeWatcher2 when a new code is typed.
    boolean hasFlag;
    /**
     * Entries shown in the picker. Their form depends on the loader: "code  name" with two spaces
     * from actions 353/354, bare codes from 355 and 137, and names from 154. refreshSelectedItem
     * splits on the two spaces to get the code.
     */
    LinkedList<String> optionList = new LinkedList<String>();
    /**
     * Redeemable amounts from the action 355 grid, one entry per row after row 0 when the reply
     * names the column. Under brokerId 2000 the 4123 form shows the entry at selectedIndex.
     */
    private LinkedList<String> refundList = new LinkedList<String>();
    /**
     * Position chosen in the 4123 spinner, reset to 0 when that spinner is built; buildExtraParams
     * sends it as Continue.
     */
    int spinnerIndex = -1;
    /**
     * Spinner items for page 4123, split from a config string on "|".
     */
    ArrayList<String> redeemTypes = new ArrayList<String>();
    /**
     * Position chosen in the 4128 dividend spinner, sent as FHTYPE by buildOrderParams and used to
     * show the chosen item in the confirmation.
     */
    int dividendTypeIndex = -1;
    ArrayList<String> dividendTypes = new ArrayList<String>();
    public String extraText = "";
    /**
     * Company codes from the action 154 reply, added in step with optionList so that each name in
     * optionList sits at the same position as its code.
     */
    private LinkedList<String> codeList = new LinkedList<String>();
    /**
     * Risk level and name of the product from the detail reply; submitOrder compares riskLevel
     * with the account's level before amount orders.
     */
    protected int riskLevel = -1;
    protected String riskName = "";
    /**
     * Each listener is one instance shared by all pickers or spinners, and initViewsByType
     * attaches it.
     */
    private View.OnClickListener clickListener = new ButtonClickListener3(this);
    private AdapterView.OnItemSelectedListener itemSelectedListener = new TypeSelectListener(this);

    /**
     * The page type is copied into pageInfo before setTitle and onInit run, because both switch on
     * it to choose the title and the rows.
     */
    public FundTradeView2(Activity absactivity, View activity, int nPageType,
                          Rect2 rtPanel) {
        super(absactivity, activity, rtPanel, nPageType, true);
        setGravity(Gravity.LEFT);
        pageInfo.pageType = nPageType;
        setTitle();
        onInit();
    }

    @Override
    public void setTitle() {
        // Page types not listed keep whatever title pageInfo already holds. Some broker ids
        // replace the default wording; for example, pageType 4123 with brokerId 2200 gives "集合赎回".
        switch (pageInfo.pageType) {
            case 4121:
                pageInfo.title = "理财认购";
                if (AppConfig.config.brokerId == 2200 || AppConfig.config.brokerId == 2201) {
                    pageInfo.title = "集合认购";
                }
                break;
            case 4122:
                pageInfo.title = "理财申购";
                if (AppConfig.config.brokerId == 2200 || AppConfig.config.brokerId == 2201) {
                    pageInfo.title = "集合申购";
                }
                break;
            case 4123:
                if (AppConfig.config.brokerId == 1500 || AppConfig.config.brokerId == 1502) {
                    pageInfo.title = "理财退出";
                } else if (AppConfig.config.brokerId == 2200 || AppConfig.config.brokerId == 2201) {
                    pageInfo.title = "集合赎回";
                } else {
                    pageInfo.title = "理财赎回";
                }
                break;
            case 4128:
                pageInfo.title = "理财产品分红设置";
                break;
            default:
                break;
        }

        // Pushes the chosen title to the view through the three-argument setTitle overload.
        refreshTitle();
    }

    @Override
    public void onInit() {
        // Clearing first lets onInit rebuild the page without duplicating rows when it is called
        // again.
        removeAllViews();

        // The title view is created only when the config does not hide the top title; the
        // following null check keeps a missing view out of the layout.
        if (!AppConfig.config.hideTopTitle)
            titleView = newTopTextView(pageInfo.title);
        if (titleView != null)
            addView(titleView);

        // Rows are added before initViewsByType runs, because that method finds the views by their
        // tags.
        UiConfigBuilder.addTableRows(this, "", pageInfo.pageType, record);

        // add listener
        initViewsByType();

        // The button bar is added after the rows, so it sits below them.
        UiConfigBuilder.addButtonBar(this, "commonyes", 3);
    }

    @Override
    public void onConnected() {
        // Fills the form from page parameters once connected. For the amount pages it sets the
        // code field, and since initViewsByType attached a text watcher to that field, the watcher
        // sees the new text.
        EditText codeView = null;
        switch (pageInfo.pageType) {
            case 4121:
                codeView = (EditText) findViewWithTag("gl_rengou_jjcode");
                break;
            case 4122:
                codeView = (EditText) findViewWithTag("gl_sengou_jjcode");
                break;
            case 4123:
                codeView = (EditText) findViewWithTag("gl_tuichu_jjcode");
                // The redeem page also copies PARAM_JIJIN_COUNT into its redeemable-amount field.
                handleFieldAction(findViewWithTag("gl_tuichu_ketuijine"), 2, AppUtil.getParam("PARAM_JIJIN_COUNT", true));
                break;
            case 4128:
                stockCode = AppUtil.getParam("PARAM_STOCKCODE", true);
                // On the dividend page the code is written into the picker field, and then action
                // 1 on that field asks for data. With an empty optionList, createReq sends action
                // 145 when the code is non-empty and the list query 355 when it is empty.
                handleFieldAction(findViewWithTag("tzttradefundlichaichanping_fenhong_kefenhong"), 2, stockCode);
                handleFieldAction(findViewWithTag("tzttradefundlichaichanping_fenhong_kefenhong"), 1, "");
                // 基金状态
                String fundState = AppUtil.getParam("PARAM_TRADE_FUND_STATE", true);
                handleFieldAction(findViewWithTag("tzttradefundlichaichanping_fenhong_jjzhangtai"), 2, fundState);
                break;
            default:
                break;
        }

        if (codeView != null) {
            String code = AppUtil.getParam("PARAM_STOCKCODE", true);
            codeView.setText(code);
        }
    }

    @Override
    public void DealDialogAction(final int nDialogType, int nButtonIndex,
                                 String strInput) {

        // Dialog type 941 is the message-only dialog and needs no handling. Type 936 is the
        // picker. A confirmation (button 23) whose dialog type equals a page type sends the order,
        // and type 189 is the expired-risk question raised by handleRiskCheck.
        if (nDialogType != 941) {
            if (nDialogType == 936) {
                selectedIndex = nButtonIndex;
                // Flag 1 also writes the code from the picked entry into the code field.
                refreshSelectedItem(1);
            } else if (nButtonIndex == 23) {
                switch (nDialogType) {
                    case 4121:
                    case 4122:
                    // The risk-warning dialog in submitOrder also uses the page type as its dialog
                    // type, so accepting that warning sends the order as well.
                    case 4123:
                    case 4128:
                        sendRequest();
                        break;
                    case 189:
                        ChangePage(2150, true);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    @Override
    public boolean ClearTradeData(int nCode, int nErrorCode, int nType) {
        // Local state is reset only when the superclass reports that it cleared the page.
        boolean bRet = super.ClearTradeData(nCode, nErrorCode, nType);
        if (bRet) {
            optionList.clear();
            refundList.clear();
            pendingTag = "";
            selectedIndex = 0;
            // Both selection indexes return to the first entry.
            m_nSelectIndex1 = 0;

            stockCode = "";
            priceText = "";

            gridData = null;
            try {
                // A blank request with action 0 goes through dealAfterGetData. In
                // doDealAfterGetData, action 0 with pendingTag now empty selects the branch that
                // blanks the page's fields. Any exception from that pass is ignored.
                LinkRequest req = new LinkRequest(0, 0, null);
                dealAfterGetData(req);
            } catch (Exception ex) {
            }
        }
        return bRet;
    }

    @Override
    public void onbtnClicked(ButtonEvent event) {
        // Button 1104 submits. handleRiskCheck also builds a 1104 event, to resume submission once
        // the account's risk level is known.
        switch (event.buttonId) {
            case 1104:
                submitOrder();
                break;
            default:
                super.onbtnClicked(event);
        }
    }

    /**
     * Maps the page type to its order action: 4121 to 144, 4122 to 139, 4123 to 140 and 4128 to
     * 142. setData then fills the parameters, and the reply comes back to showResultDialog. Other
     * page types send nothing, but m_bHaveSending is still set.
     */
    public void sendRequest() {
        m_bHaveSending = true;
        LinkRequest req = null;
        switch (pageInfo.pageType) {
            case 4121:
                req = new LinkRequest(144, 1, this);
                break;
            case 4122:
                req = new LinkRequest(139, 1, this);
                break;
            case 4123:
                req = new LinkRequest(140, 1, this);
                break;
            case 4128:
                req = new LinkRequest(142, 1, this);
                break;
            default:
                break;
        }
        if (req != null) {
            // The order goes out without a waiting indicator.
            req.showWaiting = false;
            req.send();
        }
    }

    @Override
    public void createReq(boolean showDialog) {
        m_bHaveSending = true;
        LinkRequest req = null;
        if (pendingTag.equals("gl_rengou_kerengou")) {
            req = new LinkRequest(353, 1, this);
        } else if (pendingTag.equals("gl_rengou_jjcode")) {
            if (!AppUtil.isEmpty(stockCode))
                req = new LinkRequest(145, 1, this);
        } else if (pendingTag.equals("gl_sengou_kerengou")) {
            req = new LinkRequest(354, 1, this);
        } else if (pendingTag.equals("gl_sengou_jjcode")) {
            if (!AppUtil.isEmpty(stockCode))
                req = new LinkRequest(145, 1, this);
        } else if (pendingTag.equals("gl_tuichu_kerengou")) {
            req = new LinkRequest(355, 1, this);
        } else if (pendingTag.equals("gl_tuichu_jjcode")) {
            if (!AppUtil.isEmpty(stockCode))
                req = new LinkRequest(145, 1, this);
        } else if (pendingTag.equals("tzttradefundlichaichanping_fenhong_kefenhong")) {
            if (AppUtil.isEmpty(stockCode)) {
                req = new LinkRequest(355, 1, this);
            } else {
                req = new LinkRequest(145, 1, this);
            }
        }
        if (req != null) {
            req.showWaiting = showDialog;
            req.send();
        }
    }

    @Override
    public void createBackReq(boolean showDialog) {
        super.createBackReq(showDialog);
        createReq(showDialog);
    }

    /**
     * Applies the picked entry to the form. On page 4128 the values come from the 355 grid row
     * that matches the pick; on the other pages the picker field shows the entry, and with flag 1
     * its code goes to stockCode and the code field.
     */
    public void refreshSelectedItem(int flag) {
        View typeWnd = null;
        View codeWnd = null;
        switch (pageInfo.pageType) {
            case 4121:
                typeWnd = findViewWithTag("gl_rengou_kerengou");
                codeWnd = findViewWithTag("gl_rengou_jjcode");
                break;
            case 4122:
                typeWnd = findViewWithTag("gl_sengou_kerengou");
                codeWnd = findViewWithTag("gl_sengou_jjcode");
                break;
            case 4123:
                typeWnd = findViewWithTag("gl_tuichu_kerengou");
                codeWnd = findViewWithTag("gl_tuichu_jjcode");
                break;
            case 4128:
                // The entry at selectedIndex becomes the picker field's text on the dividend page.
                if (optionList != null && optionList.size() > 0) {
                    String item = optionList.get(selectedIndex);
                    if (item == null)
                        item = "";
                    handleFieldAction(findViewWithTag("tzttradefundlichaichanping_fenhong_kefenhong"), 2, item);
                }
                // At least one data row after row 0 is needed. For example, selectedIndex 0 reads
                // grid row 1.
                if (pageInfo.grid != null && pageInfo.grid.length > 1) {
                    if (priceIndex > -1) {
                        handleFieldAction(findViewWithTag("tzttradefundlichaichanping_fenhong_jjcurrendset"), 2, pageInfo.grid[selectedIndex + 1][priceIndex]);
                    }
                    if (nameIndex > -1) {
                        handleFieldAction(findViewWithTag("tzttradefundlichaichanping_fenhong_jjname"), 2, pageInfo.grid[selectedIndex + 1][nameIndex]);
                    }
                    if (stateIndex > -1) {
                        handleFieldAction(findViewWithTag("tzttradefundlichaichanping_fenhong_jjzhangtai"), 2, pageInfo.grid[selectedIndex + 1][stateIndex]);
                    }
                    if (companyIndex > -1) {
                        companyCode = pageInfo.grid[selectedIndex + 1][companyIndex];
                    }
                    // stockCode changes only for a code column past position 0; the dividend page
                    // returns here in every case, so the shared code below never runs for it.
                    if (codeIndex > 0) {
                        stockCode = pageInfo.grid[selectedIndex + 1][codeIndex];
                        return;
                    }
                }
                return;
            default:
                break;
        }

        // The instanceof test also rejects a missing view.
        if (typeWnd != null && typeWnd instanceof TextView) {
            if (optionList != null && optionList.size() > 0) {
                String item = optionList.get(selectedIndex);
                if (item == null)
                    item = "";
                handleFieldAction(typeWnd, 2, item);
                if (flag == 1) {
                    // List entries from actions 353/354 read "code  name". An entry "AB12  Growth"
                    // gives stockCode "AB12", and an entry without the two spaces is used whole.
                    int sep = item.indexOf("  ");
                    stockCode = sep >= 0 ? item.substring(0, sep) : item;
                    handleFieldAction(codeWnd, 2, stockCode);
                }
            } else
                handleFieldAction(typeWnd, 2, "");
        }
    }

    /**
     * Validates the form, builds the confirmation text and opens the confirmation dialog, or a 941
     * message on the first check that fails. Order: product code present, then the per-page code
     * and amount fields, then the detail row, then the per-page text, then the code check, then
     * risk.
     */
    public void submitOrder() {
        // Runs first for every page type, so the dividend page also needs a code before anything
        // else is checked.
        if (AppUtil.isEmpty(stockCode)) {
            startDialog(941, record.caption, "请输入理财产品代码!", 3);
            return;
        }

        String count = "";
        String code = "";
        String name = "";
        String info = "";
        String showTag = "";
        switch (pageInfo.pageType) {
            case 4121:
                // The three amount pages differ only in their field tags and in the amount's
                // label. The code must pass isValidCode and the amount must pass isFloatFormat.
                count = UiConfigBuilder.getViewText(this, "gl_rengou_jine");
                code = UiConfigBuilder.getViewText(this, "gl_rengou_jjcode");
                name = UiConfigBuilder.getViewText(this, "gl_rengou_jjname");
                if (!AppUtil.isValidCode(code)) {
                    startDialog(941, record.caption, "请输入" + "产品代码", 3);
                    return;
                }
                showTag = "认购金额";
                if (!AppUtil.isFloatFormat(count, true)) {
                    startDialog(941, record.caption, "请输入" + "认购金额", 3);
                    return;
                }
                break;
            case 4122:
                count = UiConfigBuilder.getViewText(this, "gl_sengou_jine");
                code = UiConfigBuilder.getViewText(this, "gl_sengou_jjcode");
                name = UiConfigBuilder.getViewText(this, "gl_sengou_jjname");
                if (!AppUtil.isValidCode(code)) {
                    startDialog(941, record.caption, "请输入" + "产品代码", 3);
                    return;
                }
                showTag = "参与金额";
                if (!AppUtil.isFloatFormat(count, true)) {
                    startDialog(941, record.caption, "请输入" + "参与金额", 3);
                    return;
                }
                break;
            case 4123:
                count = UiConfigBuilder.getViewText(this, "gl_tuichu_jine");
                code = UiConfigBuilder.getViewText(this, "gl_tuichu_jjcode");
                name = UiConfigBuilder.getViewText(this, "gl_tuichu_jjname");
                if (!AppUtil.isValidCode(code)) {
                    startDialog(941, record.caption, "请输入" + "产品代码", 3);
                    return;
                }
                showTag = "退出金额";
                if (!AppUtil.isFloatFormat(count, true)) {
                    startDialog(941, record.caption, "请输入" + "退出金额", 3);
                    return;
                }
                break;
            default:
                break;
        }
        // The orders of 4121-4123 name the product's company from row 1 of the 145 detail reply.
        if ((pageInfo.pageType == 4121 || pageInfo.pageType == 4122 || pageInfo.pageType == 4123)
                && (detailGrid == null || detailGrid.length < 2 || companyIndex < 0 || companyIndex >= detailGrid[1].length)) {
            startDialog(941, record.caption, "查无理财产品信息", 3);
            return;
        }


        // Built for every page; the next switch replaces it for 2527, 4160 and 4128. Lines are
        // separated by CRLF.
        info = "理财产品代码：" + code + "\r\n理财产品名称：" + name
                + "\r\n" + showTag + "：" + count + "\r\n是否同意发出该笔委托?";

        switch (pageInfo.pageType) {
            case 2527:
                info = "理财产品代码: " + productCode + "\r\n理财产品名称: "
                        + titleText + "\r\n";
                if (productCode.equals("")) {
                    startDialog(941, record.caption, "理财产品代码不能为空", 3);
                    return;
                }
                break;
            case 4160:
                info = "理财产品代码: " + stockCode + "\r\n理财产品名称: "
                        + titleText + "\r\n"
                        + "分红方式: " + redeemTypes.get(spinnerIndex) + "\r\n";
                break;
            case 4128:
                // The dividend confirmation shows stockCode, the name kept in titleText and the
                // chosen spinner item, since the first switch reads no fields for 4128.
                info = "产品代码: " + stockCode + "\r\n产品名称: "
                        + titleText + "\r\n"
                        + "分红方式: " + dividendTypes.get(dividendTypeIndex) + "\r\n";
                break;
            case 4152:
            case 4153:
            case 2503:
            case 2502:
            case 4154:
            case 4121:
                if (count.equals("")) {
                    startDialog(941, record.caption, "请输入" + showTag, 3);
                    return;
                }
                break;
            default:
                break;
        }
        if (AppUtil.needsCodeCheck(pageInfo.pageType) && !AppUtil.isValidCode(code, false)) {
            startDialog(941, record.caption, "请输入正确的青松理财产品代码!", 3);
        } else {
            // The entered amount becomes the value that buildExtraParams sends.
            if (!AppUtil.isEmpty(count))
                priceText = count;
            // Risk gating applies only to 4121 and 4122, and only when the config enables it. A
            // session level below 0 means it is unknown: action 189 is sent and submission stops
            // until handleRiskCheck resumes it.
            switch (pageInfo.pageType) {
                case 4121:
                case 4122:
                    if (AppConfig.config.isRiskCheckEnabled()) {
                        // 判断是否已经进行过风险测评
                        if (AppConfig.accountSession.riskLevel < 0) {
                            final LinkRequest req = new LinkRequest(
                                    189, 1,
                                    this);
                            if (req != null) {
                                req.showWaiting = false;
                                req.send();
                            }
                            return;
                        }
                        // The account level is compared as a number with the product's. For
                        // example, account 2 and product 3 shows the formatted warning instead of
                        // the plain confirmation.
                        if (AppConfig.accountSession.riskLevel < riskLevel) {
                            String tip = String.format(AppConfig.activity.getResources().getString(AppUtil.getStringId(AppConfig.activity, "tzt_fund_fengxitishi")), riskName, AppConfig.accountSession.riskName);
                            startDialog(pageInfo.pageType, record.caption,
                                    tip,
                                    0);
                            return;
                        }
                    }
                default:
                    break;
            }

            // The dialog type equals the page type, so DealDialogAction sends the order when the
            // user accepts.
            startDialog(pageInfo.pageType, "", info,
                    0);
        }
    }

    /**
     * Parameters for action 189: it only clears them. Like every builder here it returns null and
     * leaves the request's content in req's parameters.
     */
    public byte[] buildDefaultRequest(LinkRequest req)
            throws Exception {

        try {
            req.resetParams();
        } catch (Exception e) {
            Logger.log("error", Logger.getStackTrace(e));
        }
        return null;
    }

    /**
     * List query for actions 353/354: company and code are blank, starting at position 1 with up
     * to 1000 rows.
     */
    public byte[] buildListParams(LinkRequest req) throws Exception {
        try {
            req.resetParams();
            req.setParam("JJDJGSDM", "");
            req.setParam("FUNDCODE", "");
            req.setParam("StartPos", "1");
            req.setParam("MaxCount", "1000");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Dividend order (action 142): company, product and the spinner position as FHTYPE; for
     * example, position 1 is sent as "1".
     */
    private byte[] buildOrderParams(LinkRequest req) throws Exception {
        try {
            req.resetParams();
            req.setParam("JJDJGSDM", companyCode);
            req.setParam("FUNDCODE", stockCode);
            req.setParam("FHTYPE", "" + dividendTypeIndex);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Used for actions 132 and 137, starting at position 0.
     */
    public byte[] buildFirstPageParams(LinkRequest req)
            throws Exception {
        try {
            req.resetParams();
            req.setParam("StartPos", "0");
            req.setParam("MaxCount", "1000");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Query for action 150 by stockCode. Only tradeMode 2 with brokerId 3800 adds direction.
     */
    private byte[] buildQueryParams(LinkRequest req) throws Exception {
        try {
            req.resetParams();
            req.setParam("StartPos", "1");
            req.setParam("MaxCount", "100");
            req.setParam("StockCode", stockCode);
            req.setParam("NeedCheck", "0");
            // req.action is always 150 when setData calls this, so the action test does not change
            // the result.
            if (AppConfig.config.tradeMode == 2 && req.action == 150 &&
                    AppConfig.config.brokerId == 3800) {
                req.setParam("direction", "1");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Amount orders. With bProtocol2013 each value is a named parameter; otherwise they are packed
     * into one Hsstring of CRLF lines, such as
     * "\r\nFUNDCODE=AB12\r\nJJDJGSDM=C1\r\nMONEY=100\r\n".
     */
    private byte[] buildExtraParams(LinkRequest req) throws Exception {
        try {
            req.resetParams();

            switch (req.action) {
                case 139:
                case 144:
                    req.setParam("Direction", "B");
                    if (AppConfig.bProtocol2013) {
                        req.setParam("FUNDCODE", stockCode);
                        // detailGrid[1][companyIndex] depends on submitOrder having checked that
                        // row and column exist.
                        req.setParam("JJDJGSDM", detailGrid[1][companyIndex]);
                        req.setParam("MONEY", priceText);
                    } else {
                        req.setParam("Hsstring",
                                "\r\nFUNDCODE=" + stockCode
                                        + "\r\nJJDJGSDM="
                                        + detailGrid[1][companyIndex]
                                        + "\r\nMONEY=" + priceText + "\r\n");
                    }
                    break;
                case 140:
                    if (AppConfig.bProtocol2013) {
                        req.setParam("FUNDCODE", stockCode);
                        req.setParam("JJDJGSDM", detailGrid[1][companyIndex]);
                        req.setParam("Price", priceText);
                        // In the named form brokers 2200 and 2201 send no Continue; the Hsstring
                        // form includes it for every broker.
                        if (AppConfig.config.brokerId != 2200 && AppConfig.config.brokerId != 2201) {
                            req.setParam("Continue", "" + spinnerIndex);
                        }
                    } else {
                        req.setParam("Hsstring",
                                "\r\nFUNDCODE=" + stockCode
                                        + "\r\nJJDJGSDM="
                                        + detailGrid[1][companyIndex]
                                        + "\r\nPrice=" + priceText
                                        + "\r\nContinue=" + spinnerIndex + "\r\n");
                    }
                    break;
                default:
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Detail and list queries by stockCode. Actions 666 and 355 send a blank company and
     * lower-case paging keys; 145 sends the code as a named parameter or inside Hsstring,
     * depending on bProtocol2013.
     */
    private byte[] buildDetailParams(LinkRequest req) throws Exception {
        try {
            req.resetParams();
            if (req.action == 666 || req.action == 355) {
                req.setParam("JJDJGSDM", "");
                req.setParam("FUNDCODE", stockCode);
                req.setParam("startpos", "0");
                req.setParam("maxcount", "100");
            } else {
                req.setParam("startpos", "0");
                req.setParam("maxcount", "100");
                if (AppConfig.bProtocol2013) {
                    req.setParam("FUNDCODE", stockCode);
                } else {
                    req.setParam("Hsstring",
                            "\r\nFUNDCODE=" + stockCode + "\r\n");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public synchronized void getData(LinkRequest req) throws Exception {
        switch (req.action) {
            case 132:
                loadCurrencyUsable(req);
                break;
            case 137:
                loadFundCodeList(req);
                break;
            case 139:
            case 140:
            case 142:
            case 143:
            case 144:
            case 146:
            case 147:
            case 148:
                showResultDialog(req);
                break;
            case 145:
                loadFundDetail(req);
                break;
            case 150:
                loadFundInfo(req);
                break;
            case 153:
                showResultDialog(req);
                break;
            case 154:
                loadOptionList(req);
                break;
            case 189:
                handleRiskCheck(req);
                // The risk reply returns before the redraw below, because handleRiskCheck either
                // opens a dialog or re-enters submitOrder itself.
                return;
            case 353:
            case 354:
                loadProductList(req);
                break;
            case 355:
                loadRedeemList(req);
                break;
            case 666:
                loadDetailGrid(req);
                break;
            default:
                // Unknown actions skip the post-processing and redraw.
                return;
        }
        // After a loader: dealAfterGetData, then initData with its errors printed and not
        // rethrown, then repaint.
        dealAfterGetData(req);
        try {
            initData();
        } catch (Exception e) {
            System.out.println("initData Error");
            e.printStackTrace();
        }
        repaint();
    }

    @Override
    public void doDealAfterGetData(LinkRequest req) {
        int action = req.action;
        if (action != 145 && action != 666) {
            if (pendingTag.equals("gl_rengou_kerengou")) {
                showOptionDialog("可认购理财产品");
            } else if (pendingTag.equals("gl_sengou_kerengou")) {
                showOptionDialog("可申购理财产品");
            } else if (pendingTag.equals("gl_tuichu_kerengou")) {
                showOptionDialog("可退出理财产品");
            } else if (pendingTag.equals("tzttradefundlichaichanping_fenhong_kefenhong")) {
                showOptionDialog("可分红基金");
            } else if (pendingTag.equals("")) {
                // With no pending tag, every field of the current page is emptied, and the picker
                // field gets its query prompt back.
                switch (pageInfo.pageType) {
                    case 4121:
                        handleFieldAction(
                                findViewWithTag("gl_rengou_kerengou"), 2,
                                "查询可认购基金");
                        handleFieldAction(
                                findViewWithTag("gl_rengou_jjname"), 2,
                                "");
                        handleFieldAction(
                                findViewWithTag("gl_rengou_keyongjine"),
                                2, "");
                        handleFieldAction(
                                findViewWithTag("gl_rengou_jjjingzhi"),
                                2, "");
                        handleFieldAction(
                                findViewWithTag("gl_rengou_jjcode"), 2,
                                "");
                        handleFieldAction(
                                findViewWithTag("gl_rengou_jine"), 2, "");
                        handleFieldAction(
                                findViewWithTag("gl_rengou_fengxian"),
                                2, "");
                        break;
                    case 4122:
                        handleFieldAction(
                                findViewWithTag("gl_sengou_kerengou"), 2,
                                "查询可申购基金");
                        handleFieldAction(
                                findViewWithTag("gl_sengou_jjname"), 2,
                                "");
                        handleFieldAction(
                                findViewWithTag("gl_sengou_keyongjine"),
                                2, "");
                        handleFieldAction(
                                findViewWithTag("gl_sengou_jjjingzhi"),
                                2, "");
                        handleFieldAction(
                                findViewWithTag("gl_sengou_jjcode"), 2,
                                "");
                        handleFieldAction(
                                findViewWithTag("gl_sengou_jine"), 2, "");
                        handleFieldAction(
                                findViewWithTag("gl_sengou_fengxian"), 2,
                                "");
                        break;
                    case 4123:
                        handleFieldAction(
                                findViewWithTag("gl_tuichu_kerengou"), 2,
                                "查询可赎回基金");
                        handleFieldAction(
                                findViewWithTag("gl_tuichu_jjname"), 2,
                                "");
                        handleFieldAction(
                                findViewWithTag("gl_tuichu_jjjingzhi"),
                                2, "");
                        handleFieldAction(
                                findViewWithTag("gl_tuichu_ketuijine"),
                                2, "");
                        handleFieldAction(
                                findViewWithTag("gl_tuichu_jjcode"), 2,
                                "");
                        handleFieldAction(
                                findViewWithTag("gl_tuichu_jine"), 2, "");
                        handleFieldAction(
                                findViewWithTag("gl_tuichu_fengxian"),
                                2, "");
                        break;
                    case 4128:
                        handleFieldAction(
                                findViewWithTag("tzttradefundlichaichanping_fenhong_kefenhong"),
                                2, "");
                        handleFieldAction(
                                findViewWithTag("tzttradefundlichaichanping_fenhong_jjname"),
                                2, "");
                        handleFieldAction(
                                findViewWithTag("tzttradefundlichaichanping_fenhong_jjzhangtai"),
                                2, "");
                        break;
                    default:
                        break;
                }
            }
        } else if (detailGrid != null && detailGrid.length > 1) {
            // usableText holds whichever available amount the last detail reply supplied.
            String strUsable = usableText;
            String strFundName = "";
            // Each column is read only when its index falls inside row 1, otherwise the field gets
            // "".
            if (nameIndex >= 0 && nameIndex < detailGrid[1].length) {
                strFundName = detailGrid[1][nameIndex];
            }
            String strFundState = "";
            if (stateIndex >= 0 && stateIndex < detailGrid[1].length) {
                strFundState = detailGrid[1][stateIndex];
            }
            if (AppUtil.isEmpty(strFundState)) {

            }
            String strLastPrize = "";
            if (priceIndex >= 0 && priceIndex < detailGrid[1].length) {
                strLastPrize = detailGrid[1][priceIndex];
            }
            String strRisk = "";
            if (riskNameIndex >= 0
                    && riskNameIndex < detailGrid[1].length) {
                strRisk = detailGrid[1][riskNameIndex];

            }
            switch (pageInfo.pageType) {
                case 4121:
                    handleFieldAction(findViewWithTag("gl_rengou_jjname"), 2,
                            strFundName);
                    handleFieldAction(findViewWithTag("gl_rengou_keyongjine"), 2,
                            strUsable);
                    handleFieldAction(findViewWithTag("gl_rengou_jjjingzhi"), 2,
                            strLastPrize);

                    handleFieldAction(findViewWithTag("gl_rengou_fengxian"), 2,
                            strRisk);


                    break;
                case 4122:
                    handleFieldAction(findViewWithTag("gl_sengou_jjname"), 2,
                            strFundName);
                    handleFieldAction(findViewWithTag("gl_sengou_keyongjine"), 2,
                            strUsable);
                    handleFieldAction(findViewWithTag("gl_sengou_jjjingzhi"), 2,
                            strLastPrize);

                    handleFieldAction(findViewWithTag("gl_sengou_fengxian"), 2,
                            strRisk);

                    break;
                case 4123:
                    handleFieldAction(findViewWithTag("gl_tuichu_jjname"), 2,
                            strFundName);
                    handleFieldAction(findViewWithTag("gl_tuichu_jjjingzhi"), 2,
                            strLastPrize);
                    // Under brokerId 2000 the redeemable amount comes from the picked row of
                    // refundList; other brokers show usableText.
                    if (AppConfig.config.brokerId == 2000) {
                        if (selectedIndex > -1 && refundList.size() > 0) {
                            handleFieldAction(findViewWithTag("gl_tuichu_ketuijine"), 2,
                                    refundList.get(selectedIndex));
                        }
                    } else {
                        handleFieldAction(findViewWithTag("gl_tuichu_ketuijine"), 2,
                                strUsable);
                    }

                    handleFieldAction(findViewWithTag("gl_tuichu_fengxian"), 2,
                            strRisk);
                    break;
                case 4128:
                    handleFieldAction(findViewWithTag("tzttradefundlichaichanping_fenhong_jjname"), 2,
                            strFundName);
                    // On the dividend page the detail reply also supplies the company code for the
                    // 142 order.
                    if (companyIndex >= 0 && companyIndex < detailGrid[1].length) {
                        companyCode = detailGrid[1][companyIndex];
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public byte[] setData(LinkRequest req) throws Exception {
        switch (req.action) {
            case 132:
            case 137:
                return buildFirstPageParams(req);
            case 139:
            case 144:
                return buildExtraParams(req);
            case 140:
                return buildExtraParams(req);
            case 142:
                return buildOrderParams(req);
            case 145:
                return buildDetailParams(req);
            case 150:
                return buildQueryParams(req);
            case 189:
                return buildDefaultRequest(req);
            case 353:
            case 354:
                return buildListParams(req);
            case 355:
            case 666:
                return buildDetailParams(req);
            default:
                return null;
        }
    }

    @Override
    public void SetReqErrorMsg(String strErrInfo, int nPageID, LinkRequest req) {
        // Runs only while a request sent by this page is outstanding.
        if (m_bHaveSending)
            sendData(false, true, 100);
        if (!AppUtil.isEmpty(strErrInfo)) {
            // A negative error number clears the page before dialog 938 is shown; other errors go
            // to showErrorMessage. An empty message shows nothing.
            if (req.errorNo < 0) { // 服务器错误
                ClearTradeData(2, req.errorNo, req.action);
                startDialog(938, "", strErrInfo,
                        3);
            } else {
                showErrorMessage(strErrInfo, nPageID);
            }
        }
    }

    @Override
    public void onStateChanged(boolean sending) {
    }

    public void refreshTitle() {
        setTitle(pageInfo.title, "", "");
    }

    /**
     * Sets up the rows of the current page type. Picker fields get the shared click listener. Code
     * fields are limited to six characters, watched and blanked. Spinners are filled from config
     * and reset to position 0. The subscription page also takes its code from PARAM_STOCKCODE.
     */
    private void initViewsByType() {
        View typeView;
        View inputView;
        switch (pageInfo.pageType) {
            case 4121:
                stockCode = AppUtil.getParam("PARAM_STOCKCODE", true);
                typeView = findViewWithTag("gl_rengou_kerengou");
                if (typeView instanceof TextView) {
                    typeView.setOnClickListener(clickListener);
                }
                inputView = findViewWithTag("gl_rengou_jjcode");
                if (inputView instanceof EditText) {
                    ((EditText) inputView).setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
                    addInputWatcher((EditText) inputView);
                    SetDefalutKeyMode(true, inputView);
                    handleFieldAction((EditText) inputView, 2, "");
                }
                inputView = findViewWithTag("gl_rengou_jine");
                if (inputView instanceof EditText) {
                    SetDefalutKeyMode(true, inputView);
                    handleFieldAction((EditText) inputView, 2, "");
                }
                break;
            case 4122:
                typeView = findViewWithTag("gl_sengou_kerengou");
                if (typeView instanceof TextView) {
                    typeView.setOnClickListener(clickListener);
                }
                inputView = findViewWithTag("gl_sengou_jjcode");
                if (inputView instanceof EditText) {
                    ((EditText) inputView).setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
                    addInputWatcher((EditText) inputView);
                    SetDefalutKeyMode(true, inputView);
                    handleFieldAction((EditText) inputView, 2, "");
                }
                inputView = findViewWithTag("gl_sengou_jine");
                if (inputView instanceof EditText) {
                    SetDefalutKeyMode(true, inputView);
                    handleFieldAction((EditText) inputView, 2, "");
                }
                break;
            case 4123:
                // A config value "A|B" gives two spinner items.
                AppUtil.splitToList(UiConfigBuilder
                        .getConfig("tzttrade_gl_licai_tuichu_juetype"), "|", redeemTypes);
                inputView = findViewWithTag("gl_tuichu_jue_juetype");
                if (inputView instanceof Spinner) {
                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(AppConfig.activity, AppUtil.getLayoutId(getContext(), "tzt_simple_spinner_item"), redeemTypes);
                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    // The index is reset with the spinner, so an order sent before any selection
                    // carries position 0.
                    spinnerIndex = 0;
                    ((Spinner) inputView).setSelection(spinnerIndex);
                    ((Spinner) inputView).setOnItemSelectedListener(itemSelectedListener);
                    ((Spinner) inputView).setAdapter(adapter);
                }

                typeView = findViewWithTag("gl_tuichu_kerengou");
                if (typeView instanceof TextView) {
                    typeView.setOnClickListener(clickListener);
                }
                inputView = findViewWithTag("gl_tuichu_jjcode");
                if (inputView instanceof EditText) {
                    ((EditText) inputView).setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
                    addInputWatcher((EditText) inputView);
                    SetDefalutKeyMode(true, inputView);
                    handleFieldAction((EditText) inputView, 2, "");
                }
                inputView = findViewWithTag("gl_tuichu_jine");
                if (inputView instanceof EditText) {
                    SetDefalutKeyMode(true, inputView);
                    handleFieldAction((EditText) inputView, 2, "");
                }
                break;
            case 4128:
                typeView = findViewWithTag("tzttradefundlichaichanping_fenhong_kefenhong");
                if (typeView instanceof TextView) {
                    typeView.setOnClickListener(clickListener);
                }
                AppUtil.splitToList(UiConfigBuilder
                        .getConfig("tzttradefundlichaichanping_fenhong_type"), "|", dividendTypes);
                inputView = findViewWithTag("tzttradefundlichaichanping_fenhong_jjfenhongtype");
                if (inputView instanceof Spinner) {
                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(AppConfig.activity, AppUtil.getLayoutId(getContext(), "tzt_simple_spinner_item"), dividendTypes);
                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    dividendTypeIndex = 0;
                    ((Spinner) inputView).setSelection(dividendTypeIndex);
                    ((Spinner) inputView).setOnItemSelectedListener(itemSelectedListener);
                    ((Spinner) inputView).setAdapter(adapter);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Each call adds a new watcher, so it runs once per field when the views are set up.
     */
    private void addInputWatcher(EditText edit) {
        edit.addTextChangedListener(new CodeTextWatcher(this, edit));
    }

    /**
     * Dispatches on the view's tag: action 1 requests data and action 2 writes content into the
     * field. A null view, a view without a tag, or a tag not listed here is ignored.
     */
    final void handleFieldAction(View wnd, int action, String content) {
        if (wnd != null) {
            // 界面元素 tag 定义
            String tag = (String) wnd.getTag();
            if (AppUtil.isEmpty(tag))
                return;

            if (tag.equals("gl_rengou_kerengou")) {
                // 用户可认购产品代码
                if (action == 1) {
                    // A loaded list is shown again without a query; ClearTradeData empties the
                    // list, so the next tap fetches it again.
                    if (optionList != null && optionList.size() > 0) {
                        showOptionDialog("可认购产品");
                    } else {
                        pendingTag = tag;
                        createReq(false);
                    }
                } else if (action == 2) {
                    UiConfigBuilder.setViewText(this, tag, content);
                }
            } else if (tag.equals("gl_rengou_jjcode")) {
                // 理财产品代码
                if (action == 1) {
                    // A code field's action 1 always queries, and createReq sends nothing while
                    // stockCode is empty.
                    pendingTag = tag;
                    createReq(false);
                } else if (action == 2) {
                    UiConfigBuilder.setViewText(this, tag, content);
                }
            } else if (tag.equals("gl_rengou_jine")) {
                // 认购金额
                if (action == 2) {
                    UiConfigBuilder.setViewText(this, tag, content);
                }
            } else if (tag.equals("gl_rengou_jjname")) {
                // 基金名称
                if (action == 2) {
                    UiConfigBuilder.setViewText(this, tag, content);
                }
            } else if (tag.equals("gl_rengou_keyongjine")) {
                // 可用金额
                if (action == 2) {
                    UiConfigBuilder.setViewText(this, tag, content);
                }
            } else if (tag.equals("gl_rengou_jjjingzhi")) {
                // 基金净值
                if (action == 2) {
                    UiConfigBuilder.setViewText(this, tag, content);
                }

            } else if (tag.equals("gl_rengou_fengxian")) {
                // 风险级别
                if (action == 2) {
                    UiConfigBuilder.setViewText(this, tag, content);
                }
            } else if (tag.equals("gl_sengou_kerengou")) {
                // 用户可申购产品代码
                if (action == 1) {
                    if (optionList != null && optionList.size() > 0) {
                        showOptionDialog("可申购产品");
                    } else {
                        pendingTag = tag;
                        createReq(false);
                    }
                } else if (action == 2) {
                    UiConfigBuilder.setViewText(this, tag, content);
                }
            } else if (tag.equals("gl_sengou_jjcode")) {
                // 理财产品代码
                if (action == 1) {
                    pendingTag = tag;
                    createReq(false);
                } else if (action == 2) {
                    UiConfigBuilder.setViewText(this, tag, content);
                }
            } else if (tag.equals("gl_sengou_jine")) {
                // 参与金额
                if (action == 2) {
                    UiConfigBuilder.setViewText(this, tag, content);
                }
            } else if (tag.equals("gl_sengou_jjname")) {
                // 基金名称
                if (action == 2) {
                    UiConfigBuilder.setViewText(this, tag, content);
                }
            } else if (tag.equals("gl_sengou_keyongjine")) {
                // 可用金额
                if (action == 2) {
                    UiConfigBuilder.setViewText(this, tag, content);
                }
            } else if (tag.equals("gl_sengou_jjjingzhi")) {
                // 基金净值
                if (action == 2) {
                    UiConfigBuilder.setViewText(this, tag, content);
                }

            } else if (tag.equals("gl_sengou_fengxian")) {
                // 风险级别
                if (action == 2) {
                    UiConfigBuilder.setViewText(this, tag, content);
                }
            } else if (tag.equals("gl_tuichu_kerengou")) {
                // 用户可退出产品代码
                if (action == 1) {
                    if (optionList != null && optionList.size() > 0) {
                        showOptionDialog("可退出产品");
                    } else {
                        pendingTag = tag;
                        createReq(false);
                    }
                } else if (action == 2) {
                    UiConfigBuilder.setViewText(this, tag, content);
                }
            } else if (tag.equals("gl_tuichu_jjcode")) {
                // 理财产品代码
                if (action == 1) {
                    pendingTag = tag;
                    createReq(false);
                } else if (action == 2) {
                    UiConfigBuilder.setViewText(this, tag, content);
                }
            } else if (tag.equals("gl_tuichu_jine")) {
                // 退出金额
                if (action == 2) {
                    UiConfigBuilder.setViewText(this, tag, content);
                }
            } else if (tag.equals("gl_tuichu_jjname")) {
                // 基金名称
                if (action == 2) {
                    UiConfigBuilder.setViewText(this, tag, content);
                }
            } else if (tag.equals("gl_tuichu_keyongjine")) {
                // 可用金额
                if (action == 2) {
                    UiConfigBuilder.setViewText(this, tag, content);
                }
            } else if (tag.equals("gl_tuichu_ketuijine")) {
                // 可退金额
                if (action == 2) {
                    UiConfigBuilder.setViewText(this, tag, content);
                }
            } else if (tag.equals("gl_tuichu_jjjingzhi")) {
                // 基金净值
                if (action == 2) {
                    UiConfigBuilder.setViewText(this, tag, content);
                }

            } else if (tag.equals("gl_tuichu_fengxian")) {
                // 风险级别
                if (action == 2) {
                    UiConfigBuilder.setViewText(this, tag, content);
                }
            } else if (tag.equals("tzttradefundlichaichanping_fenhong_kefenhong")) {
                // 用户可分红基金代码
                if (action == 1) {
                    if (optionList != null && optionList.size() > 0) {
                        showOptionDialog("可退出产品");
                    } else {
                        pendingTag = tag;
                        createReq(false);
                    }
                } else if (action == 2) {
                    UiConfigBuilder.setViewText(this, tag, content);
                }
            } else if (tag.equals("tzttradefundlichaichanping_fenhong_jjname")) {
                // 基金名称输入框
                if (action == 2) {
                    // The shown fund name also becomes titleText, which the dividend order shows
                    // in its confirmation.
                    titleText = content;
                    UiConfigBuilder.setViewText(this, tag, content);
                }
            } else if (tag.equals("tzttradefundlichaichanping_fenhong_jjcurrendset")) {
                // 币种
                if (action == 2) {
                    UiConfigBuilder.setViewText(this, tag, content);
                }
            } else if (tag.equals("tzttradefundlichaichanping_fenhong_jjfenhongtype")) {
                // 分红方式
                if (action == 2) {
                    UiConfigBuilder.setViewText(this, tag, content);
                }
            } else if (tag.equals("tzttradefundlichaichanping_fenhong_jjzhangtai")) {
                // 基金状态
                if (action == 2) {
                    UiConfigBuilder.setViewText(this, tag, content);
                }
            }
        }
    }

    /**
     * Opens the picker as dialog type 936, whose choice returns to DealDialogAction. An empty list
     * opens nothing.
     */
    void showOptionDialog(String dialogTitle) {
        if (dialogTitle == null)
            dialogTitle = "";
        if (optionList != null && optionList.size() > 0) {
            // The items are copied into an array because the dialog takes a String array.
            String[] options = new String[optionList.size()];
            for (int i = 0; i < optionList.size(); i++) {
                options[i] = optionList.get(i);
            }
            new StockDialog(AppConfig.activity, this,
                    936, "选择" + dialogTitle, options);
            resetDialog();
        }
    }

    /**
     * Reads the action 150 reply into titleText, stockCode, priceText and gridData. A missing
     * Title clears the name; a missing code or price keeps the old value.
     */
    private boolean loadFundInfo(LinkRequest req)
            throws Exception {
        String strTitle = req.responseData.getString("Title");
        if (strTitle != null) {
            titleText = strTitle;
        } else {
            titleText = "";
        }
        String Stockcode = req.responseData.getString("StockCode");
        if (Stockcode != null) {
            stockCode = Stockcode;
        }
        String price = req.responseData.getString("Price");
        if (price != null) {
            priceText = price;
        }
        int maxCount = req.responseData.getInt("MaxCount");
        if (maxCount > 0) {
            countText = "" + maxCount;
            String grid = req.responseData.getString("Grid");
            if (grid != null) {
                gridData = LinkRequest.splitRecords(
                        grid, maxCount);
                if (gridData != null && gridData.length > 0) {
                }
            }
        }
        return true;
    }

    /**
     * Reads the action 145 reply. Some index keys are read before the count test, so a reply with
     * MaxCount 0 still updates them while detailGrid keeps its previous rows.
     */
    private boolean loadFundDetail(
            LinkRequest req) throws Exception {
        codeIndex = req.responseData.getInt("StockIndex", -1);
        accountIndex = req.responseData.getInt("AccountIndex", -1);
        contactIndex = req.responseData.getInt("ContactIndex", -1);
        drawIndex = req.responseData.getInt("DrawIndex", -1);
        riskNameIndex = req.responseData.getInt("risklevelnameindex", -1);

        int maxCount = req.responseData.getInt("MaxCount");
        if (maxCount <= 0) {
            countText = "";
            return true;
        }
        String grid = req.responseData.getString("Grid");
        if (grid != null) {
            // The record count given to splitRecords is the number of carriage returns (code 13)
            // in the grid text.
            detailGrid = LinkRequest.splitRecords(grid, LinkRequest.countChar(grid, 13));
            if (detailGrid != null
                    && detailGrid.length >= 2 && detailGrid[0].length > 2) {
            }

            // Reads the other column indexes from this reply; this replaces the codeIndex read
            // from StockIndex above.
            readIndexes(req);

            usableText = req.responseData.getString("Usable");
            if (usableText == null) {
                usableText = "0.000";
            }

            // These locals are distinct from the riskNameIndex field read above. Each falls back
            // to a second key name when the first is missing.
            int riskNameIndex = req.responseData.getInt("fxjbnameindex", -1);
            int riskLevelIndex = req.responseData.getInt("jjfxjbindex", -1);

            if (riskNameIndex < 0)
                riskNameIndex = req.responseData.getInt("RiskLevelNameIndex", -1);
            if (riskLevelIndex < 0)
                riskLevelIndex = req.responseData.getInt("RiskLevelIndex", -1);

            // The product's risk is taken from the last row; a missing column leaves an empty name
            // and level -1, which never triggers the warning in submitOrder.
            riskName = riskNameIndex >= 0 ? detailGrid[detailGrid.length - 1][riskNameIndex] : "";
            riskLevel = riskLevelIndex >= 0 ? AppUtil.toInt(detailGrid[detailGrid.length - 1][riskLevelIndex]) : -1;
        }
        return true;
    }

    /**
     * Reads the action 137 code list into optionList, skipping row 0, empty codes and rows whose
     * code carries either status phrase. An empty result shows a "none found" message whose
     * wording depends on the page type.
     */
    private boolean loadFundCodeList(LinkRequest req)
            throws Exception {
        int maxCount = req.responseData.getInt("MaxCount");
        if (maxCount > 0) {
            String grid = req.responseData.getString("Grid");
            if (grid != null) {
                maxCount++;// 加上表头
                String[][] datas = LinkRequest.splitRecords(
                        grid, maxCount);
                if (datas != null && datas.length > 1) {
                    int jjdmindex = req.responseData.getInt("jjdmindex", -1);
                    if (optionList != null) {
                        optionList.clear();
                    }
                    for (int i = 1, count = datas.length; i < count; i++) {
                        String[] items = datas[i];
                        // The index is checked against row 1's length, not the length of each row.
                        if (items != null && jjdmindex >= 0
                                && jjdmindex < datas[1].length) {
                            String code = items[jjdmindex];
                            if (AppUtil.isEmpty(code)
                                    || code.indexOf("处理成功") >= 0
                                    || code
                                    .indexOf("查无记录") >= 0)
                                continue;
                            optionList.add(code);
                        }
                    }
                    if (optionList == null || optionList.size() <= 0) {
                        String strhint = "理财产品信息";
                        if (pageInfo.pageType == 2516) {
                            strhint = "可分红理财产品";
                        } else if (pageInfo.pageType == 2503) {
                            strhint = "可赎回理财产品";
                        }
                        startDialog(941, record.caption, "查无" + strhint,
                                3);
                    }
                }
            }
        }
        return true;
    }

    // 产品列表
    private boolean loadProductList(LinkRequest req)
            throws Exception {
        int maxCount = req.responseData.getInt("MaxCount");
        if (maxCount <= 0) {
            String strhint = "理财产品信息";
            if (pageInfo.pageType == 4123) {
                strhint = "可退出理财产品";
            }
            startDialog(941, record.caption, "查无" + strhint,
                    3);
        } else {
            String grid = req.responseData.getString("Grid");
            if (!AppUtil.isEmpty(grid)) {
                String[][] datas = LinkRequest.splitRecords(
                        grid, maxCount);
                if (datas != null && datas.length > 0) {
                    if (optionList != null) {
                        optionList.clear();
                    }
                    selectedIndex = 0;
                    int jjdmindex = req.responseData.getInt("jjdmindex", -1);
                    int jjmcindex = req.responseData.getInt("JJMCIndex", -1);
                    for (int i = 0, count = datas.length; i < count; i++) {
                        String[] items = datas[i];
                        if (items != null && items.length > 0 && jjdmindex >= 0
                                && jjdmindex < items.length) {
                            String code = items[jjdmindex];
                            String name = items[jjmcindex];
                            if (AppUtil.isEmpty(code))
                                code = "";
                            if (AppUtil.isEmpty(name))
                                name = "";
                            if (code.indexOf("处理成功") >= 0
                                    || code
                                    .indexOf("查无记录") >= 0)
                                continue;
                            if (optionList != null)
                                optionList.add(code + "  " + name);
                        }
                    }

                    if (optionList == null || optionList.size() <= 0) {
                        String strhint = "理财产品记录!";
                        if (pageInfo.pageType == 4121) {
                            strhint = "可认购理财产品";
                        } else if (pageInfo.pageType == 2502) {
                            strhint = "可申购理财产品";
                        }
                        startDialog(941, record.caption, "查无" + strhint,
                                3);
                    }
                }
            }
        }
        return true;
    }

    // 可选列表
    private boolean loadRedeemList(LinkRequest req)
            throws Exception {
        int maxCount = req.responseData.getInt("MaxCount");
        if (maxCount <= 0) {
            String strhint = "理财产品信息";
            if (pageInfo.pageType == 4123) {
                strhint = "可退出理财产品";
            }
            startDialog(941, record.caption, "查无" + strhint,
                    3);
        } else {
            String grid = req.responseData.getString("Grid");
            if (grid != null) {
                pageInfo.grid = LinkRequest.splitRecords(grid, maxCount + 1);
                if (pageInfo.grid != null && pageInfo.grid.length > 1) {
                    int alterAddInfo = req.responseData.getInt("jjdmindex", -1);
                    usableIndex = req.responseData.getInt("JJKYIndex", -1);
                    if (optionList != null) {
                        optionList.clear();
                    }
                    if (refundList != null) {
                        refundList.clear();
                    }

                    String[] strtemp;
                    for (int i = 1; i < pageInfo.grid.length; i++) {
                        strtemp = pageInfo.grid[i];

                        if (strtemp == null)
                            continue;

                        // Each index is checked against row 1's length before use.
                        if (alterAddInfo >= 0
                                && alterAddInfo < pageInfo.grid[1].length) {
                            String funcode = strtemp[alterAddInfo];

                            if (!AppUtil.isEmpty(funcode)
                                    && funcode
                                    .indexOf("处理成功") < 0
                                    && funcode.indexOf("查无记录") < 0) {
                                optionList.add(funcode);
                            }
                        }
                        if (usableIndex >= 0 && usableIndex < pageInfo.grid[1].length) {
                            refundList.add(strtemp[usableIndex]);
                        }
                    }

                    if (optionList == null || optionList.size() <= 0) {
                        String strhint = "理财产品信息";
                        if (pageInfo.pageType == 4123) {
                            strhint = "可退出理财产品";
                        }
                        startDialog(941, record.caption, "查无" + strhint,
                                3);
                    }
                    readIndexes(req);
                }
            }
        }
        return true;
    }

    /**
     * Reads the action 154 reply: names go to optionList and codes to codeList at matching
     * positions. A row whose code or name is empty still goes in, with its code set to "", unless
     * the name carries a status phrase.
     */
    private boolean loadOptionList(LinkRequest req)
            throws Exception {
        int count = req.responseData.getInt("MaxCount");
        if (count > 0) {
            String result = req.responseData
                    .getString("Grid");
            if (!AppUtil.isEmpty(result)) {
                String[][] grid = LinkRequest.splitRecords(
                        result, count);
                if (grid != null && grid.length > 0) {
                    if (optionList != null) {
                        optionList.clear();
                    }
                    if (codeList != null) {
                        codeList.clear();
                    }
                    selectedIndex = 0;
                    // These locals are separate from the codeIndex and nameIndex fields, which
                    // this reply leaves unchanged.
                    int codeIndex = req.responseData.getInt("jjgsdm",
                            -1);
                    int nameIndex = req.responseData.getInt("jjgsmc",
                            -1);
                    for (int i = 0, len = grid.length; i < len; i++) {
                        String[] fields = grid[i];
                        if (fields == null || fields.length <= 0
                                || codeIndex < 0 || codeIndex >= fields.length
                                || nameIndex < 0 || nameIndex >= fields.length)
                            continue;

                        String code = fields[codeIndex];
                        String name = fields[nameIndex];
                        if (AppUtil.isEmpty(code) || AppUtil.isEmpty(name))
                            code = "";
                        if (code.indexOf("处理成功") < 0
                                && code.indexOf("查无记录") < 0) {
                            if (name.indexOf("处理成功") < 0
                                    && name.indexOf("查无记录") < 0) {
                                optionList.add(name);
                                codeList.add(code);
                            }
                        }
                    }
                    if (optionList == null || optionList.size() <= 0) {
                        String str = "查无可开户基金记录!";
                        startDialog(941, record.caption, str,
                                3);
                    }
                }
            }
        }
        return true;
    }

    /**
     * Reads the action 132 reply. Rows are counted by line feeds (code 10), and each row whose
     * currency column is "人民币" sets usableText, so the last such row wins.
     */
    private boolean loadCurrencyUsable(LinkRequest req)
            throws Exception {
        int maxCount = req.responseData.getInt("MaxCount");
        if (maxCount > 0) {
            String strContent = req.responseData
                    .getString("Grid");
            if (strContent != null) {
                String[][] grid = LinkRequest.splitRecords(strContent,
                        LinkRequest.countChar(strContent, 10));
                int useblelIndex = req.responseData.getInt(
                        "usableindex", -1);
                int nameIndex = req.responseData.getInt("currencyindex",
                        -1);
                for (int i = 0, len = grid.length; i < len; i++) {
                    if (grid[i][nameIndex].equals("人民币")) {
                        if (useblelIndex >= 0
                                && useblelIndex < grid[0].length) {
                            usableText = grid[i][useblelIndex];
                        }
                    }
                }
            }
        }
        return true;
    }

    /**
     * Sets six column fields from one reply, with -1 for each missing key. Actions 145, 355 and
     * 666 call it after splitting their grids.
     */
    private void readIndexes(LinkRequest req) throws Exception {
        nameIndex = req.responseData.getInt("jjmcindex", -1);
        stateIndex = req.responseData.getInt("jjstateindex", -1);
        priceIndex = req.responseData.getInt("priceindex", -1);
        companyIndex = req.responseData.getInt("jjgsdm", -1);
        codeIndex = req.responseData.getInt("jjdmindex", -1);
        currentSetIndex = req.responseData.getInt("currentset", -1);
    }

    /**
     * Shared by all order replies: an empty message becomes a success text, and the page is
     * cleared before the 941 message, which DealDialogAction ignores.
     */
    private void showResultDialog(LinkRequest req)
            throws Exception {
        if (AppUtil.isEmpty(req.errorMessage)) {
            req.errorMessage = "操作成功！";
        }
        ClearTradeData(2, req.errorNo, req.action);
        startDialog(941, this.record.caption, req.errorMessage, 1);
    }

    /**
     * Reads the action 666 reply: StockNum becomes usableText, defaulting to "0.000", and the grid
     * is split with one extra row for row 0.
     */
    private boolean loadDetailGrid(LinkRequest req)
            throws Exception {
        String number = req.responseData.getString("StockNum");
        if (number == null) {
            number = "0.000";
        }
        usableText = number;

        int maxCount = req.responseData.getInt("MaxCount");
        if (maxCount > 0) {
            String strContent = req.responseData.getString("Grid");
            if (!AppUtil.isEmpty(strContent)) {
                detailGrid = LinkRequest.splitRecords(
                        strContent, maxCount + 1);
                if (detailGrid != null && detailGrid.length > 0) {
                    readIndexes(req);
                }
            }
        }
        return true;
    }

    /**
     * Reads the action 189 reply into the session's risk level and name. An expired date, except
     * under brokers 2100, 2000 and 1400, clears them and asks the user in a dialog of type 189;
     * otherwise submission resumes through a synthetic 1104 click.
     */
    private boolean handleRiskCheck(
            LinkRequest req) throws Exception {
        req.responseData.getInt("MaxCount");
        String vaildDate = req.responseData.getString("valid_date");
        String nowDate = record.getTodayDate();
        // Both dates are compared as integers after AppUtil.toInt.
        if (AppUtil.toInt(vaildDate) < AppUtil.toInt(nowDate)
                && AppConfig.config.brokerId != 2100 && AppConfig.config.brokerId != 2000
                && AppConfig.config.brokerId != 1400) {
            AppConfig.accountSession.riskLevel = -1;
            AppConfig.accountSession.riskName = "";
            startDialog(req.action, record.caption, "您的风险测评已过期，是否重新测评?",
                    0);
        } else {
            String grid = req.responseData.getString("Grid");
            // With no grid, the reply's error number and message serve as the level and name.
            if (AppUtil.isEmpty(grid)) {
                AppConfig.accountSession.riskLevel = req.errorNo;
                AppConfig.accountSession.riskName = req.errorMessage;

                onbtnClicked(new ButtonEvent("", "1104", new Rect2(0, 0, 0, 0), 0));
            } else {
                // Rows are counted by line feeds; none leaves only a message dialog, and
                // submission does not resume.
                int len = LinkRequest.countChar(grid, 10);
                if (len <= 0) {
                    if (req.errorMessage != null
                            && !req.errorMessage.equals(""))
                        startDialog(941,
                                "", req.errorMessage, 1);
                    else
                        startDialog(941,
                                "", req.errorMessage, 1);
                } else {
                    String[][] datas = LinkRequest.splitRecords(grid, len);
                    int riskLevelIndex = req.responseData.getInt("KHFXJBIndex", -1);
                    int riskNameIndex = req.responseData.getInt("KHFXJBNameIndex", -1);
                    if (riskLevelIndex < 0)
                        riskLevelIndex = req.responseData.getInt("risklevelIndex", -1);
                    if (riskNameIndex < 0)
                        riskNameIndex = req.responseData.getInt("risklevelnameIndex", -1);
                    // The last row gives the level and name, using the fallback key names when the
                    // first ones are missing.
                    AppConfig.accountSession.riskLevel = AppUtil.toInt(datas[datas.length - 1][riskLevelIndex]);
                    AppConfig.accountSession.riskName = datas[datas.length - 1][riskNameIndex];
                    onbtnClicked(new ButtonEvent("", "1104", new Rect2(0, 0, 0, 0), 0));
                }
            }
        }
        return true;

    }
}
