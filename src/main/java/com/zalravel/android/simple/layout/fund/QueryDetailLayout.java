/*
 * Detail page layout built from the tzttraderzrq_qzxq UI config. The constructor sets left
 * gravity, stores the page type and title, then calls onInit. onInit clears all child views, adds
 * a title view on non-phone devices, then appends the configured table rows and a commonyes button
 * bar.
 */
package com.zalravel.android.simple.layout.fund;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.app.PageLayout;
import com.zalravel.android.simple.base.Rect2;
import com.zalravel.android.simple.tool.UiConfigBuilder;

public class QueryDetailLayout extends PageLayout {
    private TextView textView = null;

    public QueryDetailLayout(Activity context, View view, int type, Rect2 record) {
        super(context, view, record, type, true);
        setGravity(Gravity.LEFT);
        // The page type has to be stored before onInit runs, because onInit passes it to
        // addTableRows.
        this.pageInfo.pageType = type;
        setTitle();
        onInit();
    }

    @Override
    public void onInit() {
        // Removing all views first keeps a repeated onInit call from stacking a second set of rows
        // and buttons.
        removeAllViews();
        if (!AppConfig.config.isPhone) {
            this.textView = newTopTextView(this.pageInfo.title);
        }
        // On phones textView stays null, so no title view is added.
        if (this.textView != null) {
            addView(this.textView);
        }
        UiConfigBuilder.addTableRows(this, "tzttraderzrq_qzxq", this.pageInfo.pageType, this.record);
        UiConfigBuilder.addButtonBar(this, "commonyes", 3);
    }
}
