/*
 * Records, on each touch of the title, which half was touched, while the right arrow is visible.
 * ToolbarClickListener later reads the result from titleLoaded.
 */
package com.zalravel.android.simple.layout.toolbar;

import android.view.MotionEvent;
import android.view.View;

class TouchSideListener implements View.OnTouchListener {
    final TitleLayout page;

    TouchSideListener(TitleLayout page) {
        this.page = page;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Record whether the touch landed on the right half of the title
        if (page.rightArrowButton != null && page.rightArrowButton.getVisibility() == View.VISIBLE) {
            int x = (int) event.getX();
            // With a width of 300, x = 200 gives true (right half) and x = 100 gives false; x =
            // 150 counts as right.
            page.titleLoaded = x >= page.centerLayout.getWidth() / 2;
        }
        // false lets the click go on to ToolbarClickListener, which reads the flag set here.
        return false;
    }
}
