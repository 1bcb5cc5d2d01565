/*
 * Four view hooks: decorate and undecorate map a View to a View, insertAt takes a LinearLayout and
 * an index, and accepts tests a PhoneViewGroup.
 */
package com.zalravel.android.simple.tool.view;

import android.view.View;
import android.widget.LinearLayout;

import com.zalravel.android.simple.app.PhoneViewGroup;

public interface LayoutHook {
    View decorate(View view);

    void insertAt(LinearLayout tableLayout, int i);

    boolean accepts(PhoneViewGroup phoneViewGroup);

    View undecorate(View view);
}
