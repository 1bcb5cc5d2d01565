package com.zalravel.android.simple.tool;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.view.View;

/*
 * 翻页指示器: 每页一个圆点, 当前页的圆点为实心.
 */
public class CircleFlowIndicator extends View {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int pageCount = 1;
	// 当前位置 (以页为单位, 可带小数)
	private float position;
	private int indicatorWidth;

	public CircleFlowIndicator(Context context) {
		super(context);
	}

	public CircleFlowIndicator(Context context, ViewPager pager) {
		super(context);
		setCurrentPage(pager, pager.getCurrentItem());
	}

	public void setPageCount(int count) {
		pageCount = Math.max(1, count);
		invalidate();
	}

	// 页面滚动到 pagePosition (以页为单位) 时调用; 其余参数为滚动的纵向与原位置, 不用
	public void updatePosition(float pagePosition, int v, int oldh, int oldv) {
		position = pagePosition;
		invalidate();
	}

	public void setCurrentPage(ViewPager pager, int index) {
		if (pager != null && pager.getAdapter() != null) {
			pageCount = Math.max(1, pager.getAdapter().getCount());
		}
		updatePosition(index, 0, 0, 0);
	}

	// 圆点排布所用的宽度; 0 为视图宽度
	public void setIndicatorWidth(int width) {
		indicatorWidth = width;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int w = indicatorWidth > 0 ? indicatorWidth : getWidth();
		int h = getHeight();
		float radius = Math.max(2, Math.min(h / 4f, 8));
		float gap = radius * 4;
		float left = (w - gap * (pageCount - 1)) / 2f;
		float cy = h / 2f;
		paint.setColor(Color.GRAY);
		paint.setStyle(Paint.Style.STROKE);
		for (int i = 0; i < pageCount; i++) {
			canvas.drawCircle(left + i * gap, cy, radius, paint);
		}
		paint.setColor(Color.WHITE);
		paint.setStyle(Paint.Style.FILL);
		canvas.drawCircle(left + position * gap, cy, radius, paint);
	}
}
