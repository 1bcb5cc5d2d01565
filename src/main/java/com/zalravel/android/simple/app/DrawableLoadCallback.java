/*
 * Image callback for one row: when DrawableLoader delivers a drawable, it is cached in the
 * adapter's icons array and set as the image view's background.
 */
package com.zalravel.android.simple.app;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.zalravel.android.simple.tool.DrawableLoader;

class DrawableLoadCallback implements DrawableLoader.ImageCallback {

	final StockListAdapter parent;

	final int position;

	DrawableLoadCallback(final StockListAdapter parent, final int position) {
		super();
		this.parent = parent;
		this.position = position;
	}

	@Override
	public void onImageLoaded(Drawable imageDrawable, ImageView imageView, String imageUrl) {
		// position must be a valid index into icons, or this throws
		// ArrayIndexOutOfBoundsException.
		parent.icons[position] = imageDrawable;
		imageView.setBackgroundDrawable(imageDrawable);
	}

}
