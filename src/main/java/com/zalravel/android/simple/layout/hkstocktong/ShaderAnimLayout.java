/*
 * Draws its children clipped to a rectangle anchored at the right edge, whose width is
 * clipFraction times the view width, and animates that fraction over 100 ms on a linear curve.
 * ShaderAnimation sets the fraction from the animation time and invalidates, and dispatchDraw
 * reads it on the next frame. onAnimationEnd then applies visibleAfterAnim, either showing the
 * view or setting it to GONE.
 */
package com.zalravel.android.simple.layout.hkstocktong;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;
import android.widget.RelativeLayout;

/**
 * 按比例从右侧裁剪显示内容的动画 Layout
 */
public class ShaderAnimLayout extends RelativeLayout implements
		Animation.AnimationListener {
	/**
	 * When true the clip grows from 0 to the full width; when false it shrinks to 0. It also picks
	 * the visibility set at the end.
	 */
	private boolean visibleAfterAnim = false;
	private float clipFraction = 1.0f;
	private Path clipPath = new Path();
	private ShaderAnimation animation = new ShaderAnimation();

	public ShaderAnimLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ShaderAnimLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		animation.setDuration(100);
		animation.setInterpolator(new LinearInterpolator());
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		clipPath.reset();
		// For example, a width of 400 and a clipFraction of 0.25 give the rectangle from x=300 to
		// 400, so only the right quarter is drawn.
		clipPath.addRect(getWidth() * (1.0f - clipFraction), 0, getWidth(),
				getBottom(), Path.Direction.CW);
		canvas.clipPath(clipPath, Region.Op.INTERSECT);
		super.dispatchDraw(canvas);
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		setVisibility(visibleAfterAnim ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	private class ShaderAnimation extends Animation {
		@Override
		protected void applyTransformation(float interpolatedTime, Transformation t) {
			clipFraction = visibleAfterAnim ? interpolatedTime
					: (1.0f - interpolatedTime);
			invalidate();
			super.applyTransformation(interpolatedTime, t);
		}
	}
}
