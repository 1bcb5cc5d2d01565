/*
 * Runs a fund conversion page: the user picks a fund to convert out of, the page then loads the
 * funds it can convert into, and finally a converted amount is submitted. Requests start in
 * createReq or sendSubmitRequest as a LinkRequest for action 137 (out-fund list), 145 (target
 * list) or 143 (submit). For that same action, setData fills the parameters and getData parses the
 * reply. requestTag records which field started a list request and decides what doDealAfterGetData
 * does with a 137 reply. Parsed results live in shared fields: fundDisplayNames and fundRows for
 * out funds, and gridRows with its column indexes for targets. The listeners and applyFieldValue
 * read these by selectedIndex or by spinner position.
 */
package com.zalravel.android.simple.layout.fund;

import android.app.Activity;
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
import com.zalravel.android.simple.base.StockDialog;
import com.zalravel.android.simple.base.TradeCallback;
import com.zalravel.android.simple.tool.Logger;
import com.zalravel.android.simple.tool.UiConfigBuilder;
import com.zalravel.android.simple.tool.tztSpinner;

import java.util.LinkedList;

public class FundConvertLayout extends PageLayout implements TradeCallback
{
    /**
     * Rows of the target-fund grid from a 145 reply. The spinner lists rows from index 1 on, so
     * row 0 is never offered.
     */
    public String[][] gridRows;
    /**
     * Column indexes into gridRows. -1 means the reply did not name that column.
     */
    public int stockIndex = -1;
    public int accountIndex = -1;
    public int contactIndex = -1;
    public int drawIndex = -1;
    public int nameIndex = -1;
    public int stateIndex = -1;
    public int priceIndex = -1;
    public int companyCodeIndex = -1;
    public int companyNameIndex = -1;
    /**
     * Field that started the pending list request. createReq uses it to pick the action,
     * doDealAfterGetData uses it to pick the follow-up after a 137 reply, and sendSubmitRequest
     * clears it.
     */
    public String requestTag = "";
    protected LinkedList<String> fundNames = new LinkedList();
    /**
     * Company codes, added only on page 2517 and only for rows whose company column exists. Its
     * positions therefore match fundRows only when every kept row had that column.
     */
    private LinkedList<String> fundCompanies = new LinkedList();
    /**
     * fundDisplayNames and fundRows gain one entry each per kept fund, so one index addresses the
     * same fund in both. fundRows slots 0 to 4 hold code, name, price, volume and company. Slots 5
     * and 6 stay null when the reply has no account or JJSFFS column.
     */
    public LinkedList<String> fundDisplayNames = new LinkedList();
    public LinkedList<String[]> fundRows = new LinkedList();
    /**
     * Position of the chosen out fund, set when chooser dialog 936 returns; -1 until then.
     */
    public int selectedIndex = -1;
    /**
     * Text last shown in the out-code field. parseStockGrid drops target rows whose code cell
     * equals it exactly.
     */
    public String outCode = "";
    /**
     * Fund code sent as FUNDCODE in the 145 query. On page 2517 it starts as the PARAM_STOCKCODE
     * parameter, and it is cleared whenever a non-empty out fund is shown.
     */
    public String stockCode = "";
    /**
     * Company code of the chosen out fund. It is sent as JJDJGSDM in the 2013-protocol query and
     * in the submit.
     */
    public String companyCode = "";
    private android.view.View.OnClickListener outCodeClickListener = new OutCodeClickListener(this);
    AdapterView.OnItemSelectedListener itemSelectedListener = new InCodeItemSelectListener(this);

    /**
     * Dispatches by action to the matching builder. Each builder writes into the request itself
     * and returns null, so this returns null for every action.
     */
    @Override
    public byte[] setData(LinkRequest request)
        throws Exception
    {
        byte[] transText = null;
        switch (request.action)
        {
            case 137:
                transText = buildFundListParams(request);
                break;
            case 145:
                transText = buildQueryParams(request);
                break;
            case 143:
                transText = buildSubmitParams(request);
                break;
        }
        return transText;
    }

    /**
     * Unknown actions return without any refresh. After a known action is parsed, the inherited
     * dealAfterGetData, initData and repaint run in that order. An initData failure is printed and
     * swallowed so the repaint still happens.
     */
    @Override
    public synchronized void getData(LinkRequest request) throws Exception
    {
        switch (request.action)
        {
            case 137:
                if (!parseFundList(request))
                    return;
                break;
            case 145:
                if (!parseStockGrid(request))
                    return;
                break;
            case 143:
                handleSubmitResult(request);
                break;
            default:
                return;
        }

        dealAfterGetData(request);
        try
        {
            initData();
        } catch (Exception ex) {
            System.out.println("initData Error");
            ex.printStackTrace();
        }
        repaint();
    }

    /**
     * pageType is stored before onInit, because the row config and later branches key off it.
     * Gravity 3 is Gravity.LEFT. Broker 1602 gets a body rect without a toolbar.
     */
    public FundConvertLayout(Activity act, View view, int page, Rect2 rect)
    {
        super(act, view, rect, page, true);
        setGravity(3);
        pageInfo.pageType = page;
        if (AppConfig.config.brokerId == 1602)
        {
            m_pBodyRect = setHaveNotToolBar(true, m_pBodyRect);
        }
        setTitle();
        onInit();
    }

    /**
     * Removes existing children first, so repeated calls don't stack rows. It then rebuilds the
     * rows for this page type, adds a button bar, and wires the fields through initViews.
     */
    @Override
    public void onInit()
    {
        removeAllViews();
        UiConfigBuilder.addTableRows(this, "", pageInfo.pageType, record);
        UiConfigBuilder.addButtonBar(this, "commonyes", 3);
        initViews();
    }

    /**
     * Button 1104 goes to validation in submitConvert and is not passed on; every other button
     * reaches super.
     */
    @Override
    public void onbtnClicked(ButtonEvent event)
    {
        switch (event.buttonId)
        {
            case 1104:
                submitConvert();
                return;
        }

        super.onbtnClicked(event);
    }

    /**
     * Only page 2517 reacts. The preset code is shown in the out-code field, and because it goes
     * through applyFieldValue with -1, a non-empty code sends a 137 request that selects the fund
     * without the chooser dialog.
     */
    @Override
    public void onConnected()
    {
        switch (pageInfo.pageType)
        {
            case 2517:
                stockCode = AppUtil.getParam("PARAM_STOCKCODE", true);
                ((TextView)findViewWithTag("tradefund_zhuanhuan_outcode")).setText(stockCode);
                applyFieldValue(findViewWithTag("tradefund_zhuanhuan_outcode"), -1, stockCode);
                break;
        }
    }

    /**
     * An empty value with -1 installs outCodeClickListener on the out-code field. Broker 2103 also
     * gets another spinner background on the in-code and amount fields.
     */
    public void initViews()
    {
        applyFieldValue(findViewWithTag("tradefund_zhuanhuan_outcode"), -1, "");
        if (AppConfig.config.brokerId == 2103)
        {
            if (findViewWithTag("tradefund_zhuanhuan_incode") != null)
            {
                findViewWithTag("tradefund_zhuanhuan_incode").setBackgroundResource(AppUtil.getDrawableId(getContext(), "tzt_spinnerbg04"));
            }

            if (findViewWithTag("tradefund_zhuanhuan_fene") != null)
                findViewWithTag("tradefund_zhuanhuan_fene").setBackgroundResource(AppUtil.getDrawableId(getContext(), "tzt_spinnerbg04"));
        }
    }

    @Override
    public void doDealAfterGetData(LinkRequest request)
    {
        switch (request.action)
        {
            case 145:
                // Row 0 is never listed, so a grid of one row leaves nothing to fill.
                if ((gridRows != null) && (gridRows.length > 1))
                {
                    applyFieldValue(findViewWithTag("tradefund_zhuanhuan_incode"), 2, "");
                }
                break;
            case 143:
                // After a submit reply the amount field is emptied.
                applyFieldValue(findViewWithTag("tradefund_zhuanhuan_fene"), 2, "");
                break;
            default:
                // The default branch handles 137 replies: a tap on the out-code field opens the
                // chooser, while a preset code is matched against fundRows instead.
                if (requestTag.equals("tradefund_zhuanhuan_outcode"))
                    showFundChooser("可转出基金");
                else if ((requestTag.equals("tradefund_zhuanhuan_incode_nodialog")) && (fundRows != null) && (!AppUtil.isEmpty(stockCode)))
                {
                    // There is no break, so every matching row is selected in turn and the last
                    // match wins.
                    for (int i = 0; i < fundRows.size(); i++)
                    {
                        if (stockCode.equals(((String[])fundRows.get(i))[0]))
                            DealDialogAction(936, i, "");
                    }
                }
                break;
        }
    }

    // opt: -1 sets up the field, 1 requests its data, 2 shows the given value
    public void applyFieldValue(View view, int opt, String strValue)
    {
        // Dispatch is by the view's tag, so views without a tag are ignored.
        if (view == null) return;
        String tagName = (String)view.getTag();
        if (AppUtil.isEmpty(tagName)) return;
        if (tagName.equals("tradefund_zhuanhuan_outcode"))
        {
            if (opt == -1)
            {
                // An empty value means the user must tap. A value, the page-2517 preset, fetches
                // the fund list at once.
                if (AppUtil.isEmpty(strValue))
                    view.setOnClickListener(outCodeClickListener);
                else {
                    requestTag = "tradefund_zhuanhuan_incode_nodialog";
                    createReq(false);
                }
            }
            else if (opt == 1) {
                requestTag = tagName;
                createReq(false);
            }
            // With an empty value this only clears the text. A non-empty value resets stockCode
            // and, when selectedIndex has a company code, chains a 145 request for the target
            // funds.
            if (opt == 2)
            {
                outCode = strValue;
                UiConfigBuilder.setViewText(this, tagName, strValue);
                if (!AppUtil.isEmpty(strValue))
                {
                    stockCode = "";
                    if ((selectedIndex >= 0) && (fundCompanies != null) && (fundCompanies.size() > 0) && (selectedIndex < fundCompanies.size()))
                    {
                        companyCode = fundCompanies.get(selectedIndex);
                        applyFieldValue(findViewWithTag("tradefund_zhuanhuan_incode"), 1, "");
                    }
                }
            }
        }
        else if (tagName.equals("tradefund_zhuanhuan_outname"))
        {
            if (opt == 2)
                UiConfigBuilder.setViewText(this, tagName, strValue);
        }
        else if (tagName.equals("tradefund_zhuanhuan_outjingzhi"))
        {
            if (opt == 2)
                UiConfigBuilder.setViewText(this, tagName, strValue);
        }
        else if (tagName.equals("tradefund_zhuanhuan_outfene"))
        {
            if (opt == 2)
                UiConfigBuilder.setViewText(this, tagName, strValue);
        }
        else if (tagName.equals("tradefund_zhuanhuan_incode"))
        {
            if (opt == 1) {
                requestTag = tagName;
                createReq(false);
            }
            // Only a spinner with at least one listable row is filled.
            if ((opt == 2) && ((view instanceof tztSpinner)) && (gridRows != null) && (gridRows.length > 1))
            {
                ArrayAdapter adapter = new ArrayAdapter(AppConfig.activity, AppUtil.getLayoutId(getContext(), "tzt_simple_spinner_item"));
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                for (int i = 1; i < gridRows.length; i++)
                {
                    // Skipped rows shift later entries, so spinner positions map to gridRows index
                    // minus one only when no row is skipped.
                    if ((stockIndex < 0) || (stockIndex >= gridRows[i].length))
                        continue;
                    // Label format is code(name). buildSubmitParams cuts at the first '(' to
                    // recover the code.
                    adapter.add(gridRows[i][stockIndex] + "(" + gridRows[i][nameIndex] + ")");
                }

                ((tztSpinner)view).setAdapter(adapter);
                ((tztSpinner)view).setSelection(0);
                ((tztSpinner)view).setOnItemSelectedListener(itemSelectedListener);
                // Row 1 is spinner position 0, so its name and price fill the in fields right
                // away.
                applyFieldValue(findViewWithTag("tradefund_zhuanhuan_inname"), 2, gridRows[1][nameIndex]);
                applyFieldValue(findViewWithTag("tradefund_zhuanhuan_injingzhi"), 2, gridRows[1][priceIndex]);
            }
        }
        else if (tagName.equals("tradefund_zhuanhuan_inname"))
        {
            if (opt == 2)
                UiConfigBuilder.setViewText(this, tagName, strValue);
        }
        else if (tagName.equals("tradefund_zhuanhuan_injingzhi"))
        {
            if (opt == 2)
                UiConfigBuilder.setViewText(this, tagName, strValue);
        }
        else if ((tagName.equals("tradefund_zhuanhuan_fene")) && 
            (opt == 2))
            UiConfigBuilder.setViewText(this, tagName, strValue);
    }

    public void setTitleText()
    {
        setTitle(this.pageInfo.title, "", "");
    }

    @Override
    public void DealDialogAction(int dialog, int pos, String strValue)
    {
        // 941 is the plain message dialog and needs nothing. 936 is the fund chooser.
        switch (dialog)
        {
            case 941:
                break;
            case 936:
                selectedIndex = pos;
                showSelectedFund(1);
                break;
            default:
                // Only result 23 from dialog 2517 sends the submit. That is the confirmation
                // submitConvert opens with the page type as its id.
                if (pos != 23)
                    break;
                switch (dialog)
                {
                    case 2517:
                        sendSubmitRequest();
                }
                break;
        }
    }

    /**
     * Asks for up to 100 rows from position 0. Without the 2013 protocol, only the fund code is
     * sent, wrapped in CRLF as one Hsstring; e.g. 110011 becomes "\r\nFUNDCODE=110011\r\n". Errors
     * are printed and swallowed.
     */
    protected byte[] buildQueryParams(LinkRequest request)
        throws Exception
    {
        try
        {
            request.startRequest();
            request.setParam("StartPos", "0");
            request.setParam("MaxCount", "100");
            if (AppConfig.bProtocol2013)
            {
                request.setParam("FUNDCODE", stockCode);
                request.setParam("JJDJGSDM", companyCode);
            }
            else
            {
                String strHs = "";
                strHs = strHs + "\r\n" + "FUNDCODE" + "=" + stockCode + "\r\n";
                request.setParam("Hsstring", strHs);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reads the reply's lower-case keys, -1 when absent. It runs after StockIndex was read, so
     * jjdmindex overwrites stockIndex.
     */
    private void readColumnIndexes(LinkRequest request)
        throws Exception
    {
        this.nameIndex = request.responseData.getInt("jjmcindex", -1);
        this.stateIndex = request.responseData.getInt("jjstateindex", -1);
        this.priceIndex = request.responseData.getInt("priceindex", -1);
        this.companyCodeIndex = request.responseData.getInt("jjgsdm", -1);
        this.stockIndex = request.responseData.getInt("jjdmindex", -1);
        this.companyNameIndex = request.responseData.getInt("jjgsmc", -1);
    }

    /**
     * The grid is read only when MaxCount is positive and Grid is present. It returns true on
     * every path.
     */
    private boolean parseStockGrid(LinkRequest request)
        throws Exception
    {
        this.stockIndex = request.responseData.getInt("StockIndex", -1);
        this.accountIndex = request.responseData.getInt("AccountIndex", -1);
        this.contactIndex = request.responseData.getInt("ContactIndex", -1);
        this.drawIndex = request.responseData.getInt("DrawIndex", -1);
        int maxCount = request.responseData.getInt("MaxCount");
        if (maxCount > 0)
        {
            String strGrid = request.responseData.getString("Grid");
            if (strGrid != null)
            {
                // One record is expected per carriage return.
                int cnt = LinkRequest.countChar(strGrid, '\r');
                this.gridRows = LinkRequest.splitRecords(strGrid, cnt);
                if ((this.gridRows != null) && (this.gridRows.length >= 2) && (this.gridRows[0].length > 2));

                readColumnIndexes(request);
                // The index is checked against row 0 only.
                if ((stockIndex >= 0) && (stockIndex < this.gridRows[0].length))
                {
                    LinkedList tmpText = new LinkedList();
                    for (int i = 0; i < this.gridRows.length; i++)
                    {
                        String[] gridItem = this.gridRows[i];
                        if ((gridItem != null) && (gridItem.length > 0))
                        {
                            // Keeping only rows that differ from outCode stops the fund being
                            // converted out from appearing as a target.
                            if (!gridItem[stockIndex].equals(outCode))
                                tmpText.add(gridItem);
                        }
                    }
                    int i;
                    // The array is rebuilt at exactly the kept size. Null and empty rows were
                    // already left out, so every slot is filled.
                    this.gridRows = new String[tmpText.size()][];
                    for (i = 0; i < tmpText.size(); i++)
                    {
                        String[] gridItem = (String[])tmpText.get(i);
                        if ((gridItem == null) || (gridItem.length <= 0))
                            continue;
                        this.gridRows[i] = gridItem;
                    }
                }
                if (request.responseData.getString("Usable") == null);
            }
        }
        return true;
    }

    /**
     * An empty server message is replaced by a default success text and shown in dialog 941, which
     * DealDialogAction ignores.
     */
    private void handleSubmitResult(LinkRequest request)
        throws Exception
    {
        ClearTradeData(2, request.errorNo, request.action);
        if (AppUtil.isEmpty(request.errorMessage))
        {
            request.errorMessage = "操作成功！";
        }
        startDialog(941, this.record.dialogTitle, request.errorMessage, 1);
    }

    /**
     * Rebuilds the out-fund lists from a 137 reply. A row is kept only when its code, name, price
     * and volume columns fit, the code passes the page's code check, is non-empty, and contains
     * neither of two status phrases. With no kept rows a not-found dialog opens. It returns true
     * on every path, so getData still refreshes.
     */
    private boolean parseFundList(LinkRequest request)
        throws Exception
    {
        int maxCount = request.responseData.getInt("MaxCount");
        String strGrid = request.responseData.getString("Grid");
        if (strGrid != null)
        {
            int cnt = LinkRequest.countChar(strGrid, '\r');
            String[][] gridRows = LinkRequest.splitRecords(strGrid, cnt);
            if ((gridRows != null) && (gridRows.length > 0))
            {
                int codeIdx = request.responseData.getInt("jjdmindex", -1);

                int nameIdx = request.responseData.getInt("jjmcindex", -1);
                int companyIdx = request.responseData.getInt("JJGSDM", -1);
                int priceIdx = request.responseData.getInt("PriceIndex", -1);
                // The price column falls back from PriceIndex to JJPriceIndex.
                if (priceIdx < 0)
                    priceIdx = request.responseData.getInt("JJPriceIndex", -1);
                int volIdx = request.responseData.getInt("JJKYIndex", -1);
                int accountIdx = request.responseData.getInt("JJACCOUNTDDIndex", -1);
                // The JJSFFS key wins; JJSFFSIndex is read only as its default.
                int feeIdx = request.responseData.getInt("JJSFFS", request.responseData.getInt("JJSFFSIndex", -1));
                // Clearing happens only once a non-empty grid arrives, so a reply without Grid
                // keeps the previous funds.
                fundDisplayNames.clear();
                fundCompanies.clear();
                fundRows.clear();
                for (int i = 0; i < gridRows.length; i++)
                {
                    String[] record = gridRows[i];
                    if ((record != null) && (codeIdx >= 0) && (codeIdx < gridRows[i].length) && (nameIdx >= 0) && (nameIdx < gridRows[i].length) && (priceIdx >= 0) && (priceIdx < gridRows[i].length) && (volIdx >= 0) && (volIdx < gridRows[i].length))
                    {
                        String strFundCode = record[codeIdx];
                        if ((AppUtil.needsCodeCheck(pageInfo.pageType)) && (!AppUtil.isValidCode(strFundCode, true)))
                            continue;
                        if (AppUtil.isEmpty(strFundCode))
                            strFundCode = "";
                        // Status phrases can arrive in the code column and are not funds.
                        if ((!AppUtil.isEmpty(strFundCode)) && (strFundCode.indexOf("处理成功") < 0) && (strFundCode.indexOf("查无记录") < 0))
                        {
                            String strCompany = record[nameIdx];
                            if (AppUtil.isEmpty(strCompany))
                                strCompany = "";
                            fundDisplayNames.add(strFundCode + "(" + strCompany + ")");

                            String[] strFundName = new String[7];
                            strFundName[0] = record[codeIdx];
                            strFundName[1] = record[nameIdx];
                            strFundName[2] = record[priceIdx];
                            strFundName[3] = record[volIdx];
                            strFundName[4] = record[companyIdx];
                            if (accountIdx >= 0)
                                strFundName[5] = record[accountIdx];
                            if (feeIdx >= 0)
                                strFundName[6] = record[feeIdx];
                            fundRows.add(strFundName);
                            // Company codes are collected only for rows kept above.
                            if ((pageInfo.pageType != 2517) || (companyIdx < 0) || (companyIdx >= gridRows[i].length))
                                continue;
                            fundCompanies.add(gridRows[i][companyIdx]);
                        }
                    }
                }

                if ((fundDisplayNames != null) && (fundDisplayNames.size() > 0))
                {
                    return true;
                }

                // The not-found title depends on the page: 2517 uses its out-fund wording.
                String strTitle = pageInfo.pageType == 2517 ? "可转出基金" : "基金信息";
                startDialog(941, this.record.dialogTitle, "查无" + strTitle, 3);
            }
        }

        return true;
    }

    public void showFundChooser(String title)
    {
        // A null title becomes empty, and an empty fund list opens nothing. The chosen position
        // comes back through DealDialogAction as dialog 936.
        if (title == null) title = "";
        if (fundDisplayNames == null)
        {
            return;
        }
        if (fundDisplayNames.size() <= 0)
        {
            return;
        }
        String[] strFundNames = new String[fundDisplayNames.size()];
        for (int i = 0; i < fundDisplayNames.size(); i++)
        {
            strFundNames[i] = fundDisplayNames.get(i);
        }

        new StockDialog(AppConfig.activity, this, 936, "选择" + title, strFundNames);

        resetDialog();
    }

    /**
     * Writing the out code with opt 2 also resets stockCode and can chain the 145 target request.
     * The name, price and volume fields are then filled from fundRows slots 1 to 3.
     */
    public void showSelectedFund(int exchanger)
    {
        View outCodeView = findViewWithTag("tradefund_zhuanhuan_outcode");
        if ((outCodeView == null) || (!(outCodeView instanceof TextView)))
            return;
        if ((fundDisplayNames == null) || (fundDisplayNames.size() <= 0))
        {
            applyFieldValue(outCodeView, 2, "");
        }
        else {
            String strVal = fundDisplayNames.get(selectedIndex);
            if (strVal == null) strVal = "";
            applyFieldValue(outCodeView, 2, strVal);
        }
        if ((fundRows != null) && (fundRows.size() > 0) && (selectedIndex >= 0) && (selectedIndex < fundRows.size()))
        {
            applyFieldValue(findViewWithTag("tradefund_zhuanhuan_outname"), 2, ((String[])fundRows.get(selectedIndex))[1]);
            applyFieldValue(findViewWithTag("tradefund_zhuanhuan_outjingzhi"), 2, ((String[])fundRows.get(selectedIndex))[2]);
            applyFieldValue(findViewWithTag("tradefund_zhuanhuan_outfene"), 2, ((String[])fundRows.get(selectedIndex))[3]);
        }
    }

    /**
     * Sends action 143 unsilenced and sets m_bHaveSending, the flag createReq checks before
     * sending.
     */
    public void sendSubmitRequest()
    {
        this.requestTag = "";
        LinkRequest request = new LinkRequest(143, 1, this);
        if (request != null)
        {
            this.m_bHaveSending = true;
            request.silent = false;
            request.finishRequest();
        }
    }

    /**
     * Bare codes come from the displayed code(name) text cut at the first '('. For example
     * "161005(Name)" gives "161005"; text without '(' is sent as is.
     */
    private byte[] buildSubmitParams(LinkRequest request)
        throws Exception
    {
        try
        {
            String text = UiConfigBuilder.getViewText(this, "tradefund_zhuanhuan_outcode");
            String out = null;
            if (text.indexOf("(") >= 0)
                out = text.substring(0, text.indexOf("("));
            else
                out = text;
            text = UiConfigBuilder.getViewText(this, "tradefund_zhuanhuan_incode");
            String in2 = null;
            if (text.indexOf("(") >= 0)
                in2 = text.substring(0, text.indexOf("("));
            else
                in2 = text;
            request.startRequest();
            request.setParam("OFUNDCODE", out);
            request.setParam("IFUNDCODE", in2);
            request.setParam("JJDJGSDM", companyCode);
            request.setParam("Volume", UiConfigBuilder.getViewText(this, "tradefund_zhuanhuan_fene"));
            // Trade mode 2 adds fundRows slots 4, 6 and 5. Any failure there, such as
            // selectedIndex -1, is swallowed, so the request keeps its other params.
            if (AppConfig.config.tradeMode == 2)
            {
                try
                {
                    request.setParam("FUNDCOMPANY", ((String[])fundRows.get(selectedIndex))[4]);
                    request.setParam("JJSFFS", ((String[])fundRows.get(selectedIndex))[6]);
                    request.setParam("JJACCOUNTDD", ((String[])fundRows.get(selectedIndex))[5]);
                }
                catch (Exception e)
                {
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Asks for up to 1000 rows starting at position 1; failures are logged.
     */
    public byte[] buildFundListParams(LinkRequest request)
        throws Exception
    {
        try
        {
            request.startRequest();
            request.setParam("StartPos", "1");
            request.setParam("MaxCount", "1000");
        } catch (Exception e) {
            Logger.log("error", Logger.getStackTrace(e));
        }
        return null;
    }

    /**
     * Nothing is sent while a request is pending. Both out-code tags send 137 and the in-code tag
     * sends 145; any other tag, including the empty one after a submit, sends nothing.
     */
    @Override
    public void createReq(boolean silent)
    {
        if (!this.m_bHaveSending)
        {
            LinkRequest request = null;

            if ((this.requestTag.equals("tradefund_zhuanhuan_outcode")) || (this.requestTag.equals("tradefund_zhuanhuan_incode_nodialog")))
                request = new LinkRequest(137, 1, this);
            else if (this.requestTag.equals("tradefund_zhuanhuan_incode"))
            {
                request = new LinkRequest(145, 1, this);
            }

            if (request != null)
            {
                this.m_bHaveSending = true;
                request.silent = silent;
                request.finishRequest();
            }
        }
    }

    @Override
    public void setTitle()
    {
        this.pageInfo.title = "基金转换";
        setTitleText();
    }

    @Override
    public void onStateChanged(boolean reset)
    {
    }

    /**
     * Checks out code, then in code, then amount, and shows dialog 941 for the first one that
     * fails. On success it opens a confirmation dialog with the page type as its id.
     */
    public void submitConvert()
    {
        String outCode = UiConfigBuilder.getViewText(this, "tradefund_zhuanhuan_outcode");
        String inCode = UiConfigBuilder.getViewText(this, "tradefund_zhuanhuan_incode");
        String outName = UiConfigBuilder.getViewText(this, "tradefund_zhuanhuan_outname");
        String inName = UiConfigBuilder.getViewText(this, "tradefund_zhuanhuan_inname");
        String fene = UiConfigBuilder.getViewText(this, "tradefund_zhuanhuan_fene");
        if (AppUtil.isEmpty(outCode))
        {
            startDialog(941, "", "请选择转出基金", 3);
            return;
        }
        String strHint = "基金转换:\r\n";
        strHint = strHint + "转出基金：" + outCode + "\r\n";
        if (AppUtil.isEmpty(outName))
            outName = "";
        strHint = strHint + "转出名称：" + outName + "\r\n";
        if (AppUtil.isEmpty(inCode))
        {
            startDialog(941, "", "请选择转入基金", 3);
            return;
        }
        strHint = strHint + "转入基金：" + inCode + "\r\n";
        if (AppUtil.isEmpty(inName));
        strHint = strHint + "转入名称：" + inName + "\r\n";
        if (AppUtil.isEmpty(fene))
        {
            startDialog(941, "", "请输入转换份额", 3);
            return;
        }
        // Unparseable text maps to -1. For example "abc" and "0" are rejected, while "100.5"
        // passes.
        double dvalue = AppUtil.toDouble(fene, -1.0D);
        if (dvalue <= 0D)
        {
            startDialog(941, "", "输入的转换份额有误", 3);
            return;
        }
        strHint = strHint + "转换份额：" + fene + "\r\n";

        startDialog(this.pageInfo.pageType, "", strHint, 0);
    }
}
