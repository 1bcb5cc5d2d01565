/*
 * Builds and drives a set of portfolio trade pages: a purchase page (2608), redemption pages
 * (2609, 2610, 2611) and a description page (2615), selected by pageInfo.pageType. createReq
 * either sends action 25024 or reuses the portfolio grid cached in record.portfolioGrid. Replies
 * arrive in getData, which parses them by action into shared fields: column indexes,
 * pageInfo.gridData, portfolioItems and availableAmount. It then calls dealAfterGetData, initData
 * and repaint. doDealAfterGetData fills spinners and labels from that data, and setData builds
 * each action's outgoing parameters. Button handlers check the input, store the chosen portfolio
 * into AppUtil params through saveYijianParams, and switch pages.
 */
package com.zalravel.android.simple.layout.fund;

import android.text.InputType;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.PageLayout;
import com.zalravel.android.simple.app.ViewGroupBase;
import com.zalravel.android.simple.base.ButtonEvent;
import com.zalravel.android.simple.base.LinkRequest;
import com.zalravel.android.simple.base.Rect2;
import com.zalravel.android.simple.layout.toolbar.TableButtonPage;
import com.zalravel.android.simple.tool.Logger;
import com.zalravel.android.simple.tool.UiConfigBuilder;
import com.zalravel.android.simple.tool.tztSpinner;

import java.util.ArrayList;
import java.util.Vector;

/**
 * One instance can serve any of the page types, and its fields are shared across them. A field
 * filled for one type may stay null on another; for example, strategySpinner is created only for
 * 2609 and amountInput only for 2608 and 2610.
 */
public class FundPortfolioPage extends PageLayout {

    /**
     * Created in buildLayout for page types 2608 and 2610 and always disabled. On 2610 it shows
     * the value stored under PARAM_YIJIAN_ZHUHEMINCHENG.
     */
    EditText amountInput;
    /**
     * Taken on 2608 from the amountIndex column of the selected row and shown in the fund_zhuixiao
     * label. Button 1121 reads that label back as the lower bound for the entered amount.
     */
    String chaseAmount;
    /**
     * Entries are built in one of two ways. parseParams builds them as "&" + code + "&" + weight.
     * doDealAfterGetData fills them with the comma-separated pieces of the selected row's
     * groupStockIndex column. saveYijianParams reads positions 1 and 2 of each entry's '&' split.
     */
    String[] portfolioItems;
    /**
     * Sent as PortfolioCode in the parameters of action 612.
     */
    String portfolioCode;
    /**
     * All records of the action 612 reply, with record 0 treated as a header and skipped when
     * reading.
     */
    public String[][] gridRows;
    /**
     * Column position read from the JJGSDM key of an action 620 or 621 reply; -1 when the key is
     * absent.
     */
    protected int fundCompanyCode;
    /**
     * Column position read from the JJGSMC key of an action 620 or 621 reply; -1 when the key is
     * absent.
     */
    protected int fundCompanyName;
    /**
     * Sent as CommBatchEntrustInfo with actions 620 to 625.
     */
    private String entrustInfo;
    /**
     * Filled by parseUsableAmount from the action 132 reply and shown in the fund_keyong label,
     * which button 1121 parses as the upper bound.
     */
    private String availableAmount;
    private LinearLayout headerLayout;
    private TableButtonPage bodyView;
    /**
     * When it equals 1, fillSpinner disables the spinner it fills.
     */
    private int readOnly;
    /**
     * Column positions taken from the action 612 reply; each is -1 when the reply lacks its key.
     */
    private int fundCodeIndex;
    private int weightIndex;
    private int exKeyIndex;
    private TextView nameLabel;
    /**
     * Attached to strategySpinner in buildLayout for page 2609.
     */
    AdapterView.OnItemSelectedListener itemSelectedListener;
    private tztSpinner strategySpinner;
    protected Vector<Button> buttons;
    /**
     * Set to true by submitRequest just before it reissues createReq.
     */
    protected boolean reloadRequested;
    /**
     * Default column positions into pageInfo.gridData rows. loadColumnIndexes overrides each one
     * only when the 25024 reply carries a non-negative value. Because they are static, every
     * instance shares them and the values outlive the page.
     */
    public static int productIndex = 0;
	public static int groupCodeIndex = 2;
	public static int groupNameIndex = 1;
	public static int groupStockIndex = 16;
	public static int latestIndex = 17;
	public static int groupTypeIndex = 3;
	public static int initDateIndex = 8;
	public static int updateDateIndex = 6;
	public static int riskWarningIndex = 7;
	public static int amountIndex = 15;
	/**
	 * Static copy of the exKeyIndex column from the first data row of the last action 612 reply.
	 */
	public static String exKeyValue = "";


    /**
     * Sends action 612 non-silently. setData answers that action with buildPortfolioParams, and
     * getData routes the reply to parseParams. Setting m_bHaveSending first keeps submitRequest
     * from starting another request meanwhile.
     */
    public void requestPortfolioParams() {
        m_bHaveSending = true;
        LinkRequest lr = new LinkRequest(612, 1, this);
        if (lr != null) {
            lr.silent = false;
            lr.finishRequest();
        }
    }

    /**
     * Sends action 132, whose parameters come from buildInitParams and whose reply goes to
     * parseUsableAmount. It is called by loadColumnIndexes after a fresh list arrives and by
     * createReq when the list is cached.
     */
    public void requestPortfolioInfo() {
        m_bHaveSending = true;
        LinkRequest lr = new LinkRequest(132, 1, this);
        if (lr != null) {
            lr.silent = false;
            lr.finishRequest();
        }
    }

    /**
     * Reads three column positions, then splits Grid into records on newline characters (char 10).
     * Record 0 counts as a header, so at least two newlines are required. For example, data rows A
     * with weight 40 and B with weight 60 give portfolioItems {"&A&40", "&B&60"}.
     */
    private boolean parseParams(LinkRequest lr) throws Exception {
        fundCodeIndex = lr.responseData.getInt("JJDMIndex", -1);
        weightIndex = lr.responseData.getInt("QZIndex", -1);
        exKeyIndex = lr.responseData.getInt("ExKeyIndex", -1);
        lr.responseData.getInt("MaxCount");
        String grid = lr.responseData.getString("Grid");
        if (grid != null) {
            int count = LinkRequest.countChar(grid, 10);
            if (count >= 2) {

                gridRows = LinkRequest.splitRecords(grid, count);

                if (gridRows != null && gridRows.length > 1) {

                    // Only the first data row supplies the static exKeyValue.
                    exKeyValue = gridRows[1][exKeyIndex];
                    // Replaced with one slot per data row, so no entries from an earlier reply
                    // remain.
                    portfolioItems = null;
                    portfolioItems = new String[gridRows.length - 1];
                    for (int i = 1; i < gridRows.length; i++) {

                        portfolioItems[i - 1] = "&" + gridRows[i][fundCodeIndex]
                                + "&" + gridRows[i][weightIndex];
                    }
                }
            }
        }
        return true;
    }

    /**
     * For actions 620 and 621 it stores the two company column positions. For every action from
     * 620 to 625 it replaces pageInfo.gridData with all records of Grid. Unlike loadColumnIndexes,
     * it does not drop the first record.
     */
    private boolean applyFundInfo(LinkRequest lr) throws Exception {
        switch (lr.action) {

            case 620:
            case 621:
                fundCompanyCode = lr.responseData.getInt("JJGSDM", -1);
                fundCompanyName = lr.responseData.getInt("JJGSMC", -1);
                break;
            case 622:
            case 623:
                lr.responseData.getInt("JJDMIndex", -1);
                lr.responseData.getInt("ContactIndex", -1);
                break;
            case 624:
                lr.responseData.getInt("JJDMIndex", -1);
                lr.responseData.getInt("ContactIndex", -1);
                break;
            case 625:
                lr.responseData.getInt("JJDMIndex", -1);
                lr.responseData.getInt("KYIndex", -1);
                break;
            default:
                break;
        }

        lr.responseData.getInt("MaxCount");
        String grid = lr.responseData.getString("Grid");
        if (grid != null) {
            int count = LinkRequest.countChar(grid, 10);
            this.pageInfo.gridData = LinkRequest.splitRecords(grid, count);
        }
        return true;
    }

    /**
     * Writes the action 612 parameters onto lr itself and always returns null. Any exception while
     * adding parameters is printed and swallowed, so the caller never sees it.
     */
    private byte[] buildPortfolioParams(LinkRequest lr) throws Exception {
        try {
            lr.startRequest();
            lr.addParam("PortfolioCode", portfolioCode);
            lr.addParam("EX_TYPE", "");
            lr.addParam("StartPos", "0");
            lr.addParam("MaxCount", "100");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Writes the parameters for actions 620 to 625: the session's fund account, entrustInfo and a
     * paging window. It always returns null, and failures are printed, not thrown.
     */
    private byte[] buildFundParams(LinkRequest lr) throws Exception {
        try {
            lr.startRequest();
            lr.addParam("FUNDACCOUNT", AppConfig.accountSession.fundAccount);
            lr.addParam("CommBatchEntrustInfo", entrustInfo);
            lr.addParam("StartPos", "0");
            lr.addParam("MaxCount", "100");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Handles the action 25024 reply. Each index key replaces its static default only when the
     * reply gives a value of 0 or more. For example, a missing ProductIndex reads as -1 and keeps
     * productIndex at 0, while ProductIndex 4 sets it to 4. The raw grid is then cached and
     * parsed.
     */
    private boolean loadColumnIndexes(LinkRequest lr) throws Exception {
        int index;
        index = lr.responseData.getInt("ProductIndex", -1);
        productIndex = index <= -1 ? productIndex : index;
        index = lr.responseData.getInt("GroupCodeIndex", -1);
        groupCodeIndex = index <= -1 ? groupCodeIndex : index;
        index = lr.responseData.getInt("GroupNameIndex", -1);
        groupNameIndex = index <= -1 ? groupNameIndex : index;
        index = lr.responseData.getInt("GroupStockIndex", -1);
        groupStockIndex = index <= -1 ? groupStockIndex : index;
        index = lr.responseData.getInt("LatestIndex", -1);
        latestIndex = index <= -1 ? latestIndex : index;
        index = lr.responseData.getInt("GroupTypeIndex", -1);
        groupTypeIndex = index <= -1 ? groupTypeIndex : index;
        index = lr.responseData.getInt("InitDateIndex", -1);
        initDateIndex = index <= -1 ? initDateIndex : index;
        index = lr.responseData.getInt("UpdateDateIndex", -1);
        updateDateIndex = index <= -1 ? updateDateIndex : index;
        index = lr.responseData.getInt("RiskWarningIndex", -1);
        riskWarningIndex = index <= -1 ? riskWarningIndex : index;
        index = lr.responseData.getInt("AmountIndex", -1);
        amountIndex = index <= -1 ? amountIndex : index;
        lr.responseData.getInt("MaxCount");
        String grid = lr.responseData.getString("Grid");
        if (grid != null) {
            // Caching the raw grid in record lets createReq skip action 25024 next time and
            // rebuild the rows through loadGridAndRefresh.
            record.portfolioGrid = grid;
            int count = LinkRequest.countChar(grid, 10);
            this.pageInfo.gridData = LinkRequest.splitRecords(grid, count);
            //第一行是否为列标题行
            if (this.pageInfo.gridData.length >= 2) {
                String[][] grid2 = this.pageInfo.gridData;
                this.pageInfo.gridData = new String[count - 1][this.pageInfo.gridData[0].length];
                System.arraycopy(grid2, 1, this.pageInfo.gridData, 0, count - 1);
            }
            // The usable amount is fetched only after a grid has arrived, so the labels filled by
            // doDealAfterGetData can use both.
            requestPortfolioInfo();
        }
        return true;
    }

    /**
     * Action 25024 carries p_type=2. With AppConfig.bProtocol2013 it is a separate parameter;
     * otherwise it is embedded in HsString between CRLF pairs.
     */
    private byte[] buildStrategyParams(LinkRequest lr) throws Exception {
        try {
            lr.startRequest();
            if (AppConfig.bProtocol2013) {
                lr.addParam("p_type", "2");
            } else {
                lr.addParam("HsString", "\r\np_type=2\r\n");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Runs only when MaxCount is positive. It scans every record and keeps the usable column of
     * the last row whose currency column equals "人民币". A usable index outside row 0's width never
     * matches, which leaves availableAmount unchanged.
     */
    public boolean parseUsableAmount(LinkRequest lr) throws Exception {
        if (lr.responseData.getInt("MaxCount") > 0) {
            String grid = lr.responseData.getString("Grid");
            if (grid != null) {
                int gridCount = LinkRequest.countChar(grid, 10);
                String gridRows[][] = LinkRequest.splitRecords(grid,
                        gridCount);
                int usableIndex = lr.responseData.getInt("usableindex",
                        -1);
                int currencyIndex = lr.responseData.getInt(
                        "currencyindex", -1);
                for (int i = 0; i < gridRows.length; i++) {
                    if (gridRows[i][currencyIndex].equals("人民币")
                            && usableIndex >= 0
                            && usableIndex < gridRows[0].length) {
                        availableAmount = gridRows[i][usableIndex];
                    }
                }
            }
        }
        return true;
    }

    /**
     * Reissues createReq non-silently, but only when no request is in flight. Otherwise the click
     * is ignored.
     */
    public void submitRequest() {
        if (!m_bHaveSending) {
            reloadRequested = true;
            createReq(false);
        }
    }


    /**
     * Returns the share of the fund_jine amount for a percentage weight. The weight is truncated
     * to an integer first. For example, weight "25" with amount "1000" gives 1000 * 25 / 100 =
     * "250.0", and "33.7" counts as 33. A parse failure leaves the affected operand at 0, so the
     * result becomes "0.0".
     */
    public String calcAmountByRatio(String ratio) {
        int iRadio = 0;
        float fAmount = 0;
        try {
            iRadio = (int) Float.parseFloat(ratio);
            fAmount = Float.parseFloat(this.getInputText("fund_jine"));
        } catch (Exception e) {
        }

        return "" + (fAmount * (float) iRadio / 100);
    }

    /**
     * Turns portfolioItems into four AppUtil params for the next page. For example, items "&A&40"
     * and "&B&60" with amount 1000 store FUNDCODE "A;B;", ZHUHESHUJU "A,400.0;B,600.0;" and
     * QUANZHONGJINE "40,400.0;60,600.0;", plus the current pageType.
     */
    public void saveYijianParams() {

        String fundcode = "";
        String zhuhe = "";
        String quanzhongjine = "";

        // With no usable first item, all four params are cleared, so the next page does not see a
        // previous selection.
        if (portfolioItems == null || portfolioItems.length <= 0
                || portfolioItems[0] == null) {
            AppUtil.setParam("PARAM_YIJIAN_FUNDCODE", "");
            AppUtil.setParam("PARAM_YIJIAN_PAGETYPE", "");
            AppUtil.setParam("PARAM_YIJIAN_ZHUHESHUJU", "");
            AppUtil.setParam("PARAM_YIJIAN_QUANZHONGJINE", "");
            return;
        }
        for (int i = 0; i < portfolioItems.length; i++) {

            // An entry without '&' returns before any param is written, which leaves the values
            // from an earlier call in place.
            if (portfolioItems[i] == null || portfolioItems[i].indexOf('&') < 0) {
                return;
            }
            String item[] = AppUtil.split(portfolioItems[i], '&');
            fundcode += item[1] + ";";
            zhuhe += item[1] + "," + calcAmountByRatio(item[2]) + ";";
            quanzhongjine += item[2] + "," + calcAmountByRatio(item[2]) + ";";
        }

        AppUtil.setParam("PARAM_YIJIAN_FUNDCODE", fundcode);
        AppUtil.setParam("PARAM_YIJIAN_PAGETYPE", "" + pageInfo.pageType);
        AppUtil.setParam("PARAM_YIJIAN_ZHUHESHUJU", zhuhe);
        AppUtil.setParam("PARAM_YIJIAN_QUANZHONGJINE", quanzhongjine);
    }

    /**
     * Lists one column of every row in the spinner with the given tag. It then selects row
     * m_nSelectIndex1 and attaches a CombinationSelectListener. It returns early when there are no
     * rows or the column index is not below row 0's width.
     */
    private void fillSpinner(String itemTag, int index) {
        if (pageInfo.gridData == null || pageInfo.gridData.length < 1
                || index >= pageInfo.gridData[0].length) {
            return;
        }
        ArrayList<String> selections = new ArrayList<String>();
        for (int i = 0; i < pageInfo.gridData.length; i++) {
            selections.add(pageInfo.gridData[i][index]);
        }
        ArrayAdapter<String> mAdapter = new ArrayAdapter<String>(
                AppConfig.activity, AppUtil.getLayoutId(getContext(),
                "tzt_simple_spinner_item"), selections);
        mAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        Spinner selectSpinner = (Spinner) findViewWithTag(itemTag);
        if (readOnly == 1) {
            selectSpinner.setEnabled(false);
        }

        if (selectSpinner instanceof Spinner) {
            ((Spinner) selectSpinner).setAdapter(mAdapter);

            ((Spinner) selectSpinner).setSelection(m_nSelectIndex1);
            ((Spinner) selectSpinner)
                    .setOnItemSelectedListener(new CombinationSelectListener(
                            this));
        }
    }

    /**
     * The instanceof test also fails on null, so a missing tag is silently skipped.
     */
    private void setTextByTag(String itemTag, String text) {
        TextView tv = (TextView) findViewWithTag(itemTag);
        if (tv instanceof TextView) {
            tv.setText(text);
        }
    }

    /**
     * Returns "" when no view carries the tag, so callers parsing the result fall into their error
     * paths.
     */
    private String getInputText(String itemTag) {
        EditText et = (EditText) findViewWithTag(itemTag);

        if (et != null) {
            return et.getText().toString();
        }
        return "";
    }

    private String getLabelText(String itemTag) {
        TextView tv = (TextView) findViewWithTag(itemTag);

        if (tv != null) {
            return tv.getText().toString();
        }
        return "";
    }

    /**
     * Builds the configured table rows for the page type and then the toolbar. On 2608 the amount
     * field is limited to decimal numeric input.
     */
    public void setupView() {
        UiConfigBuilder.addTableRows(this, "", pageInfo.pageType, record);
        setToolBar();
        switch (pageInfo.pageType) {
            case 2608:
                View v = this.findViewWithTag("fund_jine");
                if (v instanceof EditText) {
                    ((EditText) v).setInputType(InputType.TYPE_CLASS_NUMBER
                            | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                }
                break;
        }
    }

    /**
     * Used for action 132; it sends only the paging window.
     */
    public byte[] buildInitParams(LinkRequest lr) throws Exception {
        try {
            lr.startRequest();
            lr.addParam("StartPos", "0");
            lr.addParam("MaxCount", "100");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * For pages 2608, 2609 and 2615 it either asks for the portfolio list (action 25024) or, when
     * the list is cached, requests the usable amount and rebuilds the rows locally. Any other page
     * type sends nothing, but m_bHaveSending is still set.
     */
    @Override
    public void createReq(boolean isSilent) {
        m_bHaveSending = true;
        LinkRequest lr = null;
        switch (pageInfo.pageType) {
            case 2608:
            case 2609:
            case 2615:
                if (AppUtil.isEmpty(record.portfolioGrid)) {
                    lr = new LinkRequest(25024, 2, this);
                } else {
                    this.requestPortfolioInfo();
                    loadGridAndRefresh();
                }
                break;
        }
        if (lr != null) {
            // Runs without a waiting indicator; isSilent only controls the silent flag.
            lr.showWaiting = false;
            lr.silent = isSilent;
            lr.finishRequest();
        }
    }

    protected FundPortfolioPage() {
        super(null);
    }

    /**
     * Pages 2609 to 2611 get the hand-built header with a nested table page; pages 2608 and 2615
     * get the configured rows from setupView.
     */
    @Override
    public void onInit() {
        removeAllViews();
        switch (pageInfo.pageType) {
            case 2609:
            case 2610:
            case 2611:
                buildLayout();
                break;
            case 2608:
            case 2615:
                setupView();
                break;
        }

    }

    @Override
    public void DealDialogAction(int iAction, int iStatus, String param) {
    }

    /**
     * Stacks a header two AppConfig.getHeight() units tall above a nested TableButtonPage. The
     * nested page receives the body rectangle reduced by the same two units. The header holds a
     * label and either a spinner (2609) or a disabled amount field (2608, 2610).
     */
    public void buildLayout() {
        buttons = new Vector<Button>();
        headerLayout = newMultyLinearLayout(
                AppUtil.getDrawableId(getContext(), "tzt_tablegroupcelloneline"), 0);
        headerLayout.setLayoutParams(new LinearLayout.LayoutParams(
                GetBodyWidth(), (AppConfig.getHeight() * 2)));
        headerLayout.setId(headerLayout.hashCode());
        nameLabel = newTextView("组合名称 ", -1, record.textSize,
                record.scaleDp(90), 0);
        nameLabel.setId(nameLabel.hashCode());
        nameLabel.setTextColor(AppUtil.getColor(getContext(),
                "tzt_trade_fund_leble_color"));
        switch (pageInfo.pageType) {
            case 2609:
                strategySpinner = newSpinner("");
                strategySpinner.setOnItemSelectedListener(itemSelectedListener);
                headerLayout.addView(nameLabel);
                headerLayout.addView(strategySpinner);
                break;

            case 2608:
            case 2610:
                amountInput = newEditText("", LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) amountInput
                        .getLayoutParams();
                lp.topMargin = 5;
                lp.bottomMargin = 5;
                lp.leftMargin = 10;
                lp.weight = 1;
                amountInput.setLayoutParams(lp);
                amountInput.setId(amountInput.hashCode());
                amountInput.setEnabled(false);
                headerLayout.addView(nameLabel);
                headerLayout.addView(amountInput);
                break;
        }
        addView(headerLayout);


        Rect2 bodyArea = new Rect2(m_pBodyRect.left, m_pBodyRect.top, m_pBodyRect.width, m_pBodyRect.height
                - 2 * AppConfig.getHeight());
        ViewGroupBase v = record.getViewGroup(m_pView);
        // The nested page type follows the outer one: 2614 under 2609, 2613 under 2610, and 0 for
        // any other type.
        int innerPageType = 0;
        switch (pageInfo.pageType) {
            case 2609:
                innerPageType = 2614;
                break;
            case 2610:
                innerPageType = 2613;
                break;
        }
        bodyView = (TableButtonPage) v.actionDispatcher.createPage(AppConfig.activity, m_pView,
                innerPageType, bodyArea, false, true);

        addView(bodyView);
        switch (pageInfo.pageType) {
            case 2610:
                // The value comes from fillFields' default branch, which stores the selected row's
                // groupNameIndex column under this key.
                String amount = AppUtil.getParam("PARAM_YIJIAN_ZHUHEMINCHENG", false);
                if (amountInput != null) {
                    amountInput.setText(amount);
                }
                break;
        }

    }

    /**
     * Button ids: 1105 goes back, 1104 resubmits, 1120 opens page 2613, 1121 checks the purchase
     * and opens page 2612, and 1123 or 1124 shows a text column of the selected row in a dialog.
     */
    @Override
    public void onbtnClicked(ButtonEvent lb) {
        String value = "";

        switch (lb.buttonId) {
            case 1105:
                BackPage();
                break;
            case 1104:
                submitRequest();
                break;

            case 1120:
                // Requires a selected portfolio whose first item is present. It records "1120"
                // under PARAM_YIJIAN_XIANSHI before saving the portfolio params and switching
                // pages.
                if (portfolioItems != null && portfolioItems.length > 0) {
                    if (portfolioItems[0] == null) {
                        startDialog(941, "", "该组合策略的股票代码为空", 1);
                        return;
                    }
                    AppUtil.setParam("PARAM_YIJIAN_XIANSHI", "1120");
                    saveYijianParams();
                    this.ChangePage(2613, true);
                } else {
                    startDialog(941, "", "请选择组合策略", 1);
                }
                return;
            case 1121:
                float inputAmount = 0;
                float widthDrawAmount = 0;
                float fAvaiableAmount = 0;

                // 申购 跳转
                String inputAmountValue = getInputText("fund_jine");
                // On 2608 the checks run in order: non-empty, float format, parse of the input and
                // of the available label, not above available, and not below the minimum. For
                // example, with available 5000 and minimum 1000, an input of 6000 fails the
                // available check and 500 fails the minimum check.
                if (this.pageInfo.pageType == 2608) {
                    if (AppUtil.isEmpty(inputAmountValue)) {
                        startDialog(941, "", "请输入申购金额", 1);
                        return;
                    }

                    if (!AppUtil.isFloatFormat(inputAmountValue, true)) {
                        startDialog(941, "", "申购金额输入错误", 1);
                        return;
                    }
                    try {
                        inputAmount = Float.parseFloat(inputAmountValue);
                        fAvaiableAmount = Float.parseFloat(getLabelText("fund_keyong"));

                    } catch (Exception er) {
                        startDialog(941, "", "申购金额输入错误", 1);
                        return;
                    }
                    if (inputAmount > fAvaiableAmount) {
                        startDialog(941, "", "申购金额大于可用资金", 1);
                        return;
                    }
                    // An unreadable minimum label leaves the bound at 0, so that check always
                    // passes.
                    try {
                        widthDrawAmount = Float.parseFloat(getLabelText("fund_zhuixiao"));
                    } catch (Exception er) {

                    }
                    if (widthDrawAmount > inputAmount) {
                        startDialog(941, "", "申购金额小于最低买入金额", 1);
                        return;
                    }
                }

                // The portfolio checks apply to every page type, not only 2608.
                if (portfolioItems == null || portfolioItems.length <= 0) {
                    startDialog(941, "", "请选择组合策略", 1);
                    return;
                }

                if (portfolioItems[0] == null) {
                    startDialog(941, "", "该组合策略的股票代码为空", 1);
                    return;
                }
                saveYijianParams();

                AppUtil.getParam("PARAM_TITLE", true);
                this.ChangePage(2612, true);
                break;
            case 1123:
            case 1124:
                // Requires at least one row. Action 1123 shows the risk column and 1124 shows the
                // overview column.
                if (this.pageInfo.gridData != null && this.pageInfo.gridData.length > 0) {
                    if (lb.buttonId == 1124) {
                        value = this.pageInfo.gridData[m_nSelectIndex1][latestIndex];
                    } else {
                        value = this.pageInfo.gridData[m_nSelectIndex1][riskWarningIndex];
                    }

                }
                // An empty or missing column value is replaced with a fixed placeholder text
                // before the dialog opens.
                if (AppUtil.isEmpty(value)) {
                    value = "无相关说明";
                }
                // The dialog title follows the button id; any other id gives an empty title.
                startDialog(941,
                        lb.buttonId == 1123 ? "风险提示" : lb.buttonId == 1124 ? "组合概况" : "", value,
                        3);
                break;
        }
    }

    public void updateTitle() {
        setTitle(this.pageInfo.title, "", "");
    }

    /**
     * Uses row m_nSelectIndex1 of pageInfo.gridData and does nothing when there are no rows. On
     * 2615 it fills the description labels. On every other type it saves the portfolio params and
     * stores the row's group name for page 2610.
     */
    public void fillFields() {
        if (pageInfo.gridData == null || pageInfo.gridData.length <= 0) {
            return;
        }

        switch (pageInfo.pageType) {
            case 2615:
                this.setTextByTag("fund_funddata",
                        this.pageInfo.gridData[m_nSelectIndex1][updateDateIndex]);
                this.setTextByTag("fund_fundchenglidata",
                        this.pageInfo.gridData[m_nSelectIndex1][initDateIndex]);

                // Group type codes 1, 2 and 3 map to fixed labels. A non-numeric value parses as 0
                // and, like any other code, shows an empty string.
                int gType = 0;
                String gtypeStr = "";
                try {
                    gType = Integer
                            .valueOf(this.pageInfo.gridData[m_nSelectIndex1][groupTypeIndex]);
                } catch (Exception ex) {

                }
                switch (gType) {
                    case 1:
                        gtypeStr = "股票";
                        break;
                    case 2:
                        gtypeStr = "开放式基金";
                        break;
                    case 3:
                        gtypeStr = "定投基金";
                        break;
                }
                this.setTextByTag("fund_zhuhetype", gtypeStr);
                // The count shown is the number of commas in the groupStockIndex column. For
                // example, "A,B,C" shows 2.
                this.setTextByTag("fund_zhuheshuliang", ""
                        + LinkRequest.countChar(
                        this.pageInfo.gridData[m_nSelectIndex1][groupStockIndex], ','));
                this.setTextByTag("fund_zhuidi", this.pageInfo.gridData[m_nSelectIndex1][amountIndex]);
                break;
            default:
                this.saveYijianParams();
                AppUtil.setParam("PARAM_YIJIAN_ZHUHEMINCHENG",
                        this.pageInfo.gridData[m_nSelectIndex1][groupNameIndex]);
                break;
        }

    }

    /**
     * Repeats loadColumnIndexes' parsing and header drop on the cached grid, with no server round
     * trip. The LinkRequest built for action 25024 only carries the action id, so the action
     * checks in doDealAfterGetData pass.
     */
    public void loadGridAndRefresh() {
        if (record.portfolioGrid != null) {
            int count = LinkRequest.countChar(record.portfolioGrid, 10);
            this.pageInfo.gridData = LinkRequest.splitRecords(record.portfolioGrid, count);
            if (this.pageInfo.gridData.length >= 2) {
                String[][] grid2 = this.pageInfo.gridData;
                this.pageInfo.gridData = new String[count - 1][this.pageInfo.gridData[0].length];
                System.arraycopy(grid2, 1, this.pageInfo.gridData, 0, count - 1);
            }
            LinkRequest lr = new LinkRequest(25024, 0,
                    this);
            doDealAfterGetData(lr);
        }
    }

    /**
     * Updates the widgets for the current page type once rows exist. It always ends with
     * RefreshLayout, even when nothing was filled.
     */
    @Override
    public void doDealAfterGetData(LinkRequest lr) {
        int action = lr.action;
        switch (pageInfo.pageType) {
            case 2608:
                // Only a 25024 result rebuilds the spinner, portfolioItems and chaseAmount. The
                // two labels below are reset on every call, including the reply to action 132 that
                // supplies availableAmount.
                if (pageInfo.gridData != null && pageInfo.gridData.length > 0
                        && action == 25024) {
                    fillSpinner("fund_zhuhechelue", groupNameIndex);
                    if (pageInfo.gridData[m_nSelectIndex1][groupStockIndex] != null
                            && !AppUtil
                            .isEmpty(pageInfo.gridData[m_nSelectIndex1][groupStockIndex])) {
                        portfolioItems = AppUtil.split(
                                pageInfo.gridData[m_nSelectIndex1][groupStockIndex], ',');
                    }

                    if (pageInfo.gridData[m_nSelectIndex1][amountIndex] != null
                            && !AppUtil
                            .isEmpty(pageInfo.gridData[m_nSelectIndex1][amountIndex])) {
                        chaseAmount = pageInfo.gridData[m_nSelectIndex1][amountIndex];
                    }

                }
                this.setTextByTag("fund_keyong", availableAmount);
                this.setTextByTag("fund_zhuixiao", chaseAmount);
                break;

            case 2609:
                // Builds the strategy spinner directly, selects the first row and fills the
                // fields. It then asks the nested page to load, so that request follows the
                // portfolio list.
                if (strategySpinner != null && this.pageInfo.gridData != null
                        && this.pageInfo.gridData.length > 0) {
                    ArrayList<String> selections = new ArrayList<String>();

                    for (int i = 0; i < this.pageInfo.gridData.length; i++) {
                        selections.add(this.pageInfo.gridData[i][groupNameIndex]);
                    }
                    ArrayAdapter<String> mAdapter = new ArrayAdapter<String>(
                            AppConfig.activity, AppUtil.getLayoutId(getContext(),
                            "tzt_simple_spinner_item"), selections);
                    mAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    strategySpinner.setAdapter(mAdapter);
                    strategySpinner.setSelection(0);
                    fillFields();
                    bodyView.innerPage.createReq(false);
                }
                break;

            case 2615:
                if (pageInfo.gridData != null && pageInfo.gridData.length > 0
                        && action == 25024) {
                    fillSpinner("fund_zhuhechelueshuomin", groupNameIndex);
                }
                this.fillFields();
                break;
        }
        RefreshLayout();
    }

    /**
     * Routes each reply to its parser by action; unknown actions are only passed on. Exceptions
     * from initData are logged and not rethrown, so repaint still runs.
     */
    @Override
    public synchronized void getData(LinkRequest lr) throws Exception {
        switch (lr.action) {
            case 132:
                this.parseUsableAmount(lr);
                break;
            case 612:
                parseParams(lr);
                break;
            case 620:
            case 621:
            case 622:
            case 623:
            case 624:
            case 625:
                applyFundInfo(lr);
                break;
            case 25024:
                loadColumnIndexes(lr);
                break;
        }
        dealAfterGetData(lr);
        try {
            this.initData();

        } catch (Exception ex) {
            Logger.debug("", "initData Error");
            Logger.error("error", Logger.getStackTrace(ex));
        }
        repaint();
    }

    /**
     * Chooses the parameter builder for each action id and returns null for unknown ones. Every
     * builder writes onto lr and returns null.
     */
    @Override
    public byte[] setData(LinkRequest lr) throws Exception {
        switch (lr.action) {
            case 132:
                return this.buildInitParams(lr);
            case 612:
                return buildPortfolioParams(lr);
            case 620:
            case 621:
            case 622:
            case 623:
            case 624:
            case 625:
                return buildFundParams(lr);
            case 25024:
                return buildStrategyParams(lr);
        }
        return null;
    }

    /**
     * Pages 2609 and 2610 share one title; other types keep their existing title before
     * updateTitle shows it.
     */
    @Override
    public void setTitle() {
        switch (pageInfo.pageType) {
            case 2608:
                pageInfo.title = "组合申购";
                break;
            case 2609:
            case 2610:
                pageInfo.title = "组合赎回";
                break;
            case 2615:
                pageInfo.title = "组合说明";
                break;
        }
        updateTitle();
    }

    /**
     * Loads the button list from the preference key for the page type and splits it into
     * m_arrButton. Only pages 2615 and 2608 pass that list to setToolBar.
     */
    @Override
    public void setToolBar() {
        switch (pageInfo.pageType) {
            case 2609:
            case 2610:
            case 2611:
                if ("tradyijianbar".length() > 0) {
                    m_arrButton = AppUtil.splitTable(AppConfig
                            .getPreferences().getValue("tradyijianbar",
                                    5));
                }
                break;
            case 2615:
                if ("tradeshuominbar".length() > 0) {
                    m_arrButton = AppUtil.splitTable(AppConfig
                            .getPreferences().getValue("tradeshuominbar",
                                    5));
                }
                setToolBar(null, m_arrButton);
                break;
            case 2608:
                if ("tradedibubar".length() > 0) {
                    m_arrButton = AppUtil.splitTable(AppConfig
                            .getPreferences().getValue("tradedibubar",
                                    5));
                }
                setToolBar(null, m_arrButton);
                break;
        }

    }

}
