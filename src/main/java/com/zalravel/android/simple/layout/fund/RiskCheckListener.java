/*
 * Mirrors the risk checkbox of AddTradeAccountLayout into page.riskAccepted and switches the text
 * beside it between an accepted wording and an unread wording.
 */
package com.zalravel.android.simple.layout.fund;

class RiskCheckListener implements android.widget.CompoundButton.OnCheckedChangeListener {
    RiskCheckListener(AddTradeAccountLayout pageLayout) {
        page = pageLayout;
    }

    public void onCheckedChanged(android.widget.CompoundButton compoundButton, boolean checked) {
        page.riskAccepted = checked;
        if (page.riskAccepted) {
            page.riskTextView.setText("\u6211\u540C\u610F\uFF0C\u5DF2\u7ECF\u9605\u8BFB\u98CE\u9669\u63D0\u793A");
            return;
        } else {
            page.riskTextView.setText("\u70B9\u51FB\u9605\u8BFB\u98CE\u9669\u63D0\u793A\u4fe1\u606f");
            return;
        }
    }

    final AddTradeAccountLayout page;
}
