/*
 * Handles clicks on toolbar buttons whose code is negative. It reads the button's row index from
 * the view tag and, depending on the code text, sets the record's rzrqMode and reloads the data
 * source, or opens the data source's menu.
 */
package com.zalravel.android.simple.layout.GjscStyleHq;

import android.view.View;

import com.zalravel.android.simple.app.AppUtil;

class PopWindowClickListener implements View.OnClickListener {

    final GjscHqToolbar hqToolbar;

    PopWindowClickListener(GjscHqToolbar hqToolbar) {
        this.hqToolbar = hqToolbar;
    }

    @Override
    public void onClick(View v) {
        // A missing tag, or an index outside the button table, is ignored.
        if (v.getTag() != null) {
            int index = AppUtil.toInt(v.getTag().toString());
            if (index < 0) {
                return;
            }
            if (index >= hqToolbar.m_arrButton.length) {
                return;
            }

            // Exact matches are tested before the popwindow prefix, and any other code text does
            // nothing.
            if (hqToolbar.m_arrButton[index][1].equals("changestockrzrq_stock")) {
                hqToolbar.record.rzrqMode = 1;
                if (hqToolbar.dataSource != null) {
                    hqToolbar.dataSource.reload();
                }
            } else if (hqToolbar.m_arrButton[index][1].equals("changestockrzrq_rzrq")) {
                hqToolbar.record.rzrqMode = 0;
                if (hqToolbar.dataSource != null) {
                    hqToolbar.dataSource.reload();
                }
            } else if (hqToolbar.m_arrButton[index][1].startsWith("popwindow")) {
                if (hqToolbar.dataSource != null) {
                    hqToolbar.dataSource.showMenu(true);
                }
            }

        }
    }

}
