package com.zalravel.android.simple.base;

/*
 * 页面区域: left/top/right/bottom 与 x/y/width/height 两套字段描述同一矩形.
 * 构造参数为 (left, top, right, bottom).
 */
public class Rect2 {
	public int left;
	public int top;
	public int right;
	public int bottom;

	public int x;
	public int y;
	public int width;
	public int height;
	// rawHeight, rectWidth, rectHeight: 只读的 height/width 副本
	public int rawHeight;
	public int rectWidth;
	public int rectHeight;

	// 上次同步时的值, 用来判断调用方改的是哪一套字段
	private int lastLeft, lastTop, lastRight, lastBottom;
	private int lastX, lastY, lastWidth, lastHeight;

	public Rect2() {
		this(0, 0, 0, 0);
	}

	public Rect2(int left, int top, int right, int bottom) {
		set(left, top, right, bottom);
	}

	public Rect2(Rect2 r) {
		if (r == null) {
			set(0, 0, 0, 0);
		} else {
			r.sync();
			set(r.left, r.top, r.right, r.bottom);
		}
	}

	public void set(int left, int top, int right, int bottom) {
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
		fromEdges();
	}

	private void fromEdges() {
		x = left;
		y = top;
		width = right - left;
		height = bottom - top;
		mark();
	}

	private void mark() {
		rawHeight = rectHeight = height;
		rectWidth = width;
		lastLeft = left;
		lastTop = top;
		lastRight = right;
		lastBottom = bottom;
		lastX = x;
		lastY = y;
		lastWidth = width;
		lastHeight = height;
	}

	// 字段被直接改过时, 以被改的那一套为准
	private void sync() {
		if (x != lastX || y != lastY || width != lastWidth || height != lastHeight) {
			left = x;
			top = y;
			right = x + width;
			bottom = y + height;
			mark();
		} else if (left != lastLeft || top != lastTop || right != lastRight || bottom != lastBottom) {
			fromEdges();
		}
	}

	public int width() {
		sync();
		return right - left;
	}

	public int height() {
		sync();
		return bottom - top;
	}

	public int getWidth() {
		return width();
	}

	public int getHeight() {
		return height();
	}

	public boolean contains(int px, int py) {
		sync();
		return left < right && top < bottom && px >= left && px < right && py >= top && py < bottom;
	}

	public static boolean isEmpty(Rect2 r) {
		return r == null || r.width() <= 0 || r.height() <= 0;
	}

	@Override
	public String toString() {
		sync();
		return "Rect2(" + left + ", " + top + ", " + right + ", " + bottom + ")";
	}
}
