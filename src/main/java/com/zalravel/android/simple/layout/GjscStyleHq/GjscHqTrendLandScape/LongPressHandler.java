/*
 * On a long press, switches the owning chart to cross mode, repaints it and forwards its data
 * through onTapHandled; returning true consumes the press.
 */
package com.zalravel.android.simple.layout.GjscStyleHq.GjscHqTrendLandScape;

import android.view.View;

class LongPressHandler implements View.OnLongClickListener
{
    final TrendLandscapeView2 owner;

    LongPressHandler(TrendLandscapeView2 owner)
    {
        this.owner = owner;
    }

    @Override
    public boolean onLongClick(View v)
    {
        owner.crossMode = true;

        owner.repaint();
        owner.onTapHandled();

        return true;
    }
}
