/*
 * Builds a query form with a board-type spinner and a stock code field, then passes both values to
 * another page through AppUtil parameters. onInit fills the spinner with two or five entries
 * depending on the broker, and BoardTypeSelectListener turns the chosen position into the
 * boardType code. Button 23 or 1104 runs openQuery, which stores PARAM_STOCKCODE and
 * PARAM_SANBAN_TYPE and then changes page. createReq sends no link request.
 */
package com.zalravel.android.simple.layout.fund;

import android.app.Activity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.PageLayout;
import com.zalravel.android.simple.base.ButtonEvent;
import com.zalravel.android.simple.base.Rect2;
import com.zalravel.android.simple.base.tztEditText;
import com.zalravel.android.simple.tool.tztSpinner;

public class ThreeBoardQueryPage extends PageLayout {
    /**
     * Board code sent as PARAM_SANBAN_TYPE. It starts as all and is overwritten by
     * BoardTypeSelectListener.
     */
    String boardType;
    private tztSpinner typeSpinner;
    private LinearLayout typeLayout;
    private LinearLayout codeLayout;
    private TextView typeLabel;
    private TextView codeLabel;
    private tztEditText stockCodeEdit;
    private TextView topTitle;

    /**
     * Unlike ChangePasswordPage, this constructor builds the form itself by calling onInit after
     * setTitle.
     */
    public ThreeBoardQueryPage(final Activity activity, final View view, final int pageId, final Rect2 rect2) {
        super(activity, view, rect2, pageId, false);
        this.boardType = "all";
        AppUtil.getParam("PARAM_STOCKCODE", true);
        AppUtil.getParam("PARAM_SANBAN_TYPE", true);
        this.setTitle();
        this.onInit();
    }

    /**
     * The parameters are set before ChangePage so they are in place when the target page opens.
     * The code is sent as typed, even when it is empty.
     */
    private void openQuery() {
        AppUtil.setParam("PARAM_STOCKCODE", this.stockCodeEdit.getText().toString());
        AppUtil.setParam("PARAM_SANBAN_TYPE", this.boardType);
        ChangePage(AppConfig.takePendingError(3004), false);
    }

    /**
     * Calls only createReqWithoutLink; nothing is requested for this page.
     */
    @Override
    public void createReq(final boolean b) {
        createReqWithoutLink();
    }

    @Override
    public void onInit() {
        this.topTitle = this.newTopTextView("\u4e09\u677f\u884c\u60c5\u67e5\u8be2");
        // The title and split line are shown only without a navigation bar.
        if (!AppConfig.config.hasNavigationBar) {
            this.addView((View) this.topTitle);
        }
        if (!AppConfig.config.hasNavigationBar) {
            this.PopTitleSplitLayout = this.newPopTitleSplit();
            this.addView((View) this.PopTitleSplitLayout);
        }
        this.typeLayout = this.newMultyLinearLayout(AppUtil.getDrawableId(this.getContext(), "tzt_tablegroupcellheader"), 1);
        this.typeLayout.setOrientation(1);
        this.typeLabel = this.newTextView("\u9009\u62e9\u67e5\u8be2\u7c7b\u522b", 0, record.textSize, -2, -2);
        this.typeSpinner = this.newSpinner("\u9009\u62e9\u67e5\u8be2\u7c7b\u522b");
        final ArrayAdapter adapter = new ArrayAdapter(AppConfig.activity, AppUtil.getLayoutId(this.getContext(), "tzt_simple_spinner_item"));
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Entry order must match BoardTypeSelectListener. Brokers 2100 and 1200 get two entries,
        // and other brokers get five whose positions map to all, OB, OS, HB and HS.
        if (AppConfig.config.brokerId == 2100 || AppConfig.config.brokerId == 1200) {
            adapter.add((Object) "\u5b9a\u4ef7\u4e70\u5165");
            adapter.add((Object) "\u5b9a\u4ef7\u5356\u51fa");
        }
        else {
            adapter.add((Object) "\u67e5\u8be2\u5168\u90e8");
            adapter.add((Object) "\u5b9a\u4ef7\u4e70\u5165");
            adapter.add((Object) "\u5b9a\u4ef7\u5356\u51fa");
            adapter.add((Object) "\u610f\u5411\u4e70\u5165");
            adapter.add((Object) "\u610f\u5411\u5356\u51fa");
        }
        // The listener is attached before setSelection(0), so once the spinner reports row 0 its
        // code replaces the constructor's all. For brokers 2100 and 1200 that code is OB.
        this.typeSpinner.setOnItemSelectedListener(new BoardTypeSelectListener(this));
        this.typeSpinner.setAdapter(adapter);
        this.typeSpinner.setSelection(0);
        this.typeLayout.addView((View) this.typeLabel);
        this.typeLayout.addView((View) this.typeSpinner);
        this.addView((View) this.typeLayout);
        this.codeLayout = this.newMultyLinearLayout(AppUtil.getDrawableId(this.getContext(), "tzt_tablegroupcellcenter"), 0);
        this.codeLayout.setOrientation(1);
        this.codeLabel = this.newTextView("\u8f93\u5165\u80a1\u7968\u4ee3\u7801", 0, record.textSize, -2, -2);
        this.stockCodeEdit = this.newEditText("\u80a1\u7968\u4ee3\u7801", -1, -2);
        this.codeLayout.addView((View) this.codeLabel);
        this.codeLayout.addView((View) this.stockCodeEdit);
        this.addView((View) this.codeLayout);
        this.setToolBar();
    }

    @Override
    public void onbtnClicked(final ButtonEvent buttonEvent) {
        switch (buttonEvent.buttonId) {
            default: {
                super.onbtnClicked(buttonEvent);
                break;
            }
            case 23:
            case 1104: {
                this.openQuery();
                break;
            }
            // Without a navigation bar the page is closed through record instead of the back
            // stack.
            case 1105: {
                if (AppConfig.config.hasNavigationBar) {
                    this.BackPage();
                    break;
                }
                record.closePage();
                break;
            }
        }
    }

    /**
     * A PARAM_TITLE value wins. Otherwise broker 1200 gets its own default title and every other
     * broker a shared one.
     */
    @Override
    public void setTitle() {
        this.pageInfo.title = AppUtil.getParam("PARAM_TITLE", true);
        if (AppUtil.isEmpty(this.pageInfo.title)) {
            switch (AppConfig.config.brokerId) {
                default: {
                    this.pageInfo.title = "\u4e09\u677f\u884c\u60c5";
                    break;
                }
                case 1200: {
                    this.pageInfo.title = "\u80a1\u8f6c\u884c\u60c5";
                    break;
                }
            }
        }
        super.setTitle(this.pageInfo.title, "", "");
    }
}
