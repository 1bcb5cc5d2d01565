/*
 * Spinner that refuses to open when it has no adapter or its adapter is empty. Its one-argument
 * setSelection also applies the selection through the two-argument form with animation on, and
 * then redraws. Every other behaviour is left to the standard Spinner.
 */
package com.zalravel.android.simple.tool;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Spinner;

public class tztSpinner extends Spinner {

    public tztSpinner(Context context) {
        super(context);
    }

    public tztSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public tztSpinner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public Object getSelectedItem() {
        return super.getSelectedItem();
    }

    @Override
    public void setSelection(int selection) {
        // The selection is applied twice, first plainly and then with animate set to true, and
        // then the view is invalidated so it redraws.
        super.setSelection(selection);

        setSelection(selection, true);

        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Prevent dropping down the spinner when there are no items
        if (getAdapter() != null) {
            // With at least one item, the touch is handled normally and can open the dropdown.
            if (getAdapter().getCount() > 0) {
                return super.onTouchEvent(event);
            } else {
                // Returning true consumes the touch, so nothing opens and the event is not passed
                // on.
                return true;
            }
        } else {
            return true;
        }
    }

    @Override
    public void setSelection(int position, boolean animate) {
        super.setSelection(position, animate);
    }

}
