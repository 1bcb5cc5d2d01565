/*
 * Holds one Bitmap, either loaded from a drawable resource or passed in directly, and can rescale
 * it in place. The resource is given by id or by a name that AppUtil resolves. A non-positive id
 * or any loading exception leaves bitmap null, and isEmpty, getWidth and getHeight report that as
 * empty or zero. scale swaps the held bitmap for the scaled copy.
 */
package com.zalravel.android.simple.tool;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;

import com.zalravel.android.simple.app.AppUtil;

public final class ScreenMetrics {
	public Bitmap bitmap;
	
	public ScreenMetrics(Context context, String name){this(context, AppUtil.getDrawableId(context, name));}
	
	public ScreenMetrics(Context context, int id){
		try{
			if(id > 0){
				BitmapDrawable bd = (BitmapDrawable) context.getResources().getDrawable(id);
				setDrawable(bd);
			}else{ bitmap = null; }
		}catch(Exception e){ }
	}

	public ScreenMetrics(Context context, int id, int resizedWidth, int resizedHeight)
	{
		this(context, id);
		if(bitmap != null){
			// A non-positive size keeps that side's original length: 0 x 120 on a 60 x 40 bitmap
			// scales to 60 x 120.
			resizedWidth = resizedWidth <= 0 ? bitmap.getWidth() : resizedWidth;
			resizedHeight = resizedHeight <= 0 ? bitmap.getHeight() : resizedHeight;
			scale(resizedWidth, resizedHeight);
		}
	}

	public ScreenMetrics(Bitmap bitmap){this.bitmap = bitmap;}

	public boolean isEmpty(){return bitmap == null || bitmap.isRecycled();}

	public int getWidth(){return bitmap == null ? 0 : bitmap.getWidth();}

	public int getHeight(){return bitmap == null ? 0 : bitmap.getHeight();}

	public Bitmap scale(int targetWidth, int targetHeight)
	{ 
		 Bitmap result = null;
		 if (bitmap != null)
		 { 
			 int sourceWidth = bitmap.getWidth(), sourceHeight = bitmap.getHeight(); 
			 Matrix mt = new Matrix();
			 float scaleWidth = 1f, scaleHeight = 1f; 
			 // Factors are target over source, so a width of 60 going to 120 gives 2.0;
			 // createBitmap applies them with filtering.
			 scaleWidth = (float)targetWidth / sourceWidth; 
			 scaleHeight = (float)targetHeight / sourceHeight; 
			 mt.postScale(scaleWidth, scaleHeight);
			 result = Bitmap.createBitmap( bitmap, 0, 0, sourceWidth, sourceHeight, mt, true); 
			 bitmap = result;
		} 
		return result; 
	} 

	public Bitmap setDrawable(BitmapDrawable loadedBitmap){
		bitmap = loadedBitmap.getBitmap(); 
		return bitmap; 
	} 
}
