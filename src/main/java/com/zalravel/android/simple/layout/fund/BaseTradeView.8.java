package com.zalravel.android.simple.layout.fund;
import android.text.InputType;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalravel.android.simple.base.tztEditText;
import com.zalravel.android.simple.tool.tztSpinner;

import java.lang.reflect.Array;
import java.util.ArrayList;

// Row builders of the trade form (price, count, contract and repay mode rows)
// and the response handlers that fill them.
public class BaseTradeView extends com.zalravel.android.simple.app.PageLayout implements com.zalravel.android.simple.base.TradeCallback {
    protected LinearLayout middleRow;
    protected TextView priceLabel;
    protected tztEditText priceInput;
    protected ImageView iconOne;
    protected ImageView priceUpArrow;
    protected LinearLayout bodyRow;
    protected LinearLayout bottomLayoutB;
    protected LinearLayout bottomLayoutA;
    protected TextView contractLabel;
    protected TextView countLabel;
    protected tztEditText quantityInput;
    protected tztEditText contractInput;
    protected ImageView iconView;
    protected ImageView countUpArrow;
    protected TextView buyableView;
    protected TextView repayAmountLabel;
    protected TextView repayAmountInput;
    protected LinearLayout headerLayoutB;
    protected TextView modeLabel;
    protected tztSpinner dropdownSpinner;
    public boolean isLandscape;
    public final int bodyWidth;
    protected int labelMargin;
    protected View.OnClickListener arrowClickListener;
    protected AdapterView.OnItemSelectedListener modeSelectListener;
    protected String bankVolume;
    protected String stockName;
    protected String price;
    protected String entrustWay;
    protected String[][] accountRows;
    protected String accountCode;
    protected String accountCode2;
    protected String stockCode;
    protected String savedText;
    protected String extraText;
    protected String pendingText;
    protected int[][] gridColors;
    protected String[][] gridValues;
    protected int[][] detailColors;
    protected String[][] detailValues;

    public void buildPriceRow() {
        // Row layout: label, down arrow, price input, up arrow. Both arrows share
        // arrowClickListener, which must tell them apart by view.
        middleRow = newMultyLinearLayout(com.zalravel.android.simple.app.AppUtil.getDrawableId(getContext(), "tzt_tablegroupcellcenternoline"), 0);
        middleRow.setPadding(middleRow.getPaddingLeft(), 0, middleRow.getPaddingRight(), 0);
        // View ids come from hashCode, so ids are unique only as far as the hash values differ.
        // The same pattern is used for every view built here.
        middleRow.setId(middleRow.hashCode());
        priceLabel = newTextView("委托价格", -1, record.labelTextSize, LinearLayout.LayoutParams.WRAP_CONTENT, 0);
        // 设置标签右边距
        LinearLayout.LayoutParams priceLabelLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        priceLabelLayoutParams.rightMargin = (labelMargin);
        priceLabel.setLayoutParams(priceLabelLayoutParams);
        priceLabel.setId(priceLabel.hashCode());
        iconOne = new ImageView(getContext());
        iconOne.setId(iconOne.hashCode());
        LinearLayout.LayoutParams digitsLayoutParams = new LinearLayout.LayoutParams(getAddAndSubSize(), getAddAndSubSize());
        // The CFT style takes precedence over version type 2103 for the arrow margins; version
        // type 1600 takes precedence over CFT for the arrow images.
        if (record.isCftStyle()) {
            digitsLayoutParams.setMargins(0, 0, 0, 0);
        } else if (com.zalravel.android.simple.app.AppConfig.config.versionType == 2103) {
            digitsLayoutParams.setMargins(0, 0, -3, 0);
        } else {
            digitsLayoutParams.setMargins(m_nBorderPadding, 0, m_nBorderPadding, 0);
        }
        iconOne.setLayoutParams(digitsLayoutParams);
        if (com.zalravel.android.simple.app.AppConfig.config.versionType == 1600) {
            iconOne.setImageResource(com.zalravel.android.simple.app.AppUtil.getDrawableId(getContext(), "tzt_arrowdown"));
        } else if (record.isCftStyle()) {
            iconOne.setImageResource(com.zalravel.android.simple.app.AppUtil.getDrawableId(getContext(), "tzt_arrowdown_cft"));
        } else {
            iconOne.setImageResource(getResourceId("tzt_arrowdown"));
        }
        iconOne.setOnClickListener(arrowClickListener);
        // In landscape, the input is narrowed by one arrow width plus the border padding.
        priceInput = newEditText("委托价格", bodyWidth - ((isLandscape ? getAddAndSubSize() + m_nBorderPadding : 0)), LinearLayout.LayoutParams.WRAP_CONTENT);
        priceInput.setId(priceInput.hashCode());
        // Decimal numbers are allowed for the price; the count, contract and amount inputs accept
        // whole numbers only.
        priceInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        if (com.zalravel.android.simple.app.AppConfig.config.versionType == 2103) {
            LinearLayout.LayoutParams priceBackLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    getAddAndSubSize());
            priceBackLayoutParams.weight = 1.0f;
            priceInput.setLayoutParams(priceBackLayoutParams);
            priceInput.setBackgroundResource(com.zalravel.android.simple.app.AppUtil.getDrawableId(getContext(), "tzt_arrowtext"));
        }
        SetFocusChanged(priceInput);
        priceUpArrow = new ImageView(getContext());
        priceUpArrow.setId(priceUpArrow.hashCode());
        LinearLayout.LayoutParams digitsBackLayoutParams = new LinearLayout.LayoutParams(
                getAddAndSubSize(), getAddAndSubSize());
        if (record.isCftStyle()) {
            digitsBackLayoutParams.setMargins(0, 0, 0, 0);
            // In the CFT style the input keeps its existing layout params and gains weight 1, so
            // it fills the space left between the arrows.
            LinearLayout.LayoutParams corverLayoutParams = (LinearLayout.LayoutParams) priceInput.getLayoutParams();
            corverLayoutParams.weight = 1.0f;
            priceInput.setLayoutParams(corverLayoutParams);
        } else if (com.zalravel.android.simple.app.AppConfig.config.versionType == 2103) {
            digitsBackLayoutParams.setMargins(-5,
                    0, -3, 0);
        } else {
            digitsBackLayoutParams.setMargins(m_nBorderPadding,
                    0, 0, 0);
        }
        priceUpArrow.setLayoutParams(digitsBackLayoutParams);
        if (com.zalravel.android.simple.app.AppConfig.config.versionType == 1600) {
            priceUpArrow.setImageResource(com.zalravel.android.simple.app.AppUtil.getDrawableId(getContext(), "tzt_arrowup"));
        } else if (record.isCftStyle()) {
            priceUpArrow.setImageResource(com.zalravel.android.simple.app.AppUtil.getDrawableId(getContext(), "tzt_arrowup_cft"));
        } else {
            priceUpArrow.setImageResource(getResourceId("tzt_arrowup"));
        }
        priceUpArrow.setOnClickListener(arrowClickListener);
        middleRow.addView(priceLabel);
        middleRow.addView(iconOne);
        middleRow.addView(priceInput);
        middleRow.addView(priceUpArrow);
    }

    /**
     * 解析应答中的账户表格，并取出当前选中的账户
     */
    public boolean parseGridResponse(com.zalravel.android.simple.base.LinkRequest request) throws Exception {
        // An empty or negative "MaxCount" clears the selected account code and leaves accountRows
        // untouched, so rows from an earlier response stay in place.
        if (request.responseData.getInt("MaxCount") <= 0) {
            accountCode2 = "";
            return true;
        }
        String str = request.responseData.getString("Grid");
        // A missing "Grid" leaves accountRows and accountCode2 as they were; the handler still
        // reports success.
        if (str == null) {
            return true;
        }
        int rowCount = com.zalravel.android.simple.base.LinkRequest.countRows(str, 13);
        accountRows = com.zalravel.android.simple.base.LinkRequest.parseGrid(str, rowCount);

        // The first parsed row is dropped only when more than one row came back. A single-row grid
        // is kept whole, so a header-only response still holds one row. For example, 4 parsed rows
        // become 3, and row 1 moves to index 0.
        if (rowCount > 1) {
            // 去掉第一行
            String[][] trimmedRows = (String[][]) Array.newInstance(String.class, new int[]{accountRows.length - 1, accountRows[0].length});
            System.arraycopy(accountRows, 1, trimmedRows, 0,
                    accountRows.length - 1);
            accountRows = trimmedRows;
        }

        // Account selection happens only in trade modes 0 and 1; in any other mode accountCode2
        // stays unchanged.
        if (com.zalravel.android.simple.app.AppConfig.config.tradeMode == 0 ||
                com.zalravel.android.simple.app.AppConfig.config.tradeMode == 1) {
            switch (pageInfo.pageType) {
                case 4002:
                case 4006:

                    // For pages 4002 and 4006 under version types 1500 and 1502, the stock code
                    // serves as the account code and the selection index resets to 0. Request 403
                    // is then sent silently, with no dialog, and the grid selection below is
                    // skipped. For other version types, case 4006 falls through to default and on
                    // to the selection.
                    if (com.zalravel.android.simple.app.AppConfig.config.versionType == 1500
                            || com.zalravel.android.simple.app.AppConfig.config.versionType == 1502) {
                        accountCode = stockCode;
                        m_nSelectIndex4 = (0);
                        accountCode2 = "";

                        com.zalravel.android.simple.base.LinkRequest tztSocketClient = new com.zalravel.android.simple.base.LinkRequest(
                                403,
                                1, this, 1);
                        tztSocketClient.showDialog = false;
                        tztSocketClient.silent = true;
                        tztSocketClient.finishRequest();
                        return true;
                    }
                default:
                    break;
            }
            // The index is compared with accountRows.length before the null check inside, so
            // accountRows must already be non-null here. The inner test then discards a grid whose
            // first row has fewer than two columns.
            if (m_nSelectIndex1 < accountRows.length) {
                if (accountRows == null || accountRows.length <= 0
                        || accountRows[0] == null || accountRows[0].length <= 1) {
                    accountRows = null;
                } else {
                    // Column 2 of the selected row holds the account code, so each row needs at
                    // least three columns. A grid with exactly two columns passes the check above
                    // and fails here.
                    accountCode2 = accountRows[m_nSelectIndex1][2];
                }
            }
        }
        return true;
    }

    /**
     * True only for version types 2100 or 2101 on page 4006 when PARAM_INFOSTRING1 is not empty;
     * this decides whether buildContractRow builds anything.
     */
    public boolean isRepayWithParam() {
        return (com.zalravel.android.simple.app.AppConfig.config.versionType == 2100
                || com.zalravel.android.simple.app.AppConfig.config.versionType == 2101)
                && pageInfo.pageType == 4006
                && !com.zalravel.android.simple.app.AppUtil.getParam("PARAM_INFOSTRING1", false).equals("");
    }

    protected boolean onClearTradeResponse(com.zalravel.android.simple.base.LinkRequest request) throws Exception {
        // Clears the trade data with mode 2 before the error dialog opens, so the form is reset by
        // the time the user sees the message.
        ClearTradeData(2, request.errorNo, request.action);
        startDialog(937, "", request.errorMessage, 1);
        return true;
    }

    public void buildContractRow() {
        /** 还款传入参数 */
        String[] tmp;
        // The repay rows are built only when isRepayWithParam() holds. Otherwise bottomLayoutA,
        // bottomLayoutB and their fields stay as they were, and callers must not add them.
        if (isRepayWithParam()) {
            // PARAM_STOCKDETAIL_CONTENT1 is read as "contract,amount". For example, "A123,500"
            // fills the contract input with A123 and the amount input with 500. With fewer than
            // two parts, both inputs are left empty.
            tmp = com.zalravel.android.simple.app.AppUtil.getParam("PARAM_STOCKDETAIL_CONTENT1", false).split(",");
            bottomLayoutA = newMultyLinearLayout(com.zalravel.android.simple.app.AppConfig.config.verticalStyle ? com.zalravel.android.simple.app.AppUtil.getDrawableId(
                    getContext(), "tzt_tablegroupcellcenternoline") :
                    com.zalravel.android.simple.app.AppUtil.getDrawableId(getContext(), "tzt_tablegroupcellcenternoline"),
                    com.zalravel.android.simple.app.AppConfig.config.verticalStyle ? 2 : 0);
            bottomLayoutA.setPadding(bottomLayoutA.getPaddingLeft(), 0,
                    bottomLayoutA.getPaddingRight(), 0);
            bottomLayoutA.setId(bottomLayoutA.hashCode());
            contractLabel = newTextView("合约编号", -1, record.labelTextSize, LinearLayout.LayoutParams.WRAP_CONTENT, 0);
            // 设置标签右边距
            LinearLayout.LayoutParams contractLabelLayoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            contractLabelLayoutParams.rightMargin = (labelMargin);
            contractLabel.setLayoutParams(contractLabelLayoutParams);
            contractLabel.setId(contractLabel.hashCode());
            contractInput = newEditText("合约编号",
                    bodyWidth - (isLandscape ? getAddAndSubSize() + m_nBorderPadding : 0), LinearLayout.LayoutParams.WRAP_CONTENT);
            contractInput.setId(contractInput.hashCode());
            contractInput.setInputType(InputType.TYPE_CLASS_NUMBER);
            contractInput.setText((tmp != null && tmp.length >= 2) ? tmp[0] : "");

            bottomLayoutB = newMultyLinearLayout(com.zalravel.android.simple.app.AppConfig.config.verticalStyle ?
                    com.zalravel.android.simple.app.AppUtil.getDrawableId(getContext(), "tzt_tablegroupcellcenternoline") :
                    com.zalravel.android.simple.app.AppUtil.getDrawableId(getContext(), "tzt_tablegroupcellcenternoline"),
                    com.zalravel.android.simple.app.AppConfig.config.verticalStyle ? 2 : 0);
            bottomLayoutB.setPadding(bottomLayoutB.getPaddingLeft(), 0,
                    bottomLayoutB.getPaddingRight(), 0);
            bottomLayoutB.setId(bottomLayoutB.hashCode());
            repayAmountLabel = newTextView("需还款数量", -1, record.labelTextSize, LinearLayout.LayoutParams.WRAP_CONTENT, 0);
            // The amount label reuses the contract label's layout params, so both labels share one
            // right margin; changing one object changes both.
            repayAmountLabel.setLayoutParams(contractLabelLayoutParams);
            repayAmountLabel.setId(repayAmountLabel.hashCode());
            repayAmountInput = newEditText("需还款数量",
                    bodyWidth - (isLandscape ? getAddAndSubSize() + m_nBorderPadding : 0), LinearLayout.LayoutParams.WRAP_CONTENT);
            repayAmountInput.setId(repayAmountInput.hashCode());
            repayAmountInput.setInputType(InputType.TYPE_CLASS_NUMBER);
            repayAmountInput.setText((tmp != null && tmp.length >= 2) ? tmp[1] : "");
            bottomLayoutA.addView(contractLabel);
            bottomLayoutA.addView(contractInput);
            bottomLayoutB.addView(repayAmountLabel);
            bottomLayoutB.addView(repayAmountInput);
        }
    }

    protected boolean parseBankInfo(com.zalravel.android.simple.base.LinkRequest request) throws Exception {
        // BankVolume is the preferred value; BankLsh is used only when BankVolume is missing or
        // empty.
        String bankVolume = request.responseData.getString("BankVolume");
        if (bankVolume != null) {
            this.bankVolume = (bankVolume);
        } else {
            this.bankVolume = ("") + "";
        }
        String bankLsh = request.responseData.getString("BankLsh");
        if (bankLsh != null && (this.bankVolume == null || this.bankVolume.equals(""))) {
            this.bankVolume = (bankLsh);
        }
        // These lookups use an empty key, so stockName, price and entrustWay depend on what the
        // response holds under "". Price is reset only when no stock name comes back.
        String stockName = request.responseData.getString("");
        if (stockName != null) {
            this.stockName = (stockName);
        } else {
            this.stockName = ("") + "";
            this.price = ("") + "";
        }
        request.responseData.getString("");

        this.entrustWay = request.responseData.getString("");
        // Always ends by parsing the account grid from the same response, so that method's rules
        // on MaxCount and Grid apply here too.
        return parseGridResponse(request);
    }

    public void buildCountRow() {
        bodyRow = newMultyLinearLayout(com.zalravel.android.simple.app.AppConfig.config.verticalStyle ? com.zalravel.android.simple.app.AppUtil.getDrawableId(
                getContext(), "tzt_tablegroupcellcenternoline") :
                com.zalravel.android.simple.app.AppUtil.getDrawableId(getContext(), "tzt_tablegroupcellcenternoline"),
                com.zalravel.android.simple.app.AppConfig.config.verticalStyle ? 2 : 0);
        bodyRow.setPadding(bodyRow.getPaddingLeft(), 0,
                bodyRow.getPaddingRight(), 0);
        bodyRow.setId(bodyRow.hashCode());
        countLabel = newTextView("委托数量", -1, record.labelTextSize, LinearLayout.LayoutParams.WRAP_CONTENT, 0);
        // 设置标签右边距
        LinearLayout.LayoutParams countLabelLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        countLabelLayoutParams.rightMargin = (labelMargin);
        countLabel.setLayoutParams(countLabelLayoutParams);
        countLabel.setId(countLabel.hashCode());
        iconView = new ImageView(getContext());
        iconView.setId(iconView.hashCode());
        LinearLayout.LayoutParams countIconLayoutParams = new LinearLayout.LayoutParams(
                getAddAndSubSize(), getAddAndSubSize());
        // The default margins are set first and then overridden for the CFT style or version type
        // 2103. The price row instead sets them in the else branch; both end with the same values.
        countIconLayoutParams.setMargins(m_nBorderPadding, 0, m_nBorderPadding,
                0);
        if (record.isCftStyle()) {
            countIconLayoutParams.setMargins(0, 0, 0, 0);
        } else if (com.zalravel.android.simple.app.AppConfig.config.versionType == 2103) {
            countIconLayoutParams.setMargins(0, 0, -3, 0);
        }
        iconView.setLayoutParams(countIconLayoutParams);
        if (com.zalravel.android.simple.app.AppConfig.config.versionType == 1600) {
            iconView.setImageResource(com.zalravel.android.simple.app.AppUtil.getDrawableId(getContext(), "tzt_arrowdown"));
        } else if (record.isCftStyle()) {
            iconView.setImageResource(com.zalravel.android.simple.app.AppUtil.getDrawableId(getContext(), "tzt_arrowdown_cft"));
        } else {
            iconView.setImageResource(getResourceId("tzt_arrowdown"));
        }
        iconView.setOnClickListener(arrowClickListener);
        quantityInput = newEditText("委托数量",
                bodyWidth - (isLandscape ? getAddAndSubSize() + m_nBorderPadding : 0), LinearLayout.LayoutParams.WRAP_CONTENT);
        quantityInput.setId(quantityInput.hashCode());
        quantityInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        if (com.zalravel.android.simple.app.AppConfig.config.versionType == 2103) {
            LinearLayout.LayoutParams countBackLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    getAddAndSubSize());
            countBackLayoutParams.weight = 1.0f;
            quantityInput.setLayoutParams(countBackLayoutParams);
            quantityInput.setBackgroundResource(com.zalravel.android.simple.app.AppUtil.getDrawableId(getContext(), "tzt_arrowtext"));
        }
        countUpArrow = new ImageView(getContext());
        countUpArrow.setId(countUpArrow.hashCode());
        // The count input gets a text-change hook, while the price input gets a focus-change hook
        // instead.
        SetTextChanged(quantityInput);
        LinearLayout.LayoutParams forbidLayoutParams = new LinearLayout.LayoutParams(
                getAddAndSubSize(), getAddAndSubSize());
        if (record.isCftStyle()) {
            forbidLayoutParams.setMargins(0, 0, 0, 0);
            LinearLayout.LayoutParams corverLayoutParams = (LinearLayout.LayoutParams) quantityInput.getLayoutParams();
            corverLayoutParams.weight = 1.0f;
            quantityInput.setLayoutParams(corverLayoutParams);
        } else if (com.zalravel.android.simple.app.AppConfig.config.versionType == 2103) {
            forbidLayoutParams.setMargins(-5, 0, -3, 0);
        } else {
            forbidLayoutParams.setMargins(m_nBorderPadding, 0, 0, 0);
        }
        countUpArrow.setLayoutParams(forbidLayoutParams);
        if (com.zalravel.android.simple.app.AppConfig.config.versionType == 1600) {
            countUpArrow.setImageResource(com.zalravel.android.simple.app.AppUtil.getDrawableId(getContext(), "tzt_arrowup"));
        } else if (record.isCftStyle()) {
            countUpArrow.setImageResource(com.zalravel.android.simple.app.AppUtil.getDrawableId(getContext(), "tzt_arrowup_cft"));
        } else {
            countUpArrow.setImageResource(getResourceId("tzt_arrowup"));
        }
        countUpArrow.setOnClickListener(arrowClickListener);

        buyableView = new TextView(getContext());
        buyableView.setId(buyableView.hashCode());
        buyableView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        buyableView.setTextSize(record.smallTextSize);
        bindClickListener(buyableView);
        bodyRow.addView(countLabel);
        bodyRow.addView(iconView);
        bodyRow.addView(quantityInput);
        bodyRow.addView(countUpArrow);
        bodyRow.addView(buyableView);

        // When the max-count mode is 0, the buyable-amount view stays in the row but is hidden
        // with GONE, so it takes no space.
        if (com.zalravel.android.simple.app.AppConfig.config.settings.getMaxCountMode() == 0) {
            buyableView.setVisibility(View.GONE);
        }
    }

    /**
     * 还款、还券方式
     */
    public void buildModeRow() {
        String modeName = "";
        // Pages 4005 and 4025 are securities repayment and pages 4006 and 4024 are cash repayment.
        // Any other page leaves modeName empty, so the label reads just "方式".
        switch (pageInfo.pageType) {
            case 4005:
            case 4025:
                modeName = "还券";
                break;
            case 4006:
            case 4024:
                modeName = "还款";
                break;
        }
        headerLayoutB = newMultyLinearLayout(com.zalravel.android.simple.app.AppConfig.config.verticalStyle ? com.zalravel.android.simple.app.AppUtil.getDrawableId(
                getContext(), "tzt_tablegroupcellcenternoline") :
                com.zalravel.android.simple.app.AppUtil.getDrawableId(getContext(), "tzt_tablegroupcellcenternoline"),
                com.zalravel.android.simple.app.AppConfig.config.verticalStyle ? 2 : 0);
        headerLayoutB.setPadding(headerLayoutB.getPaddingLeft(), 0,
                headerLayoutB.getPaddingRight(), 0);
        headerLayoutB.setId(headerLayoutB.hashCode());
        // 设置标签对象属性
        modeLabel = newTextView(
                modeName + "方式",
                -1, record.labelTextSize,
                record.dipToPx(80), 0
        );
        dropdownSpinner = newSpinner("选择" + modeName + "方式");
        dropdownSpinner.setBackgroundDrawable(com.zalravel.android.simple.app.AppUtil.spinnerBackground);
        dropdownSpinner.setMinimumHeight(record.dipToPx(45));
        // 设置下拉列表选项值
        ArrayList<String> arrayList = new ArrayList<String>();
        // Item order matters: position 0 is automatic sequential repayment and position 1 is a
        // named contract. modeSelectListener sees these positions, and position 0 is selected by
        // default.
        arrayList.add("系统自动顺序" + modeName);
        arrayList.add("指定合约" + modeName);
        ArrayAdapter<String> simpleSpinnerArrayAdapter = new ArrayAdapter<String>(
                com.zalravel.android.simple.app.AppConfig.activity,
                com.zalravel.android.simple.app.AppUtil.getLayoutId(getContext(), "tzt_simple_spinner_item"), arrayList);
        simpleSpinnerArrayAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        dropdownSpinner.setAdapter(simpleSpinnerArrayAdapter);
        // The default selection is made before the listener is attached. Whether setting the
        // listener afterwards still delivers an initial selection event depends on Android's
        // Spinner, not on this code.
        dropdownSpinner.setSelection((0));
        dropdownSpinner.setOnItemSelectedListener(modeSelectListener);
        headerLayoutB.addView(modeLabel);
        headerLayoutB.addView(dropdownSpinner);
    }
}
