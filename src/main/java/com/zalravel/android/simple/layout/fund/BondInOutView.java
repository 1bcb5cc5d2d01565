/*
 * Builds a bond inbound/outbound form page whose content depends on the page type. The constructor
 * stores the type, then setTitle maps it to a title and pushes it to the page header, then onInit
 * rebuilds every child view. The rebuild adds an optional top title, the table rows configured for
 * the type and record, and a confirm button bar. The type must be stored before setTitle, and the
 * title before onInit, because each step reads the previous one's result.
 */
package com.zalravel.android.simple.layout.fund;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;
import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.app.PageLayout;
import com.zalravel.android.simple.base.Rect2;
import com.zalravel.android.simple.tool.UiConfigBuilder;

public class BondInOutView extends PageLayout {
    private TextView titleView;

    /**
     * 债券入库/出库界面
     */
    public BondInOutView(Activity context, View view, int type, Rect2 viewRect) {
        super(context, view, viewRect, type, true);
        this.setGravity(3);
        // Must precede setTitle, whose switch reads this field to choose the title.
        this.pageInfo.type = type;
        this.setTitle();
        this.onInit();
    }

    private void initExtras() {
    }

    public void refreshTitle() {
        this.setTitle(this.pageInfo.title, "", "");
    }

    @Override
    public void onInit() {
        // Clearing first lets onInit run again without duplicating rows or buttons.
        this.removeAllViews();
        if (!AppConfig.config.hideTopTitle) {
            this.titleView = newTopTextView(this.pageInfo.title);
        }

        if (this.titleView != null) {
            this.addView(this.titleView);
        }

        UiConfigBuilder.addTableRows(this, "", this.pageInfo.type, this.record);
        this.initExtras();
        UiConfigBuilder.addButtonBar(this, "commonyes", 3);
    }

    @Override
    public void setTitle() {
        switch (this.pageInfo.type) {
            case 4452:
                this.pageInfo.title = "债券入库";
                break;
            case 4453:
                this.pageInfo.title = "债券出库";
                break;
            // For other type values the title keeps whatever value it already had.
            default:
                break;
        }

        this.refreshTitle();
    }
}
