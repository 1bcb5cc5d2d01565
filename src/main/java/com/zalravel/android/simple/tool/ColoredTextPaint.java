/*
 * Paint whose text size lives in a static field shared by every instance, and whose setAlpha keeps
 * the alpha as a top-byte mask that setColor ORs into later colors.
 */
package com.zalravel.android.simple.tool;

import android.graphics.Color;
import android.graphics.Paint;

public class ColoredTextPaint extends Paint {
	public static float defaultTextSize = 32;
	int baseColor = Color.BLACK;
	
	public ColoredTextPaint() {
		super();
		super.setTextSize(defaultTextSize);
	}
	
	public void updateTextSize(int size){
		super.setTextSize(size);
		defaultTextSize = size;
	}
	
	@Override
	public float getTextSize() {
		return defaultTextSize;
	}

	@Override
	public void setAlpha(int a) {
		// Example: a = 0x80 gives baseColor 0x80000000, so setColor(0x00112233) then paints
		// 0x80112233.
		baseColor = (((a & 0x000000FF) << 24) & 0xFF000000)  ;
		super.setAlpha(a);
		super.setTextSize(defaultTextSize);
	}

	@Override
	public void setColor(int color) {
		color = color | baseColor;
		super.setColor(color);
	}
}
