/*
 * Shows a password-change form with a password-type spinner and old, new and confirm fields,
 * checks the input and sends a change request whose action depends on the page type. onInit builds
 * the rows and calls loadPasswordTypes, which reads the type table from preferences.
 * PasswordTypeSelectListener and PasswordTextWatcher update the shared fields passwordLabel,
 * m_nSelectIndex1 and the password strings. submit checks the fields and calls createReq, which
 * picks action 112, 432 or 173, and setData fills that request. getData shows the reply in a
 * dialog whose id is that action, so DealDialogAction decides the next page from it.
 */
package com.zalravel.android.simple.layout.fund;

import android.app.Activity;
import android.text.InputFilter;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.PageLayout;
import com.zalravel.android.simple.app.PageNavigator;
import com.zalravel.android.simple.base.ButtonEvent;
import com.zalravel.android.simple.base.LinkRequest;
import com.zalravel.android.simple.base.Rect2;
import com.zalravel.android.simple.base.tztEditText;
import com.zalravel.android.simple.tool.Logger;
import com.zalravel.android.simple.tool.UiConfigBuilder;
import com.zalravel.android.simple.tool.tztSpinner;

import java.util.ArrayList;

public class ChangePasswordPage extends PageLayout {
    /**
     * oldPassword, newPassword and confirmPassword hold the last accepted texts. For some brokers
     * PasswordTextWatcher restores rejected input from them, and submit overwrites them from the
     * edit fields before sending.
     */
    String confirmPassword;
    private LinearLayout confirmRow;
    tztEditText confirmPasswordEdit;
    private LinearLayout newRow;
    String newPassword;
    tztEditText newPasswordEdit;
    LinearLayout oldRow;
    String oldPassword;
    tztEditText oldPasswordEdit;
    /**
     * Word used in field hints and dialog texts. It comes from column 0 of the selected
     * passwordTypes row, and PasswordTypeSelectListener strips part of it.
     */
    String passwordLabel;
    private LinearLayout typeRow;
    private tztSpinner typeSpinner;
    /**
     * Code from column 1 of the selected row; submit copies it here and it is sent as
     * PASSWORDTYPE.
     */
    String passwordType;
    /**
     * Rows from AppUtil.splitTable, each read as [label, code]. The spinner shows the labels in
     * the same order, so a spinner position indexes this array directly.
     */
    String[][] passwordTypes;
    private TextView titleView;

    /**
     * Sets a default label for use before any type row is read. For broker 1602 the body rect is
     * recomputed without a toolbar. The form is not built here but in onInit.
     */
    public ChangePasswordPage(final Activity activity, final View view, final int pageId, final Rect2 rect2) {
        super(activity, view, rect2, pageId, false);
        passwordLabel = "\u5bc6\u7801";
        pageInfo.pageType = pageId;
        if (AppConfig.config.brokerId == 1602) {
            m_pBodyRect = setHaveNotToolBar(true, m_pBodyRect);
        }
        setTitle();
    }

    /**
     * The length rule applies only to brokers 2700 and 2702, which need exactly 6 characters;
     * every other broker accepts any length. For example "12345" passes for broker 2100 but fails
     * for 2700.
     */
    private boolean isValidLength(final String string) {
        if (AppConfig.config.brokerId != 2700 && AppConfig.config.brokerId != 2702 || string.length() == 6) {
            return true;
        }
        return false;
    }

    /**
     * Writes the old and new password and the type code into linkRequest for actions 112 and 173.
     * The returned array is always null, and exceptions are logged and swallowed.
     */
    private byte[] buildChangeRequest(final LinkRequest linkRequest) throws Exception {
        byte[] bytes = null;
        try {
            linkRequest.startRequest();
            linkRequest.addParam("password", oldPassword);
            linkRequest.addParam("NewPassword", newPassword);
            linkRequest.addParam("PASSWORDTYPE", "" + passwordType);
        } catch (Exception ex) {
            Logger.error("error", Logger.stackTraceOf(ex));
        }

        return bytes;
    }

    /**
     * Same as buildChangeRequest with the account from AppConfig.addressLoader added first;
     * setData uses it for action 432.
     */
    private byte[] buildAccountChangeRequest(final LinkRequest linkRequest) throws Exception {
        byte[] bytes = null;
        try {
            linkRequest.startRequest();
            linkRequest.addParam("account", AppConfig.addressLoader.account);
            linkRequest.addParam("password", oldPassword);
            linkRequest.addParam("NewPassword", newPassword);
            linkRequest.addParam("PASSWORDTYPE", "" + passwordType);
        } catch (Exception ex) {
            Logger.error("error", Logger.stackTraceOf(ex));
        }
        return bytes;
    }

    /**
     * Chooses the preference table by page type (4015, 4705 or any other), fills the spinner with
     * the labels and starts at row 0.
     */
    private void loadPasswordTypes() {
        m_nSelectIndex1 = 0;
        final ArrayList<String> list = new ArrayList<String>();
        if (pageInfo.pageType == 4015) {
            passwordTypes = AppUtil.splitTable(AppConfig.getPreferences().getValue("tztpwdtypelistrzrq", 0));
        } else if (pageInfo.pageType == 4705) {
            passwordTypes = AppUtil.splitTable(AppConfig.getPreferences().getValue("tztpwdtypelistfutures", 0));
        } else {
            passwordTypes = AppUtil.splitTable(AppConfig.getPreferences().getValue("tztpwdtypelist", 0));
        }
        // The label is taken only when the table has a row 0.
        if (passwordTypes != null && m_nSelectIndex1 < passwordTypes.length) {
            passwordLabel = passwordTypes[m_nSelectIndex1][0];
        }
        for (int i = 0; i < passwordTypes.length; i++) {
            list.add(passwordTypes[i][0]);
        }

        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(AppConfig.activity, AppUtil.getLayoutId(getContext(), "tzt_simple_spinner_item"), list);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        this.typeSpinner.setAdapter(adapter);
        this.typeSpinner.setSelection(0);

        // Lock the spinner to the password type passed in as a parameter
        if (AppConfig.config.brokerId == 2100 || AppConfig.config.brokerId == 2101) {
            // When PARAM_TRADE_PASSWORD holds a type code, the matching row is chosen, or row 0 if
            // none matches. The spinner is then disabled, and the trade and rzrq logged-in flags
            // are cleared.
            String limitType = AppUtil.getParam("PARAM_TRADE_PASSWORD", true);
            if (!AppUtil.isEmpty(limitType)) {
                int selectedIndex = 0;
                // There is no break, so with duplicate codes the last matching row wins.
                for (int index = 0; index < passwordTypes.length; index++) {
                    if (limitType.equals(passwordTypes[index][1])) {
                        selectedIndex = index;
                    }
                }
                m_nSelectIndex1 = selectedIndex;
                passwordLabel = passwordTypes[m_nSelectIndex1][0];
                this.typeSpinner.setSelection(m_nSelectIndex1);
                this.typeSpinner.setEnabled(false);
                AppConfig.tradeLoggedIn = false;
                AppConfig.rzrqLoggedIn = false;
            }
        }
    }

    /**
     * alertId is the id passed to startDialog. 112, 432 and 173 come from getData after a reply,
     * and 941 comes from the checks in submit. Any other id clears all three password fields and
     * the saved strings.
     */
    @Override
    public void DealDialogAction(final int alertId, final int dialogType, final String s) {
        AppConfig.closeDialog();
        switch (alertId) {
            default: {
                oldPassword = "";
                newPassword = "";
                confirmPassword = "";
                this.oldPasswordEdit.setText(oldPassword);
                this.newPasswordEdit.setText(newPassword);
                this.confirmPasswordEdit.setText(confirmPassword);
                return;
            }
            // Brokers 1600 and 1602 stay on this page. Without a navigation bar a back key
            // (keycode 4) closes the page. With one, the stack is popped to the home page and page
            // 1287 (broker 2100) or 2050 is opened.
            case 112: {
                if (AppConfig.config.brokerId == 1600 || AppConfig.config.brokerId == 1602) {
                    return;
                }
                record.clearCache2();
                if (!AppConfig.config.hasNavigationBar) {
                    record.getViewGroup(m_pView).onKeyUp(4, null);
                    return;
                }
                CancelRefreshTimer();
                PageNavigator pageManager = record.getViewGroup(m_pView).actionDispatcher;
                pageManager.popToPage(pageManager.getPageStack(), AppUtil.homePageId + "", false);
                if (AppConfig.config.brokerId == 2100) {
                    ChangePage(1287, false);
                    return;
                }
                ChangePage(2050, false);
                return;
            }
            // Works like 112 but resets stock state instead of clearing the cache. It opens 4020
            // unless the broker is 2500, which is left on the home page.
            case 432: {
                if (AppConfig.config.brokerId == 1600 || AppConfig.config.brokerId == 1602) {
                    return;
                }
                record.resetStockState();
                if (!AppConfig.config.hasNavigationBar) {
                    record.getViewGroup(m_pView).onKeyUp(4, null);
                    return;
                }
                CancelRefreshTimer();
                PageNavigator pageManager = record.getViewGroup(m_pView).actionDispatcher;
                pageManager.popToPage(pageManager.getPageStack(), AppUtil.homePageId + "", false);
                if (AppConfig.config.brokerId == 2100) {
                    ChangePage(1287, false);
                    return;
                } else if (AppConfig.config.brokerId != 2500){
                    ChangePage(4020, false);
                }
                return;
            }
            // Clears the option login flag, resets feature state and goes back one page.
            case 173: {
                AppConfig.optionLoggedIn = false;
                record.resetFeatureState();
                BackPage();
                return;
            }
            // Check-failure dialog: the fields are kept so the user can correct them.
            case 941: {
                return;
            }
        }
    }

    /**
     * Attaches a PasswordTextWatcher bound to this page and field before the base handling. onInit
     * calls this only for the broker-specific fields.
     */
    @Override
    public void SetTextChanged(final tztEditText tztEditText) {
        tztEditText.addTextChangedListener(new PasswordTextWatcher(this, tztEditText));
        super.SetTextChanged(tztEditText);
    }

    /**
     * Does nothing while m_bHaveSending, set by createReq, is true. The old password is checked
     * only while its row is visible (visibility 0); PasswordTypeSelectListener hides that row for
     * type code 3. Next the new password must be non-empty and pass isValidLength, and the confirm
     * text must equal it. Each failure opens dialog 941 and stops.
     */
    public void submit() {
        if (m_bHaveSending) {
            return;
        }
        final String text = this.oldPasswordEdit.getText().toString();
        final String text2 = this.newPasswordEdit.getText().toString();
        final String text3 = this.confirmPasswordEdit.getText().toString();
        if (!AppUtil.isEmpty(text) && isValidLength(text) || oldRow.getVisibility() != 0) {
            if (AppUtil.isEmpty(text2) || !isValidLength(text2)) {
                startDialog(941, "", "\u65b0" + passwordLabel + "\u4e0d\u80fd\u4e3a\u7a7a\u4e14\u957f\u5ea6\u4e3a6\u4f4d", 2);
                return;
            }
            if (!text2.equals(text3) || !isValidLength(text3)) {
                startDialog(941, "", "\u65b0" + passwordLabel + "\u548c\u786e\u8ba4" + passwordLabel + "\u4E0D\u4E00\u81F4", 2);
                return;
            }
            oldPassword = text;
            newPassword = text2;
            confirmPassword = text3;
            // The type code is read from the current spinner row, so m_nSelectIndex1 must stay in
            // step with the spinner.
            passwordType = passwordTypes[m_nSelectIndex1][1];
            record.hideKeyboard();
            this.createReq(false);
            return;
        } else {
            startDialog(941, "", "\u539f" + passwordLabel + "\u4e0d\u80fd\u4e3a\u7a7a\u4e14\u957f\u5ea6\u4e3a6\u4f4d", 2);
        }
    }

    public void refreshTitle() {
        setTitle(pageInfo.title, "", "");
    }

    /**
     * Marks a send as in progress, then maps the page type to an action: 4015 gives 432 with the
     * account, 4705 gives 173, and any other type gives 112. With no new password stored, the form
     * is rebuilt and no link request is sent.
     */
    @Override
    public void createReq(boolean silent) {
        LinkRequest linkRequest = null;
        m_bHaveSending = true;
        if (!AppUtil.isEmpty(newPassword)) {
            if (pageInfo.pageType == 4015) {
                linkRequest = new LinkRequest(432, 1, this, 1);
            } else if (pageInfo.pageType == 4705) {
                linkRequest = new LinkRequest(173, 1, this, 2);
            } else {
                linkRequest = new LinkRequest(112, 1, this);
            }
        } else {
            this.onInit();
            createReqWithoutLink();
        }
        if (linkRequest != null) {
            // silent is set before finishRequest so it applies to this send; submit passes false.
            linkRequest.silent = silent;
            linkRequest.finishRequest();
        }
        return;
    }

    /**
     * For the three change actions, the reply's error message is shown in a dialog whose id is the
     * action, so the user's answer reaches the matching DealDialogAction case. initData failures
     * are only logged, so repaint still runs.
     */
    @Override
    public synchronized void getData(final LinkRequest linkRequest) throws Exception {
        switch (linkRequest.action) {
            case 112:
            case 432:
            case 173:
                if (!AppConfig.config.hasNavigationBar) {
                    this.CancelRefreshStock();
                }
                this.startDialog(linkRequest.action, "", linkRequest.errorMessage, 1);
                break;
        }
        try {
            this.initData();
        } catch (Exception ex) {
            Logger.debug("", "initData Error");
            Logger.error("error", Logger.stackTraceOf(ex));
        }
        this.repaint();
    }

    /**
     * Removes all views and rebuilds the form. loadPasswordTypes runs before the edit fields
     * exist, so their hints use the loaded label. The type listener is attached before the edits
     * are created, which is why it null-checks them.
     */
    @Override
    public void onInit() {
        removeAllViews();
        this.titleView = newTopTextView("\u4fee\u6539\u5BC6\u7801");

        // password type
        this.typeRow = newLinearLayout(AppUtil.getDrawableId(this.getContext(), "tzt_tablegroupcellheader"), 1);
        this.typeSpinner = this.newSpinner("\u5BC6\u7801\u7C7B\u578B");
        loadPasswordTypes();
        this.typeSpinner.setOnItemSelectedListener(new PasswordTypeSelectListener(this));
        this.typeRow.addView((View) this.typeSpinner);

        // old password
        this.oldRow = newLinearLayout(AppUtil.getDrawableId(this.getContext(), "tzt_tablegroupcellcenter"), 0);
        this.oldPasswordEdit = this.newEditText("\u539F" + passwordLabel, -1, -2);
        // Input type 129 is text with the password variation, so the typed characters are masked.
        this.oldPasswordEdit.setInputType(129);
        // Brokers 2700 and 2702 filter the old password through PasswordTextWatcher and cap it at
        // 6 characters, which matches isValidLength.
        if (AppConfig.config.brokerId == 2700 || AppConfig.config.brokerId == 2702) {
            this.SetTextChanged(this.oldPasswordEdit);
            this.oldPasswordEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) });
        }
        this.SetDefalutKeyMode(true, this.oldPasswordEdit);
        this.oldRow.addView((View) this.oldPasswordEdit);

        // new password
        this.newRow = newLinearLayout(AppUtil.getDrawableId(this.getContext(), "tzt_tablegroupcellcenter"), 0);
        this.newPasswordEdit = this.newEditText("\u65B0" + passwordLabel, -1, -2);
        this.newPasswordEdit.setInputType(129);
        // The new and confirm fields get the same treatment for 2100 and 2101 as well. For those
        // two brokers the cap is 6, but isValidLength does not demand an exact length.
        if (AppConfig.config.brokerId == 2700 || AppConfig.config.brokerId == 2702 || AppConfig.config.brokerId == 2100 || AppConfig.config.brokerId == 2101) {
            this.SetTextChanged(this.newPasswordEdit);
            this.newPasswordEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) });
        }
        this.SetDefalutKeyMode(true, this.newPasswordEdit);
        this.newRow.addView((View) this.newPasswordEdit);

        // confirm password
        this.confirmRow = newLinearLayout(AppUtil.getDrawableId(this.getContext(), "tzt_tablegroupcellcenter"), 0);
        this.confirmPasswordEdit = this.newEditText("\u786E\u8BA4" + passwordLabel, -1, -2);
        this.confirmPasswordEdit.setInputType(129);
        if (AppConfig.config.brokerId == 2700 || AppConfig.config.brokerId == 2702 || AppConfig.config.brokerId == 2100 || AppConfig.config.brokerId == 2101) {
            this.SetTextChanged(this.confirmPasswordEdit);
            this.confirmPasswordEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) });
        }
        this.SetDefalutKeyMode(true, this.confirmPasswordEdit);
        this.confirmRow.addView((View) this.confirmPasswordEdit);

        // The title view is added only without a navigation bar. The rows follow in type, old,
        // new, confirm order.
        if (!AppConfig.config.hasNavigationBar) addView((View) this.titleView);
        addView((View) this.typeRow);
        addView((View) this.oldRow);
        addView((View) this.newRow);
        addView((View) this.confirmRow);
        UiConfigBuilder.addButtonBar(this, "commonyes", 3);
        // Broker 1602 gets 5 dp top and bottom padding on every row and one shared background
        // colour.
        if (AppConfig.config.brokerId == 1602) {
            final int a = record.scaleDp(5);
            final int a2 = record.scaleDp(5);
            final int c = AppUtil.getColor(this.getContext(), "tzt_traderzrq_bottomhalflayout_bgcolor");
            this.typeRow.setPadding(this.typeRow.getPaddingLeft(), a, this.typeRow.getPaddingRight(), a2);
            this.oldRow.setPadding(this.oldRow.getPaddingLeft(), a, this.oldRow.getPaddingRight(), a2);
            this.newRow.setPadding(this.newRow.getPaddingLeft(), a, this.newRow.getPaddingRight(), a2);
            this.confirmRow.setPadding(this.confirmRow.getPaddingLeft(), a, this.confirmRow.getPaddingRight(), a2);
            this.typeRow.setBackgroundColor(c);
            this.oldRow.setBackgroundColor(c);
            this.newRow.setBackgroundColor(c);
            this.confirmRow.setBackgroundColor(c);
        }
    }

    /**
     * 1105 leaves the page, 1104 runs submit, and any other id goes to the base class.
     */
    @Override
    public void onbtnClicked(final ButtonEvent buttonEvent) {
        switch (buttonEvent.buttonId) {
            case 1105: {
                BackPage();
                break;
            }
            case 1104: {
                submit();
                break;
            }
            default: {
                super.onbtnClicked(buttonEvent);
            }
        }
    }

    /**
     * Called for the request built in createReq. 112 and 173 send no account, 432 adds it, and any
     * other action sends nothing.
     */
    @Override
    public byte[] setData(final LinkRequest linkRequest) throws Exception {
        switch (linkRequest.action) {
            case 112:
            case 173: {
                return this.buildChangeRequest(linkRequest);
            }
            case 432: {
                return this.buildAccountChangeRequest(linkRequest);
            }
            default: {
                return null;
            }
        }
    }

    /**
     * Sets a fixed title and pushes it to the title bar through refreshTitle.
     */
    @Override
    public void setTitle() {
        pageInfo.title = "\u4fee\u6539\u5bc6\u7801";
        refreshTitle();
    }
}
