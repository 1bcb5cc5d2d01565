/*
 * Keeps one TextView reference in a small package-private holder object.
 */
package com.zalravel.android.simple.app;

import android.widget.TextView;

class SingleTextHolder {  
    /**
     * Stays null until code in this package assigns it.
     */
    TextView textView;  
}
