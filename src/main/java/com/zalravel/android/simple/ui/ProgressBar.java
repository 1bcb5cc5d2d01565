/*
 * Custom view that draws a white rounded bar and, over it, a blue rounded progress bar running
 * from the left edge for progressWidth pixels. barWidth falls back to the view width on the first
 * draw. getX and getY return the public xPos and yPos fields rather than the view's own position.
 */
package com.zalravel.android.simple.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

public class ProgressBar extends View{
	public int xPos, yPos;

	private static boolean running = false;
	public int barWidth;
	private final int padding = 5;
	private float progressWidth;
	/**
	 * The bar height starts equal to padding, 5 pixels.
	 */
	public int barHeight = padding;
	private RectF backgroundRect, progressRect;
	private Paint backgroundPaint = null, progressPaint = null;
	private final int backgroundColor = Color.WHITE, progressColor = 0xFF1E1EFF;

	private Thread animThread = null;
	
	private Handler handler = new ProgressHandler(this);
	
	public ProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaints();
	}


	public ProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaints();
	}
	
	private void initPaints() {
		// barWidth is still 0 here, so the background starts with zero width until onDraw widens
		// it.
		backgroundRect = new RectF(0, 0, barWidth, barHeight);
		backgroundPaint = new Paint();
		backgroundPaint.setColor(backgroundColor);
		backgroundPaint.setStyle(Paint.Style.FILL);
		backgroundPaint.setAntiAlias(true);

		progressPaint = new Paint();
		progressPaint.setColor(progressColor);
		progressPaint.setStyle(Paint.Style.FILL);
		progressPaint.setAntiAlias(true);
	}
	

	@Override
	public float getX() {
		return xPos;
	}

	@Override
	public float getY() {
		return yPos;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		try{
			// A non-positive barWidth is replaced once by the measured width, and the background
			// rectangle is stretched to match.
			if(barWidth <= 0){
				barWidth = this.getWidth();
				backgroundRect.right = barWidth;
			}
			canvas.drawRoundRect(backgroundRect, 3, 3, backgroundPaint);
			
			// The progress rectangle is rebuilt on every draw from progressWidth, so a change to
			// that value shows on the next redraw.
			progressRect = new RectF(0, 0, progressWidth, barHeight);
			canvas.drawRoundRect(progressRect, 3, 3, progressPaint);
			
			super.onDraw(canvas);
		}catch(Exception e){
		}
	}

	
}
