/*
 * Handles a tap on one toolbar button of a TableButtonPage: the button is stored as pending and
 * selected, and then the function code in the owner's m_arrButton row for that position is sent
 * on. Each row holds the title at index 0 and the function at index 1, plus a sort value at index
 * 3 when the row has at least four entries.
 */
package com.zalravel.android.simple.layout.toolbar;

import android.view.View;
import android.widget.Button;

import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.ListTableView;
import com.zalravel.android.simple.base.ButtonEvent;
import com.zalravel.android.simple.base.Rect2;

class ButtonClickListener implements View.OnClickListener {
    final TableButtonPage owner;
    final Button button;

    ButtonClickListener(TableButtonPage owner, Button button) {
        this.owner = owner;
        this.button = button;
    }

    public void onClick(View v) {
        this.owner.pendingButton = this.button;
        int pos = this.owner.selectButton(this.button);

        // Position 0 never clears the previous selection; any other position clears it unless the
        // record keeps selections for this page type.
        if ((!this.owner.record.keepsSelection(this.owner.pageInfo.pageType)) && (pos != 0)) {
            this.owner.selectedButton.setSelected(false);
        }
        String func = this.owner.m_arrButton[pos][1];
        // An empty function string means the tap does nothing more.
        if (func.length() > 0) {
            if ((AppConfig.config.brokerId == 2800) && (this.owner.pageInfo.pageType == 1516)) {
                this.owner.innerPage.onbtnClicked(new ButtonEvent("", func, new Rect2(0, 0, 0, 0), 0));
            } else if (this.owner.record.isQuoteMenuPage(this.owner.pageInfo.pageType)) {
                AppUtil.setParam("PARAM_TITLE", this.owner.m_arrButton[pos][0]);
                AppUtil.setParam("PARAM_HQMENUACTION", func);
                if (this.owner.m_arrButton[pos].length >= 4)
                    AppUtil.setParam("PARAM_SORT", this.owner.m_arrButton[pos][3]);
                this.owner.record.saveMenuSelection(AppUtil.toInt(this.owner.m_arrButton[pos][1]), pos,
                        this.owner.pageInfo.paramKey);
                ((ListTableView) this.owner.innerPage).requestMenuAction("" + func);
            } else {
                this.owner.innerPage.onbtnClicked(new ButtonEvent("", func, new Rect2(0, 0, 0, 0), 0));
            }
        }
    }
}
