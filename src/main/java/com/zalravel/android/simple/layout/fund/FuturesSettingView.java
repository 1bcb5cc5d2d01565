/*
 * Builds and runs a futures trading settings page: onInit lays out the title, config-driven table
 * rows and button bar, then loadSettings reads the saved setting string and fills each spinner
 * with configured options, preselecting the saved one. Button 1104 gathers the shown values into a
 * confirmation text and a key=value| string and opens a confirm dialog; button 23 on that dialog
 * makes DealDialogAction write the string. handleSpinnerAction dispatches on each view's tag, with
 * action 1 filling a spinner and action 2 setting text. The settingTxt field is the state shared
 * by loading, saving and getSettingValue.
 */
package com.zalravel.android.simple.layout.fund;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.PageLayout;
import com.zalravel.android.simple.base.ButtonEvent;
import com.zalravel.android.simple.base.LinkRequest;
import com.zalravel.android.simple.base.Rect2;
import com.zalravel.android.simple.base.tztEditText;
import com.zalravel.android.simple.tool.UiConfigBuilder;

import java.util.ArrayList;
import java.util.LinkedList;

public class FuturesSettingView extends PageLayout {
    private String _CodeInput = "";
    private TextView _TilteTextView;
    /**
     * Last accepted code; CodeTextWatcher3 compares six-character input against it, and
     * ClearCodeInfo resets it to empty.
     */
    String code = "";
    /**
     * Each spinner's position as chosen by handleSpinnerAction; it stays -1 until that spinner has
     * been filled.
     */
    public int fangxiangIndex = -1;
    public int buychangweiIndex = -1;
    public int sellchangweiIndex = -1;
    /**
     * These three lists are emptied together by ClearCodeInfo.
     */
    private LinkedList<String[]> listData_fangxiang = new LinkedList();
    private LinkedList<String[]> listData_yongtu = new LinkedList();
    private LinkedList<String[]> listData_extra = new LinkedList();
    public int liandongIndex = -1;
    /**
     * Setting string loaded under resource key 38 or built by saveSettings, in the form
     * key=value|key=value|; getSettingValue reads entries from it.
     */
    public String settingTxt = "";
    public int tishiIndex = -1;
    /**
     * Listener instances created once per page and bound to this page.
     */
    public AdapterView.OnItemSelectedListener tradingSpinnerSelectListener = new FuturesSettingSpinnerSelectListener(this);
    protected View.OnClickListener settingClickListener = new FuturesSettingViewClickListener(this);

    public void updateTitle() {
        setTitle(this.pageInfo.title, "", "");
    }

    @Override
    public void SetTextChanged(tztEditText et) {
        // Each call adds one more watcher, so calling it twice on the same box makes every edit
        // handled twice.
        et.addTextChangedListener(new CodeTextWatcher3(this, et));
    }

    /**
     * pageType is stored before setTitle and onInit, which both switch on it; onInit ends in
     * loadSettings, so the spinners are filled during construction.
     */
    public FuturesSettingView(Activity a, View p, int pageType, Rect2 r) {
        super(a, p, r, pageType, false);
        this.pageInfo.pageType = pageType;
        setTitle();
        onInit();
    }

    @Override
    public void DealDialogAction(int commstatus, int btnIndex, String dialogText) {
        // Status 936 passes the button index to setSelectedIndex; otherwise only button 23 with
        // status 4706, the page type saveSettings passes as the dialog's status, saves settingTxt
        // and shows dialog 941 with a fixed message.
        if (commstatus == 936) {
            setSelectedIndex(btnIndex);
        } else if (btnIndex == 23) {
            switch (commstatus) {
                case 4706:
                    // Writes whatever settingTxt holds at this moment, so saveSettings must have
                    // built it before this dialog is answered; the key "38" is the same one
                    // loadSettings passes to AppConfig.getStringResource.
                    this.record.writeFile(String.valueOf(38), this.settingTxt);
                    startDialog(941, this.record.dialogTitle, "保存成功", 2);
                    break;
            }
        }
    }

    @Override
    public void onbtnClicked(ButtonEvent aBtnEvent) {
        // Only button 1104 is handled here; every other id goes to the base class.
        switch (aBtnEvent.buttonId) {
            case 1104:
                saveSettings();
                break;
            default:
                super.onbtnClicked(aBtnEvent);
                break;
        }
    }

    /**
     * Field texts are read only for page type 4706; for any other type every value stays an empty
     * string, yet the dialog still opens because the prompt always carries its fixed labels.
     */
    public void saveSettings() {
        String sCodeValue = "";
        String fangxiangValue = "";
        String buychangweiValue = "";
        String sellchangweiValue = "";
        String pirceValue = "";
        String countValue = "";
        String tishiValue = "";
        String liandongValue = "";
        switch (this.pageInfo.pageType) {
            case 4706:
                sCodeValue = UiConfigBuilder.getViewText(this, "tzttradefutures_setting_code");
                fangxiangValue = UiConfigBuilder.getViewText(this, "tzttradefutures_setting_fangxiang");
                buychangweiValue = UiConfigBuilder.getViewText(this, "tzttradefutures_setting_buychangwei");
                sellchangweiValue = UiConfigBuilder.getViewText(this, "tzttradefutures_setting_sellchangwei");
                pirceValue = UiConfigBuilder.getViewText(this, "tzttradefutures_setting_price");
                countValue = UiConfigBuilder.getViewText(this, "tzttradefutures_setting_count");
                tishiValue = UiConfigBuilder.getViewText(this, "tzttradefutures_setting_tishi");
                liandongValue = UiConfigBuilder.getViewText(this, "tzttradefutures_setting_liandong");
                break;
        }
        // One labeled line per setting, joined with CRLF and ending in a question; the code value
        // appears here but is not saved.
        String dialogContent = new StringBuilder(String.valueOf("默认交易代码:")).append(sCodeValue).append("\r\n默认买卖方向:").append(fangxiangValue).append("\r\n买入默认仓位:").append(buychangweiValue).append("\r\n卖出默认仓位:").append(sellchangweiValue).append("\r\n默认交易价格:").append(pirceValue).append("\r\n默认交易数量:").append(countValue).append("\r\n委托是否提示:").append(tishiValue).append("\r\n委托价格联动:").append(liandongValue).append("\r\n是否保存该设置?").toString();
        // Example: with fangxiang A and all else empty this gives
        // fangxiang=A|buychangwei=|sellchangwei=|pirce=|count=|tishi=|liandong=|, each key
        // followed by '=' and each value by '|'.
        this.settingTxt = new StringBuilder(String.valueOf("fangxiang=")).append(fangxiangValue).append("|").append(new StringBuilder("buychangwei=").append(buychangweiValue).append("|").append(new StringBuilder("sellchangwei=").append(sellchangweiValue).append("|").append(new StringBuilder("pirce=").append(pirceValue).append("|").append(new StringBuilder("count=").append(countValue).append("|").append(new StringBuilder("tishi=").append(tishiValue).append("|").append("liandong=").append(liandongValue).append("|").toString()).toString()).toString()).toString()).toString()).toString();
        if (!AppUtil.isEmpty(dialogContent)) {
            startDialog(this.pageInfo.pageType, this.record.dialogTitle, dialogContent, 0);
        }
    }

    // settingTxt holds entries of the form key=value|
    public String getSettingValue(String defaultType) {
        String sValue = "";
        // Finds the first occurrence of the key anywhere in settingTxt, skips the key plus one
        // character for '=', and returns up to the next '|'. Example: in "tishi=X|liandong=Y|",
        // key liandong is at 8, start is 8+8+1=17, the '|' is at 18, giving "Y". A key not found
        // gives the empty string.
        int nIndex = this.settingTxt.indexOf(defaultType);
        if (nIndex < 0)
            return sValue;
        try {
            return this.settingTxt.substring(defaultType.length() + nIndex + 1, this.settingTxt.indexOf("|", nIndex + 1));
        } catch (Exception e) {
            // A key with no '|' after it makes substring throw, which ends here with the empty
            // string.
            return sValue;
        }
    }

    public void loadSettings() {
        switch (this.pageInfo.pageType) {
            case 4706:
                // settingTxt must be loaded before the spinners are filled, since each fill calls
                // getSettingValue to choose its preselection; the code, price and count fields are
                // not filled here.
                this.settingTxt = AppConfig.getStringResource(String.valueOf(38));
                handleSpinnerAction(findViewWithTag("tzttradefutures_setting_fangxiang"), 1, "");
                handleSpinnerAction(findViewWithTag("tzttradefutures_setting_buychangwei"), 1, "");
                handleSpinnerAction(findViewWithTag("tzttradefutures_setting_sellchangwei"), 1, "");
                handleSpinnerAction(findViewWithTag("tzttradefutures_setting_tishi"), 1, "");
                handleSpinnerAction(findViewWithTag("tzttradefutures_setting_liandong"), 1, "");
                return;
            default:
                return;
        }
    }

    public void setSelectedIndex(int index) {
    }

    /**
     * Dispatches on the view's tag, which must be a String for the cast. For the five spinner
     * tags, action 1 splits a config string on '|', keeps the text before the first ',' of each
     * item as an option, selects the last option equal to the saved value (0 if none matches or
     * nothing is saved), installs a new ArrayAdapter and sets that position; action 2 sets the
     * view's text to content. A null view, empty tag or unknown tag changes nothing.
     */
    public void handleSpinnerAction(View v, int actionType, String content) {
        int selected;
        int pos;
        if (v != null) {
            String tag = (String) v.getTag();
            if (!AppUtil.isEmpty(tag)) {
                int idx = 0;
                if (tag.equals("tzttradefutures_setting_fangxiang")) {
                    if (actionType == 1) {
                        ArrayList<String> valueList = new ArrayList();
                        // Example: a config of "X,1|Y,2" gives options X and Y; a saved
                        // fangxiang=Y selects position 1.
                        String[] items = AppUtil.split(UiConfigBuilder.getConfig("tzttradefutures_setting_fangxiang"), "|");
                        // A null or empty split result leaves the option list empty and the
                        // position at 0.
                        if (items == null || items.length <= 0) {
                            selected = 0;
                        } else {
                            selected = 0;
                            for (pos = 0; pos < items.length; pos++) {
                                // Only the text before the first "," of each config item is
                                // displayed, and that text is compared with the saved value.
                                valueList.add(AppUtil.split(items[pos], ",")[0]);
                                if (valueList.get(pos).equals(getSettingValue("fangxiang"))) {
                                    selected = pos;
                                }
                            }
                        }
                        // A non-spinner view with this tag gets no adapter; the built list is
                        // dropped.
                        if (v instanceof Spinner) {
                            ArrayAdapter<String> adapter = new ArrayAdapter(AppConfig.activity, AppUtil.getLayoutId(getContext(), "tzt_simple_spinner_item"), valueList);
                            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            try {
                                // An empty saved value forces position 0, even if some option is
                                // itself empty and matched it in the loop.
                                selected = AppUtil.isEmpty(getSettingValue("fangxiang")) ? 0 : selected;
                            } catch (Exception e) {
                                selected = 0;
                            }
                            // fangxiangIndex keeps the position set on the spinner in the next
                            // lines.
                            this.fangxiangIndex = selected;
                            ((Spinner) v).setAdapter(adapter);
                            ((Spinner) v).setSelection(this.fangxiangIndex, true);
                            return;
                        }
                        return;
                    } else if (actionType == 2) {
                        UiConfigBuilder.setViewText(this, tag, content);
                        return;
                    } else {
                        return;
                    }
                } else if (!tag.equals("tzttradefutures_setting_buychangwei")) {
                    if (!tag.equals("tzttradefutures_setting_sellchangwei")) {
                        if (!tag.equals("tzttradefutures_setting_tishi")) {
                            if (!tag.equals("tzttradefutures_setting_liandong")) {
                                if (tag.equals("tzttradefutures_setting_code")) {
                                    // For this tag action 1 returns without any change; only
                                    // action 2 writes content into the view.
                                    if (actionType != 1 && actionType == 2) {
                                        UiConfigBuilder.setViewText(this, tag, content);
                                        return;
                                    }
                                    return;
                                } else if (tag.equals("tzttradefutures_setting_price")) {
                                    if (actionType != 1 && actionType == 2) {
                                        UiConfigBuilder.setViewText(this, tag, content);
                                        return;
                                    }
                                    return;
                                } else if (tag.equals("tzttradefutures_setting_count")) {
                                    if (actionType != 1 && actionType == 2) {
                                        UiConfigBuilder.setViewText(this, tag, content);
                                        return;
                                    }
                                    return;
                                } else {
                                    return;
                                }
                            } else if (actionType == 1) {
                                ArrayList<String> valueList2 = new ArrayList();
                                // Same steps as the fangxiang branch, with the saved value read
                                // under liandong and the position kept in liandongIndex.
                                String[] items2 = AppUtil.split(UiConfigBuilder.getConfig("tzttradefutures_setting_liandong_value"), "|");
                                if (items2 == null || items2.length <= 0) {
                                    selected = 0;
                                } else {
                                    selected = 0;
                                    for (pos = 0; pos < items2.length; pos++) {
                                        valueList2.add(AppUtil.split(items2[pos], ",")[0]);
                                        if (valueList2.get(pos).equals(getSettingValue("liandong"))) {
                                            selected = pos;
                                        }
                                    }
                                }
                                if (v instanceof Spinner) {
                                    ArrayAdapter<String> adapter2 = new ArrayAdapter(AppConfig.activity, AppUtil.getLayoutId(getContext(), "tzt_simple_spinner_item"), valueList2);
                                    adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                    try {
                                        selected = AppUtil.isEmpty(getSettingValue("liandong")) ? 0 : selected;
                                    } catch (Exception e2) {
                                        selected = 0;
                                    }
                                    this.liandongIndex = selected;
                                    ((Spinner) v).setAdapter(adapter2);
                                    ((Spinner) v).setSelection(this.liandongIndex, true);
                                    return;
                                }
                                return;
                            } else if (actionType == 2) {
                                UiConfigBuilder.setViewText(this, tag, content);
                                return;
                            } else {
                                return;
                            }
                        } else if (actionType == 1) {
                            ArrayList<String> valueList3 = new ArrayList();
                            // Same steps again, with the saved value read under tishi and the
                            // position kept in tishiIndex.
                            String[] items3 = AppUtil.split(UiConfigBuilder.getConfig("tzttradefutures_setting_liandong_value"), "|");
                            if (items3 == null || items3.length <= 0) {
                                selected = 0;
                            } else {
                                selected = 0;
                                for (pos = 0; pos < items3.length; pos++) {
                                    valueList3.add(AppUtil.split(items3[pos], ",")[0]);
                                    if (valueList3.get(pos).equals(getSettingValue("tishi"))) {
                                        selected = pos;
                                    }
                                }
                            }
                            if (v instanceof Spinner) {
                                ArrayAdapter<String> adapter3 = new ArrayAdapter(AppConfig.activity, AppUtil.getLayoutId(getContext(), "tzt_simple_spinner_item"), valueList3);
                                adapter3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                try {
                                    selected = AppUtil.isEmpty(getSettingValue("tishi")) ? 0 : selected;
                                } catch (Exception e3) {
                                    selected = 0;
                                }
                                this.tishiIndex = selected;
                                ((Spinner) v).setAdapter(adapter3);
                                ((Spinner) v).setSelection(this.tishiIndex, true);
                                return;
                            }
                            return;
                        } else if (actionType == 2) {
                            UiConfigBuilder.setViewText(this, tag, content);
                            return;
                        } else {
                            return;
                        }
                    } else if (actionType == 1) {
                        ArrayList<String> valueList4 = new ArrayList();
                        // Same steps, with the saved value read under sellchangwei and the
                        // position kept in sellchangweiIndex.
                        String[] items4 = AppUtil.split(UiConfigBuilder.getConfig("tzttradefutures_setting_sellchangwei_value"), "|");
                        if (items4 == null || items4.length <= 0) {
                            selected = 0;
                        } else {
                            selected = 0;
                            for (pos = 0; pos < items4.length; pos++) {
                                valueList4.add(AppUtil.split(items4[pos], ",")[0]);
                                if (valueList4.get(pos).equals(getSettingValue("sellchangwei"))) {
                                    selected = pos;
                                }
                            }
                        }
                        if (v instanceof Spinner) {
                            ArrayAdapter<String> adapter4 = new ArrayAdapter(AppConfig.activity, AppUtil.getLayoutId(getContext(), "tzt_simple_spinner_item"), valueList4);
                            adapter4.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            try {
                                selected = AppUtil.isEmpty(getSettingValue("sellchangwei")) ? 0 : selected;
                            } catch (Exception e4) {
                                selected = 0;
                            }
                            this.sellchangweiIndex = selected;
                            ((Spinner) v).setAdapter(adapter4);
                            ((Spinner) v).setSelection(this.sellchangweiIndex, true);
                            return;
                        }
                        return;
                    } else if (actionType == 2) {
                        UiConfigBuilder.setViewText(this, tag, content);
                        return;
                    } else {
                        return;
                    }
                } else if (actionType == 1) {
                    ArrayList<String> valueList5 = new ArrayList();
                    // Same steps written as a while loop over idx, which starts at 0, with the
                    // match held in pos; the saved value is read under buychangwei and the
                    // position kept in buychangweiIndex.
                    String[] items5 = AppUtil.split(UiConfigBuilder.getConfig("tzttradefutures_setting_sellchangwei_value"), "|");
                    if (items5 == null || items5.length <= 0) {
                        pos = 0;
                    } else {
                        pos = 0;
                        while (idx < items5.length) {
                            valueList5.add(AppUtil.split(items5[idx], ",")[0]);
                            if (valueList5.get(idx).equals(getSettingValue("buychangwei"))) {
                                pos = idx;
                            }
                            idx++;
                        }
                    }
                    if (v instanceof Spinner) {
                        ArrayAdapter<String> adapter5 = new ArrayAdapter(AppConfig.activity, AppUtil.getLayoutId(getContext(), "tzt_simple_spinner_item"), valueList5);
                        adapter5.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        try {
                            pos = AppUtil.isEmpty(getSettingValue("buychangwei")) ? 0 : pos;
                        } catch (Exception e5) {
                            pos = 0;
                        }
                        this.buychangweiIndex = pos;
                        ((Spinner) v).setAdapter(adapter5);
                        ((Spinner) v).setSelection(this.buychangweiIndex, true);
                        return;
                    }
                    return;
                } else if (actionType == 2) {
                    UiConfigBuilder.setViewText(this, tag, content);
                    return;
                } else {
                    return;
                }
            }
        }
    }

    @Override
    public void onInit() {
        // Clearing all children first lets a repeat call rebuild the page rather than add a second
        // copy; loadSettings runs last because it looks up the tagged views created by
        // addTableRows.
        removeAllViews();
        this._TilteTextView = newTopTextView(this.pageInfo.title);
        // The title view is always created but is added only when the top title is not hidden.
        if (!AppConfig.config.hideTopTitle) {
            addView(this._TilteTextView);
        }
        UiConfigBuilder.addTableRows(this, "", this.pageInfo.pageType, this.record);
        setToolBar();
        loadSettings();
    }

    private void refreshState(boolean flag) {
    }

    @Override
    public void ClearCodeInfo() {
        // After this, code is empty, so the next six-character input always differs from it and
        // makes CodeTextWatcher3 call handleSpinnerAction again.
        this.listData_fangxiang.clear();
        this.listData_yongtu.clear();
        this.listData_extra.clear();
        this.code = "";
        refreshState(false);
    }

    @Override
    public byte[] setData(LinkRequest aLinkRequest) throws Exception {
        int action = aLinkRequest.action;
        return null;
    }

    @Override
    public void setTitle() {
        // Only page type 4706 gets a title assigned; other types keep the title pageInfo already
        // holds, and updateTitle runs in every case.
        switch (this.pageInfo.pageType) {
            case 4706:
                this.pageInfo.title = "期货设置";
                break;
        }
        updateTitle();
    }

    @Override
    public void setToolBar() {
        String sInfo = "";
        // Any page type other than 4706 passes an empty button-bar name.
        switch (this.pageInfo.pageType) {
            case 4706:
                sInfo = "tradefuturescommonyes";
                break;
        }
        UiConfigBuilder.addButtonBar(this, sInfo, 10);
    }

    @Override
    public void createReq(boolean flag) {
        LinkRequest aLinkRequest = null;
        // m_bHaveSending is set to true before any check, even when finishRequest ends up not
        // being called.
        this.m_bHaveSending = true;
        if (this._CodeInput.equals("")) {
            aLinkRequest = new LinkRequest(0, 1, this);
        }
        // finishRequest is called only for a request whose action is positive, with silent taken
        // from flag.
        if (aLinkRequest != null && aLinkRequest.action > 0) {
            aLinkRequest.silent = flag;
            aLinkRequest.finishRequest();
        }
    }

    @Override
    public synchronized void getData(LinkRequest aLinkRequest) throws Exception {
        int action = aLinkRequest.action;
        dealAfterGetData(aLinkRequest);
        try {
            initData();
        } catch (Exception e) {
            System.out.println("initData Error");
            e.printStackTrace();
        }
    }

    @Override
    public void doDealAfterGetData(LinkRequest alinkRequest) {
    }
}
