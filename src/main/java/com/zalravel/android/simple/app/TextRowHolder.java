package com.zalravel.android.simple.app;

import android.widget.TextView;

class TextRowHolder {
	TextView nameView, priceView, changeView, volumeView, amountView, rateView;
}
