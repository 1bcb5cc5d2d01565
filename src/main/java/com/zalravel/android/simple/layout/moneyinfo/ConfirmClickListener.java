/*
 * Closes the popup that shows a MoneyInfoPanel when the panel's confirm button is clicked, going
 * through the panel's record.
 */
package com.zalravel.android.simple.layout.moneyinfo;

import android.view.View;

class ConfirmClickListener
    implements View.OnClickListener
{
    /**
     * ConfirmClickListener 唯一构造器。
     */
    ConfirmClickListener(MoneyInfoPanel owner)
    {
        panel = owner;
    }

    /**
     * 处理被点击的按钮，当用户点击其中某个按钮后，会被调用。
     */
    @Override
    public void onClick(View v)
    {
        // The panel field is used only to reach its record, which owns the popup.
        panel.record.closePopupWindow();
    }

    final MoneyInfoPanel panel;
}
