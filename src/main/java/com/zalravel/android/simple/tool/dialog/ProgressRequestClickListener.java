/*
 * Click handler that starts a fund-account login from the owning dialog's password input. It
 * builds a FundAccountRequest with request id 4058 and an empty rectangle, tied to the account
 * page's view. It prepares the request, copies the typed password into the login page's password
 * field and submits it against the dialog target. The reply later arrives in
 * FundAccountRequest.getData, which closes the dialog through this listener's owner.
 */
package com.zalravel.android.simple.tool.dialog;

import android.view.View;

import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.app.PageLayout;
import com.zalravel.android.simple.base.PageView;
import com.zalravel.android.simple.base.Rect2;
import com.zalravel.android.simple.layout.fund.TradeLoginPage2;

class ProgressRequestClickListener implements View.OnClickListener {
    final TradeDialog owner;
    private final PageLayout account;
    private final PageView dialogTarget;
    private final String text;

    ProgressRequestClickListener(TradeDialog owner, PageLayout account, PageView target, String text){
        this.owner = owner;
        this.account = account;
        this.dialogTarget = target;
        this.text = text;
    }

    public void onClick(View b) {
        // Take the current input, then trigger fund account login
        String pwd = owner.inputEdit.getText().toString();
        Rect2 r2 = new Rect2();
        TradeLoginPage2 loginFrm = new FundAccountRequest(this,
                AppConfig.activity, account.m_pView, 4058, r2, account, text);
        loginFrm.createReq(true);
        loginFrm.getPwdEdit().setText(pwd);
        loginFrm.submitLogin(dialogTarget, true);
    }
}
