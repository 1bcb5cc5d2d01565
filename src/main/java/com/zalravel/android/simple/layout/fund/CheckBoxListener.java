/*
 * Checkbox handler that keeps a LendingTradePage's list of chosen term items in step with a row of
 * checkboxes. Items come from a '|'-separated config string. spareList holds one slot per item:
 * the item text when its box is checked, an empty string otherwise. termEntries is rebuilt from
 * the non-empty slots, and then the field tagged tzttraderzrq_zqcj_mrqixian is refreshed with
 * action 3.
 */
package com.zalravel.android.simple.layout.fund;

import android.widget.CompoundButton;

import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.tool.UiConfigBuilder;

import java.util.ArrayList;

class CheckBoxListener implements CompoundButton.OnCheckedChangeListener {
    private final LendingTradePage owner;

    CheckBoxListener(LendingTradePage owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton btn, boolean isChecked) {
        if (btn == null) {
            return;
        }
        String itemsConfig = UiConfigBuilder.getConfig("tzttraderzrq_zqcj_yysqhyqx");
        String[] items = AppUtil.split(itemsConfig, "|");
        // The button id is the index of its item
        int id = btn.getId();
        if (items == null || id >= items.length) {
            return;
        }
        // spareList is created lazily with one empty slot per item, so the set(id, ...) calls
        // below stay within bounds for any id under items.length.
        if (owner.spareList == null) {
            owner.spareList = new ArrayList<>();
            for (int i = 0; i < items.length; i++) {
                owner.spareList.add("");
            }
        }
        if (isChecked) {
            owner.spareList.set(id, items[id]);
        } else {
            owner.spareList.set(id, "");
        }
        if (owner.termEntries == null) {
            owner.termEntries = new ArrayList<>();
        }
        // Rebuilding from scratch keeps checkbox order. With items A|B|C and boxes 0 and 2
        // checked, spareList is [A, "", C] and termEntries becomes [A, C].
        owner.termEntries.clear();
        for (int i = 0; i < owner.spareList.size(); i++) {
            if (!owner.spareList.get(i).equals("")) {
                owner.termEntries.add(owner.spareList.get(i));
            }
        }
        owner.applyFieldAction(owner.findViewWithTag("tzttraderzrq_zqcj_mrqixian"), 3, "");
    }
}
