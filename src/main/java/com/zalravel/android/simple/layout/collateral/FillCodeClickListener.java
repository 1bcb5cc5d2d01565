/*
 * Click handler that copies the owner's available count into both its stored count text and the
 * count input field.
 */
package com.zalravel.android.simple.layout.collateral;

import android.view.View;

import com.zalravel.android.simple.app.AppUtil;

// 输入数量 : 点击数量自动填到输入框
class FillCodeClickListener implements View.OnClickListener {
    final MarginOrderView owner;

    FillCodeClickListener(MarginOrderView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        String str = owner.availableCount;
        // Nothing changes when the count field is missing or the available count is empty, so a
        // blank value never wipes what the user typed.
        if (owner.countEdit != null && !AppUtil.isEmpty(str)) {
            owner.countText = str;
            owner.countEdit.setText(str);
        }
    }
}
