/*
 * Login page subclass used by ProgressRequestClickListener to finish a fund-account login begun
 * from a TradeDialog. Only a response with action 100 is handled. It clears the waiting state and
 * stores the returned fund account for the matching broker ids. It then marks the trade session as
 * logged in and, outside simple mode, starts the heartbeat and history requests. Finally it
 * reloads the account page with the stored text and closes the dialog through its parent listener.
 */
package com.zalravel.android.simple.tool.dialog;

import android.app.Activity;
import android.view.View;

import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.app.PageLayout;
import com.zalravel.android.simple.app.WebTradeHandler;
import com.zalravel.android.simple.base.LinkRequest;
import com.zalravel.android.simple.base.Rect2;
import com.zalravel.android.simple.layout.fund.TradeLoginPage2;

class FundAccountRequest extends TradeLoginPage2 {
    final ProgressRequestClickListener parent;

    private final PageLayout account;
    private final String text;

    FundAccountRequest(ProgressRequestClickListener parent, Activity activity, View view,
                       int requestId, Rect2 r2, PageLayout account, String text){
        super(activity, view, requestId, r2);
        this.parent = parent;
        this.account = account;
        this.text = text;
    }

    @Override
    public synchronized void getData(LinkRequest data) throws Exception {
        // The sending flag is cleared for every response, including actions other than 100, which
        // otherwise change nothing.
        m_bHaveSending = false;
        switch (data.action) {
        case 100:
            record.waitingLogin = false;
            stopPopProgressBar();
            String strAccount;
            // Under the newer protocol the field is read with getString; otherwise a missing field
            // gives the empty string.
            if (AppConfig.bProtocol2013)
                strAccount = data.responseData.getString("fundaccount");
            else
                strAccount = data.responseData.getStringOrDefault("fundaccount", "");
            if (AppConfig.config.brokerId == 1200 || AppConfig.config.brokerId == 1201 || AppConfig.config.brokerId == 1202)
                AppConfig.accountSession.fundAccount = strAccount;
            AppConfig.tradeLoggedIn = true;
            applyLoginResult(data, AppConfig.accountSession, true);
            if (!AppConfig.config.simpleMode) {
                record.sendHeartbeat();
                record.requestHistoryInfo();
            }
            ((WebTradeHandler) account).loadFallback(text);

            // The dialog is reached through the listener that created this request, so it closes
            // only after a successful action-100 reply.
            if (parent.owner.dialog!= null)
                parent.owner.dialog.dismiss();

            break;
        }
    }
}
