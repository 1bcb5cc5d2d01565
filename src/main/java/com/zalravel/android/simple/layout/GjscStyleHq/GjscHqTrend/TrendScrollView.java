/*
 * Scroll view for the trend page. Every scroll change notifies the owner, and layout places the
 * first child from the owner's body and scroll rectangles instead of using ScrollView's own
 * layout.
 */
package com.zalravel.android.simple.layout.GjscStyleHq.GjscHqTrend;

import android.content.Context;
import android.widget.ScrollView;

class TrendScrollView extends ScrollView {
    final GjscHqTrendPage3 owner;

    TrendScrollView(GjscHqTrendPage3 gjscHqTrendPage3, Context context) {
        super(context);
        this.owner = gjscHqTrendPage3;
    }

    @Override
    protected void onScrollChanged(int i, int i2, int i3, int i4) {
        // super is not called; the owner is told about every scroll position change.
        this.owner.onBodyScrolled();
    }

    @Override // android.view.ViewGroup, android.widget.ScrollView
    public void onLayout(boolean z, int i, int i2, int i3, int i4) {
        try {
            // The child is laid out only when m_pHoleScrollRect has a positive height and
            // m_pBodyRect exists. Its right edge is m_pBodyRect.width and its height is the scroll
            // rect's height, and any exception leaves the layout untouched.
            if (!(this.owner.m_pHoleScrollRect == null || this.owner.m_pHoleScrollRect.height <= 0 || this.owner.m_pBodyRect == null)) {
                getChildAt(0).layout(this.owner.m_pBodyRect.left, 0, this.owner.m_pBodyRect.width, this.owner.m_pHoleScrollRect.getHeight());
            }
        } catch (Exception unused) {
        }
    }
}
