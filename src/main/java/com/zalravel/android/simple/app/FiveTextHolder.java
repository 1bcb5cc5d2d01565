/*
 * Holds five TextView references that code in this package fills once and reads.
 */
package com.zalravel.android.simple.app;

import android.widget.TextView;

class FiveTextHolder {  
	TextView nameView, codeView, priceView, rateView, changeView;
}
