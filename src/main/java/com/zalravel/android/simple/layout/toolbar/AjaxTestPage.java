/*
 * Builds a test page with two address fields and sends the chosen address on to another page.
 * onInit rebuilds the layout each time and fills the second field with the local server address
 * plus the last saved suffix. Button 1104 calls submitUrl, which picks one of the two fields,
 * stores the result as a parameter and saves its suffix in the shared record for the next onInit.
 * Button 1105 goes back, and all other buttons go to the superclass.
 */
package com.zalravel.android.simple.layout.toolbar;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.PageLayout;
import com.zalravel.android.simple.base.ButtonEvent;
import com.zalravel.android.simple.base.Rect2;
import com.zalravel.android.simple.net.LocalWebServer;

public class AjaxTestPage extends PageLayout {

    /**
     * Fixed when the page is created; both onInit and submitUrl compare against it, so the suffix
     * logic works only while the server address stays the same.
     */
    String baseUrl = LocalWebServer.getServerUrl() + "/";
    EditText urlEdit;
    EditText pathEdit;

    public AjaxTestPage(Activity a, View v, int pageId, Rect2 rect) {
        super(a, v, rect, pageId, false);
        this.pageInfo.pageType = pageId;
        this.setTitle();
    }

    public void submitUrl() {
        String url1 = this.urlEdit.getText().toString();
        String url2 = this.pathEdit.getText().toString();
        // A second field left at the bare base address counts as untouched, so the first field is
        // used instead; for example, base plus "a.htm" is used as typed, but the bare base falls
        // back to the first field.
        this.pageInfo.currentUrl = url2.equals(this.baseUrl) ? url1 : url2;
        AppUtil.setParam("PARAM_HTTPServer", this.pageInfo.currentUrl);
        // Remember the part typed after the local server address
        if (this.pageInfo.currentUrl.length() > this.baseUrl.length()) {
            // Keeps everything after the first baseUrl.length() characters, so base plus "a.htm"
            // stores "a.htm", and onInit puts it back after the base on the next build.
            this.record.inputAjaxUrl = this.pageInfo.currentUrl.substring(this.baseUrl.length(), this.pageInfo.currentUrl.length());
        }
        this.ChangeInfoPage(1608, this.pageInfo.currentUrl, true);
    }

    public void refreshTitle() {
        this.setTitle(this.pageInfo.title, "", "");
    }

    @Override
    public void createReq(boolean force) {
        this.onInit();
        this.createReqWithoutLink();
    }

    @Override
    public void onInit() {
        // Clears the old children first, because createReq calls onInit again on each request and
        // would otherwise add the groups twice.
        this.removeAllViews();
        this.setOrientation(LinearLayout.VERTICAL);
        TextView title = this.newTopTextView("测试Ajax");
        LinearLayout urlInputGroup = this.newLinearLayout(AppUtil.getDrawableId(this.getContext(), "tzt_tablegroupcellheader"), 1);
        urlInputGroup.setOrientation(LinearLayout.VERTICAL);
        TextView urlLabel = this.newTextView("Ajax网址", -1, this.record.textSize, -1, 0);
        this.urlEdit = this.newEditText("请输入网址", -1, -2);
        this.urlEdit.setText("http://action:");
        urlInputGroup.addView(urlLabel);
        urlInputGroup.addView(this.urlEdit);
        LinearLayout pathGroup = this.newLinearLayout(AppUtil.getDrawableId(this.getContext(), "tzt_tablegroupcellheader"), 1);
        pathGroup.setOrientation(LinearLayout.VERTICAL);
        TextView pathLabel = this.newTextView("Ajax网址", -1, this.record.textSize, -1, 0);
        this.pathEdit = this.newEditText("请输入网址", -1, -2);
        this.pathEdit.setText(this.baseUrl + this.record.inputAjaxUrl);
        pathGroup.addView(pathLabel);
        pathGroup.addView(this.pathEdit);
        // The title view is built in every case but is added only when the top title is not
        // hidden.
        if (!AppConfig.config.hideTopTitle) {
            this.addView(title);
        }
        this.addView(urlInputGroup);
        this.addView(pathGroup);
        this.setToolBar();
    }

    @Override
    public void onbtnClicked(ButtonEvent event) {
        switch (event.buttonId) {
            case 1104:
                this.submitUrl();
                break;
            case 1105:
                this.BackPage();
                break;
            default:
                super.onbtnClicked(event);
        }
    }

    @Override
    public void setTitle() {
        this.pageInfo.title = "测试Ajax";
        this.refreshTitle();
    }
}
