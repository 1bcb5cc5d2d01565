/*
 * Builds a card-binding form from configuration text and submits it. createReq takes the
 * PARAM_STOCKDETAIL_CONTENT text read in the constructor, keeps the CRLF-separated line whose
 * index is AppConfig.actionCode, and splits that line on LF into rows. rows[0] becomes the
 * HsString sent with each request, and every row from index 3 on describes one form cell through
 * its type, title, name and option attributes. onInit builds the form for action codes 1212 and
 * 1213. The submit button checks the inputs, copies them into the string fields and sends request
 * 80, whose parameters setData writes; the reply's Grid text is then shown in a dialog.
 */
package com.zalravel.android.simple.layout.detail;

import android.app.Activity;
import android.text.InputType;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.PageLayout;
import com.zalravel.android.simple.base.ButtonEvent;
import com.zalravel.android.simple.base.LinkRequest;
import com.zalravel.android.simple.base.Rect2;
import com.zalravel.android.simple.base.tztEditText;
import com.zalravel.android.simple.tool.Logger;
import com.zalravel.android.simple.tool.tztSpinner;

import java.util.ArrayList;
import java.util.Vector;

public class CardBindPage extends PageLayout {

    /**
     * 是否已经加载
     */
    private boolean initialized;

    /**
     * Raw configuration text read in the constructor; createReq parses it into rows.
     */
    private String content;

    /**
     * The first n fields of the selected configuration line, n being the number of non-null
     * fields. Index 0 is the HsString value, and entries from index 3 on are cell descriptions
     * such as type="text" title="...".
     */
    private String[] rows;

    /**
     * Grid text of the last reply, shown by doDealAfterGetData.
     */
    private String gridMessage;

    /**
     * Values copied from the edits by submit and sent, trimmed, by setData. createReq first sets
     * them to empty strings, and mobile to AppConfig.mobileCode, so they hold strings before the
     * first submit.
     */
    private String cardNo, password, mobile, mobileConfirm;

    /**
     * Every cell built by buildForm, including cells of unhandled types that are never added to
     * the page.
     */
    private Vector<LinearLayout> layouts;

    /**
     * Assigned by buildForm from the order of text and password rows; a slot stays null when the
     * configuration has no row for it.
     */
    private tztEditText cardNoEdit, passwordEdit, mobileEdit, mobileConfirmEdit;

    /**
     * Spinner of the last select row; its options come from that row's option attribute.
     */
    private tztSpinner typeSpinner;

    /**
     * 构造函数。
     *
     * @param oActivity
     *            当前Activity。
     * @param oLayoutBase
     *            所在页面。
     * @param nActionCode
     *            对应的ActionCode。
     * @param rectLayout
     *            页面区域。
     */
    public CardBindPage(Activity oActivity, View oLayoutBase, int nActionCode,
                        Rect2 rectLayout) {
        // The constructor only reads the content and sets the title and toolbar; the form itself
        // is built later through createReq and onInit.
        super(oActivity, oLayoutBase, rectLayout, nActionCode, false);
        this.pageInfo.actionCode = nActionCode;
        this.content = AppUtil.getParam("PARAM_STOCKDETAIL_CONTENT", false);
        setTitle();
        setToolBar();
    }

    /**
     * Returns the text between the first occurrence of tag=" and the next quote, or an empty
     * string when either is missing. For the row type="text" title="Card" and the tag title, it
     * returns Card.
     */
    private String getAttribute(String strRow, String strTag) {
        String strResult = "";
        String strSource = strTag + "=\"";
        int nBeginPos = strRow.indexOf(strSource);
        if (nBeginPos >= 0) {
            // The search for the closing quote starts just after the opening tag=", so the
            // substring below spans only the value.
            nBeginPos = strRow.indexOf("\"", nBeginPos + strSource.length());
            if (nBeginPos >= 0)
                strResult = strRow.substring(
                        strSource.length() + strRow.indexOf(strSource),
                        nBeginPos);
        }

        return strResult;
    }

    /**
     * Loads the spinner from the option attribute of rows[nIndex + 3]. buildForm passes the cell
     * index, which is the row index minus 3, so this reads the select row being built. The
     * selection and m_nSelectIndex1, which setData sends as product for action 1212, both restart
     * at 0.
     */
    private void fillSpinner(int nIndex) {
        m_nSelectIndex1 = 0;
        String strValue;
        ArrayList<String> arraySelect = new ArrayList<String>();
        String strRowValue = getAttribute(this.rows[nIndex + 3], "option");
        // A trailing comma is added when missing, so "A,B" becomes "A,B," and is split the same
        // way as a list that already ended with one.
        if (!strRowValue.endsWith(","))
            strRowValue += ",";
        String[] arrayRowValue = AppUtil.split(strRowValue, ',');
        for (int j = 0; j < arrayRowValue.length; j++) {
            strValue = arrayRowValue[j];
            arraySelect.add(strValue);
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                AppConfig.activity, AppUtil.getLayoutId(getContext(), "tzt_simple_spinner_item"), arraySelect);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        this.typeSpinner.setAdapter(adapter);
        this.typeSpinner.setSelection(0);
    }

    private int getCellBackground(int nRowIndex) {
        // 第一行使用单元格头背景，其余行使用单元格中心背景
        return nRowIndex == 0 ? AppUtil.getDrawableId(getContext(),
                "tzt_tablegroupcellheader") : AppUtil.getDrawableId(getContext(),
                "tzt_tablegroupcellcenter");
    }

    /**
     * Returns 0 for the first cell and 1 for every other cell, the last one included.
     */
    private int getCellStyle(int nRowIndex) {
        int nStyle = 1;

        if (nRowIndex == 0)
            nStyle = 0;
        else if (nRowIndex == this.rows.length - 3 - 1)
            nStyle = 1;

        return nStyle;
    }

    /**
     * Checks the inputs in a fixed order: card number, password, mobile, confirmation, then that
     * the two mobiles match. It stops at the first failure, marks the offending edit focusable and
     * shows a dialog naming the problem. Both mobile numbers must be exactly 11 characters, so a
     * 10-character number is rejected with the same message as an empty one.
     */
    public void submit() {
        if (this.cardNoEdit != null
                && !AppUtil.isEmpty(this.cardNoEdit.getText().toString())) {
            if (this.passwordEdit != null
                    && !AppUtil.isEmpty(this.passwordEdit.getText().toString())) {
                if (this.mobileEdit != null
                        && !AppUtil.isEmpty(this.mobileEdit.getText().toString())
                        && this.mobileEdit.getText().toString().length() == 11) {
                    if (this.mobileConfirmEdit != null
                            && !AppUtil.isEmpty(this.mobileConfirmEdit.getText()
                            .toString())
                            && this.mobileConfirmEdit.getText().toString()
                            .length() == 11) {
                        // A mismatch returns before any field is overwritten, so cardNo and the
                        // others keep their previous values.
                        if (!this.mobileEdit.getText().toString()
                                .equals(this.mobileConfirmEdit.getText().toString())) {
                            this.mobileConfirmEdit.setFocusable(true);
                            this.startDialog(941, this.record.dialogTitle,
                                    "两次输入的手机号码不一致，请重新输入。", 3);
                            return;
                        }
                        // Values are copied only after every check passes; setData reads these
                        // fields, not the edits.
                        this.cardNo = this.cardNoEdit.getText().toString();
                        this.password = this.passwordEdit.getText().toString();
                        this.mobile = this.mobileEdit.getText().toString();
                        this.mobileConfirm = this.mobileConfirmEdit.getText()
                                .toString();
                        // The request calls back into this page: setData writes its parameters and
                        // getData handles the reply.
                        LinkRequest oRequest = new LinkRequest(80, 0, this);
                        oRequest.showWaiting = false;
                        if (oRequest != null) {
                            oRequest.silent = false;
                            oRequest.finishRequest();
                        }
                    } else {
                        this.mobileConfirmEdit.setFocusable(true);
                        this.startDialog(941, this.record.dialogTitle,
                                "确认手机号码不能为空或输入有误。", 3);
                    }
                } else {
                    this.mobileEdit.setFocusable(true);
                    this.startDialog(941, this.record.dialogTitle,
                            "手机号码不能为空或输入有误。", 3);
                }
            } else {
                this.passwordEdit.setFocusable(true);
                this.startDialog(941, this.record.dialogTitle, "密码不能为空。", 3);
            }

        } else {
            this.cardNoEdit.setFocusable(true);
            this.startDialog(941, this.record.dialogTitle, "卡号不能为空。", 3);
        }
    }

    /**
     * Builds one cell per configuration row, starting at index 3 and stopping at the end or at the
     * first null row. A text row gets an edit chosen by how many text and password rows came
     * before it: 0 gives the card number, 1 the password, 2 the mobile, 3 the confirmation, and
     * any later text row gets no edit. For the rows text, password, text, text, the sum runs 0, 1,
     * 2, 3. The password row fills passwordEdit with a masked edit, and the last two text rows
     * become mobile and confirmation.
     */
    public void buildForm() {
        String strTitle = "", strType = "", strData = "";
        int nEditIndex = 0, nPwdIndex = 0, nCellIndex = 0;
        LinearLayout cell;
        this.layouts = new Vector<LinearLayout>();
        for (int i = 3; i < this.rows.length; i++) {
            if (this.rows[i] == null)
                break;
            strType = getAttribute(this.rows[i], "type");
            strTitle = getAttribute(this.rows[i], "title");
            strData = getAttribute(this.rows[i], "name");
            if (AppUtil.isEmpty(strData)) {
            }

            // Each row gets a cell recorded in layouts even when its type is none of the four
            // handled below; such cells are not added to the page.
            cell = newLinearLayout(getCellBackground(nCellIndex),
                    getCellStyle(nCellIndex));
            this.layouts.addElement(cell);

            if (strType.compareTo("string") == 0) {
                TextView tv = newTextView(strTitle, -1, record.textSize, -1, 0);
                tv.setSingleLine(false);
                cell.addView(tv);
                this.addView(cell);
            } else if (strType.compareTo("text") == 0) {

                cell.setOrientation(LinearLayout.VERTICAL);
                TextView tv = newTextView(strTitle, -1, record.textSize, -1, 0);
                cell.addView(tv);
                if (nEditIndex + nPwdIndex == 0) {
                    this.cardNoEdit = newEditText(strTitle, -1, -2);
                    this.cardNoEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
                    cell.addView(this.cardNoEdit);
                } else if (nEditIndex + nPwdIndex == 1) {
                    this.passwordEdit = newEditText(strTitle, -1, -2);
                    this.passwordEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
                    cell.addView(this.passwordEdit);
                } else if (nEditIndex + nPwdIndex == 2) {
                    this.mobileEdit = newEditText(strTitle, -1, -2);
                    this.mobileEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
                    // The mobile edit starts with the stored mobile, which createReq sets to
                    // AppConfig.mobileCode.
                    this.mobileEdit.setText(this.mobile);
                    cell.addView(this.mobileEdit);
                } else if (nEditIndex + nPwdIndex == 3) {
                    this.mobileConfirmEdit = newEditText(strTitle, -1, -2);
                    this.mobileConfirmEdit
                            .setInputType(InputType.TYPE_CLASS_NUMBER);
                    cell.addView(this.mobileConfirmEdit);
                }
                this.addView(cell);
                nEditIndex++;
            } else if (strType.compareTo("password") == 0) {
                cell.setOrientation(LinearLayout.VERTICAL);
                TextView tv = newTextView(strTitle, -1, record.textSize, -1, 0);
                cell.addView(tv);

                this.passwordEdit = newEditText(strTitle, -1, -2);
                // Password rows get a numeric field with masked input, while a text row in the
                // password slot gets a plain numeric field.
                this.passwordEdit.setInputType(InputType.TYPE_CLASS_NUMBER
                        | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                cell.addView(this.passwordEdit);
                this.addView(cell);
                // Password rows are counted in the same sum as text rows, which shifts every later
                // text row into the next slot.
                nPwdIndex++;
            } else if (strType.compareTo("select") == 0) {
                cell.setOrientation(LinearLayout.VERTICAL);
                TextView tv = newTextView(strTitle, -1, record.textSize, -1, 0);
                cell.addView(tv);
                this.typeSpinner = newSpinner(strTitle);
                // nCellIndex equals i - 3 here, so fillSpinner reads this same row's options.
                this.fillSpinner(nCellIndex);
                this.typeSpinner.setOnItemSelectedListener(new ItemSelectListener(this));
                cell.addView(this.typeSpinner);

                this.addView(cell);
            }
            // nCellIndex counts every row, handled or not, which keeps it equal to i - 3.
            nCellIndex++;
        }

        this.setToolBar();
    }

    /**
     * Drops everything up to and including the first ■, so A■B becomes B, then shows the result as
     * the title.
     */
    public void updateTitle() {
        int nPos = pageInfo.title.indexOf("■");
        if (nPos >= 0) {
            pageInfo.title = pageInfo.title.substring(nPos + 1,
                    pageInfo.title.length());
        }
        this.setTitle(pageInfo.title, "", "");
    }

    @Override
    public void createReq(boolean bDelay) {
        // All setup runs only while initialized is false, and the defaults below are reset before
        // the configuration is parsed.
        if (!initialized) {
            m_bSelected = false;
            m_bSelected2 = false;
            mobileConfirm = "";
            password = "";
            cardNo = "";
            mobile = AppConfig.mobileCode;

            // 按行拆分配置内容，取出当前包号对应的一行，再按换行符拆分成各字段
            String PacketCode;
            String strCode = this.content;
            // nCodeSize, from LinkRequest.countChar on char 13, bounds how many CRLF-ended lines
            // are read. Each pass takes the text up to the next CRLF and moves nStart past those
            // two characters.
            int j, nStart = 0, nCodeSize = LinkRequest
                    .countChar(strCode, 13);
            String[] strFixCode = null;
            for (int i = 0; i < nCodeSize; i++) {
                j = strCode.indexOf("\r\n", nStart);
                PacketCode = strCode.substring(nStart, j);
                nStart = j + 2;
                // Only the line whose index equals AppConfig.actionCode (the row picked on the
                // InfoListPage 1210 list) is split on char 10 (LF).
                // If no line matches, rows stays unset and buildForm will fail.
                if (i == AppConfig.actionCode)
                    strFixCode = LinkRequest.splitFields(PacketCode, 10);
            }
            // rows gets the first n fields, n being the number of non-null ones, and rows[0]
            // becomes the HsString that setData sends.
            if (strFixCode != null) {
                int n = 0;
                for (int m = 0; m < strFixCode.length; m++) {
                    if (strFixCode[m] != null)
                        n++;
                }

                this.rows = new String[n];
                for (int m = 0; m < n; m++)
                    this.rows[m] = strFixCode[m];

                this.pageInfo.hsString = this.rows[0];
            }

            // onInit must run after rows is set because buildForm reads it; createReqWithoutLink
            // comes last.
            onInit();

            createReqWithoutLink();
        }
    }

    @Override
    public void doDealAfterGetData(LinkRequest oRequest) {
        // Shows the Grid text that getData stored from the reply.
        this.startDialog(941, record.dialogTitle, this.gridMessage, 3);
    }

    @Override
    public synchronized void getData(LinkRequest oRequest) throws Exception {

        // gridMessage is set before dealAfterGetData runs, so anything it triggers sees this
        // reply's text. An initData failure is only logged, and repaint still runs.
        this.gridMessage = oRequest.responseData.getString("Grid");
        dealAfterGetData(oRequest);
        try {
            this.initData();
        } catch (Exception e) {
            Logger.info("", "initData Error");
            Logger.error("error", Logger.stackTrace(e));
        }
        repaint();
    }

    @Override
    public void onInit() {
        // Views are cleared first, so any action code other than 1212 or 1213 leaves the page
        // empty.
        removeAllViews();
        switch (this.pageInfo.actionCode) {
            case 1212:
            case 1213:
                buildForm();
                break;
            default:
                break;
        }
    }

    @Override
    public void onbtnClicked(ButtonEvent event) {
        // Button 1104 submits, 1105 goes back, and every other id goes to PageLayout.
        switch (event.buttonId) {
            case 1104:
                this.submit();
                break;
            case 1105:
                this.BackPage();
                break;
            default:
                super.onbtnClicked(event);
                break;
        }
    }

    /**
     * Writes the fixed paging and stock parameters, then the form values under names that depend
     * on the action code. Code 1212 sends cardNumber, cardPwd and the spinner index as product;
     * any other code sends card_no and pin. Parameters are added to oRequest itself, the method
     * returns null, and exceptions are only logged.
     */
    @Override
    public byte[] setData(LinkRequest oRequest) throws Exception {
        int nType = oRequest.action;
        try {
            oRequest.startRequest();
            oRequest.addParam("StartPos", "1");
            oRequest.addParam("MaxCount", "1");
            oRequest.addParam("Volume", "9");
            oRequest.addParam("StockCode", "");
            oRequest.addParam("DeviceType", "0");
            if (this.pageInfo.actionCode == 1212) {
                oRequest.addParam("HsString", this.pageInfo.hsString);
                oRequest.addParam("product", m_nSelectIndex1 + "");
                oRequest.addParam("cardNumber", this.cardNo.trim());
                oRequest.addParam("cardPwd", this.password.trim());
                oRequest.addParam("mobile_tel", this.mobile.trim());
                oRequest.addParam("mobile_tel1", this.mobileConfirm.trim());
            } else {
                oRequest.addParam("HsString", this.pageInfo.hsString);
                oRequest.addParam("card_no", this.cardNo.trim());
                oRequest.addParam("pin", this.password.trim());
                oRequest.addParam("mobile_tel", this.mobile.trim());
                oRequest.addParam("mobile_tel1", this.mobileConfirm.trim());
            }
        } catch (Exception ex) {
            Logger.error("error", Logger.stackTrace(ex));
        }

        return null;
    }

    /**
     * When titles are shown, falls back to PARAM_TITLE if the title is empty and drops everything
     * up to and including the first dot. updateTitle then drops the part up to ■, so 3.Bind■Card
     * becomes Bind■Card and then Card.
     */
    @Override
    public void setTitle() {
        if (AppConfig.config.showTitle) {
            if (AppUtil.isEmpty(this.pageInfo.title))
                this.pageInfo.title = AppUtil.getParam(
                        "PARAM_TITLE", true);
            if (this.pageInfo.title.indexOf(".") >= 0) {
                this.pageInfo.title = this.pageInfo.title.substring(this.pageInfo.title
                        .indexOf(".") + 1, this.pageInfo.title.length());
            }
            this.updateTitle();
        }
    }

    @Override
    public void setToolBar() {
        // Buttons come from the commonyes preference split into a table; the same table is stored
        // in m_arrButton and passed as the toolbar buttons.
        String[][] toolbarbtn;
        this.m_arrButton = AppUtil.splitTable(AppConfig
                .getPreferences().getValue("commonyes", 3));
        toolbarbtn = m_arrButton;
        this.setToolBar(null, toolbarbtn);
    }
}
