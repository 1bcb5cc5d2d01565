/*
 * Runnable that writes a title and plain subtitle text and sets the title index from the action
 * code. It does nothing while titleView is null and needs subTitleView whenever titleView exists.
 */
package com.zalravel.android.simple.layout.GjscStyleHq.GjscHqTrend;

class TitleTextTask implements Runnable {
    final GjscHqTrendPage3 host;
    final String title;
    final int actionCode;
    final String text;

    TitleTextTask(GjscHqTrendPage3 host, String title, int actionCode, String text) {
        this.host = host;
        this.title = title;
        this.actionCode = actionCode;
        this.text = text;
    }

    @Override
    public void run() {
        if (host.titleView != null) {
            host.titleView.setText(title);
            host.setTitleIndex(actionCode);
            host.subTitleView.setText(text);
        }
    }
}
