package com.zalravel.android.simple.app;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds two text and four image view references, set and read by code in this package.
 */
class QuoteHolder {
	TextView nameView;				
	TextView priceView;				
	ImageView logoView;			
	ImageView changeIcon;		
	
	ImageView upView;
	ImageView downView;
}
