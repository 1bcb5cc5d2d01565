/*
 * A plain LinearLayout that can be built from XML through the attribute constructor. It adds no
 * behaviour of its own.
 */
package com.zalravel.android.simple.tool.softupdatetip;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class TztSoftUpdateDefaultView extends LinearLayout {
	
	public TztSoftUpdateDefaultView(Context context,AttributeSet attrs) {
		super(context, attrs);
	}
	
}
