/*
 * Holds three TextView references for code in this package.
 */
package com.zalravel.android.simple.app;

import android.widget.TextView;

class ThreeTextHolder { 
	TextView nameView, priceView, rateView;
}
