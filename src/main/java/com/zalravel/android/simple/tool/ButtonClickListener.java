/*
 * Click handler that turns the clicked view's tag into the label of a ButtonEvent and hands it to
 * the target page. It does nothing for a null view or when the held button reports a repeated
 * click.
 */
package com.zalravel.android.simple.tool;

import android.view.View;

import com.zalravel.android.simple.app.PageLayout;
import com.zalravel.android.simple.base.ButtonEvent;
import com.zalravel.android.simple.base.Rect2;

public class ButtonClickListener implements View.OnClickListener {
    private final tztButton button;
    private final PageLayout target;

    public ButtonClickListener(tztButton button, PageLayout target) {
        this.button = button;
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        if (v == null) return;
        if (button.isRepeatClick()) return;

        // The tag must be a String or null, because any other type fails this cast.
        String label = (String) v.getTag();
        Rect2 emptyRect = new Rect2();
        // Only the label carries information here; the first text is empty, the rectangle is blank
        // and the number is 0.
        ButtonEvent event = new ButtonEvent("", label, emptyRect, 0);
        target.onbtnClicked(event);
    }
}
