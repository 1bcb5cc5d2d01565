/*
 * Text key listener that keeps the given capitalization and auto-text settings but reports input
 * type 2, Android's TYPE_CLASS_NUMBER, so keyboards offer digits.
 */
package com.zalravel.android.simple.app;

import android.text.method.TextKeyListener;

class NumericKeyListener extends TextKeyListener
{
    final PageLayout owner;
    NumericKeyListener(PageLayout pagelayout, TextKeyListener.Capitalize capitalize, boolean autoText)
    {
    	
        super(capitalize, autoText);
		owner = pagelayout;
    }

    @Override
    public int getInputType()
    {
        return 2;
    }
}
