/*
 * Button that can reject rapid repeat clicks. With throttling on, isRepeatClick returns true
 * within 800 ms of the last accepted click and otherwise records the time. Throttling is off by
 * default.
 */
package com.zalravel.android.simple.tool;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class tztButton extends Button {

    private long lastClickTime = 0;
    private boolean throttleEnabled = false;

    public tztButton(Context context) {
        super(context);
    }

    public tztButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public tztButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public tztButton(Context context, boolean enableThrottle) {
        super(context);
        this.throttleEnabled = enableThrottle;
    }

    // The confirm, buy and sell buttons are highlighted: they reject a second click within 800 ms.
    public void setHighlighted(boolean enabled) {
        this.throttleEnabled = enabled;
    }

    public boolean isRepeatClick() {
        if (!throttleEnabled) return false;

        long currentTime = System.currentTimeMillis();
        long diff = currentTime - lastClickTime;

        // Rejected calls leave lastClickTime unchanged, so calls at 0, 500 and 900 ms accept the
        // first and the third; a zero or negative diff is accepted.
        if (0 < diff  && diff < 800) {
            return true;
        }
        lastClickTime = currentTime;
        return false;
    }


}
