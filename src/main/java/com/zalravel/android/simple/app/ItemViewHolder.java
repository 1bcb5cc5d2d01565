/*
 * Its four fields are set once per row view and then read back instead of searching again.
 */
package com.zalravel.android.simple.app;

import android.widget.ImageView;
import android.widget.TextView;

/**
 *  ==========================View查找优化封装类============================  
 */
class ItemViewHolder {
	ImageView iconView;
	TextView titleView;
	TextView subtitleView;
	TextView priceView;
}
