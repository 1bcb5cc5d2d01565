/*
 * Holds a pair of TextView references for code in this package.
 */
package com.zalravel.android.simple.app;

import android.widget.TextView;

class TextPairHolder {
	TextView nameView, valueView;
}
