/*
 * Handles a click on a toolbar button that has a positive code and a label. It walks every button
 * layout in index order, draws the others unselected and the clicked one selected, records the
 * clicked button's table code, and then runs the toolbar's action for that code.
 */
package com.zalravel.android.simple.layout.GjscStyleHq;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalravel.android.simple.app.AppUtil;

class ButtonSelectListener implements View.OnClickListener {

    final GjscHqToolbar hqToolbar;

    final LinearLayout buttonLayout;

    ButtonSelectListener(GjscHqToolbar hqToolbar, LinearLayout buttonLayout) {
        this.hqToolbar = hqToolbar;
        this.buttonLayout = buttonLayout;
    }

    @Override
    public void onClick(View v) {
        // Reset first, so that if no layout's tag matches, clickedCode stays -1 and no action runs
        // below.
        hqToolbar.clickedCode = -1;
        String buttonCode = "";
        for (int i = 0; i < hqToolbar.buttonLayouts.size(); i++) {
            buttonCode = hqToolbar.getButtonCode(hqToolbar.getButtonItems(), i);

            // Tags hold the index set in onInit, so the layout tagged 2 matches only when i is 2.
            if (buttonLayout.getTag().toString().equals("" + i) == false) {
                hqToolbar.setButtonState(hqToolbar.buttonLayouts.elementAt(i),
                        (ImageView) hqToolbar.buttonLayouts.elementAt(i).getChildAt(0),
                        AppUtil.toInt(buttonCode), (TextView) hqToolbar.buttonLayouts.elementAt(i).getChildAt(1), i, false);
            } else {

                hqToolbar.clickedCode = AppUtil.toInt(hqToolbar.m_arrButton[i][1]);

                // Every selected code except 50521 resets the chart state, and a positive button
                // code also rewinds record.offsetC to 0.
                if (hqToolbar.clickedCode != 50521) {
                    hqToolbar.record.resetChartState();
                }

                if (AppUtil.toInt(buttonCode) > 0)
                {
                    hqToolbar.record.offsetC = 0;
                }

                hqToolbar.setButtonState(hqToolbar.buttonLayouts.elementAt(i),
                        (ImageView) hqToolbar.buttonLayouts.elementAt(i).getChildAt(0),
                        AppUtil.toInt(buttonCode), (TextView) hqToolbar.buttonLayouts.elementAt(i).getChildAt(1), i, true);

            }
        }
        // clickedCode comes from the table column, not from getButtonCode, so a table code of zero
        // or less selects the button without running any action.
        if (hqToolbar.clickedCode > 0) {
            hqToolbar.doButtonAction(v, buttonLayout, hqToolbar.clickedCode);
        }
    }

}
