/*
 * Plain holder for one row's icon, arrow and title views and their container layout.
 */
package com.zalravel.android.simple.app;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class ItemHolder {

    ImageView iconView;

    ImageView arrowView;

    TextView titleView;

    LinearLayout container;
}
