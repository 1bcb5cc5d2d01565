package com.zalravel.android.simple.tool;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.zalravel.android.simple.base.Rect2;

/*
 * 画笔: 包装 Canvas 与 Paint, 页面绘制时用它画线, 矩形, 文本与图片.
 * 矩形参数为 (x, y, 宽, 高); 文本的 y 为基线, drawTextAt 的 y 为文本顶部.
 */
public class Painter {
	public static float defaultStrokeWidth = 1.0f;

	public ColoredTextPaint paint;
	private Canvas canvas;

	// 只用于测量的公用画笔
	private static final ColoredTextPaint measurePaint = new ColoredTextPaint();

	public Painter() {
		paint = new ColoredTextPaint();
		paint.setAntiAlias(true);
		paint.setStrokeWidth(defaultStrokeWidth);
	}

	public Painter(Canvas canvas) {
		this();
		this.canvas = canvas;
	}

	public void setCanvas(Canvas canvas) {
		this.canvas = canvas;
	}

	public Canvas getCanvas() {
		return canvas;
	}

	public void setColor(int color) {
		paint.setColor(color);
	}

	public void setAntiAlias(boolean b) {
		paint.setAntiAlias(b);
	}

	public void setStrokeWidth(float w) {
		paint.setStrokeWidth(w);
	}

	// 设置线宽, 返回原线宽
	public float swapStrokeWidth(float w) {
		float old = paint.getStrokeWidth();
		paint.setStrokeWidth(w);
		return old;
	}

	public void setTextSize(int size) {
		paint.updateTextSize(size);
	}

	public int getTextSize() {
		return (int) paint.getTextSize();
	}

	// 设置字号, 返回原字号
	public int swapTextSize(int size) {
		int old = getTextSize();
		paint.updateTextSize(size);
		return old;
	}

	public Painter getFontHelper() {
		return this;
	}

	// 当前字号下文本的宽度
	public int measureWidth(String text) {
		if (text == null) {
			return 0;
		}
		return (int) paint.measureText(text);
	}

	// 指定字号下文本的宽度
	public static int measureTextSize(String text, int size) {
		if (text == null) {
			return 0;
		}
		synchronized (measurePaint) {
			measurePaint.setTextSize(size);
			return (int) measurePaint.measureText(text);
		}
	}

	// 指定字号下一行文本的高度
	public static int getCharHeight(int size) {
		synchronized (measurePaint) {
			measurePaint.setTextSize(size);
			Paint.FontMetrics fm = measurePaint.getFontMetrics();
			return (int) Math.ceil(fm.descent - fm.ascent);
		}
	}

	// 默认字号下一行文本的高度
	public static int getDefaultCharHeight() {
		return getCharHeight((int) ColoredTextPaint.defaultTextSize);
	}

	public void drawLine(int x1, int y1, int x2, int y2) {
		if (canvas == null) {
			return;
		}
		paint.setStyle(Paint.Style.STROKE);
		canvas.drawLine(x1, y1, x2, y2, paint);
	}

	public void drawDashedLine(int x1, int y1, int x2, int y2) {
		if (canvas == null) {
			return;
		}
		paint.setStyle(Paint.Style.STROKE);
		paint.setPathEffect(new DashPathEffect(new float[] { 4, 4 }, 0));
		Path path = new Path();
		path.moveTo(x1, y1);
		path.lineTo(x2, y2);
		canvas.drawPath(path, paint);
		paint.setPathEffect(null);
	}

	public void drawRect(int x, int y, int w, int h) {
		if (canvas == null) {
			return;
		}
		paint.setStyle(Paint.Style.STROKE);
		canvas.drawRect(x, y, x + w, y + h, paint);
	}

	// 以 (左, 上, 右, 下) 与颜色画框
	public void drawRect(int left, int top, int right, int bottom, int color) {
		paint.setColor(color);
		drawRect(left, top, right - left, bottom - top);
	}

	public void clipRect(int x, int y, int w, int h) {
		if (canvas != null) {
			canvas.clipRect(x, y, x + w, y + h);
		}
	}

	public void fillRect(int x, int y, int w, int h) {
		if (canvas == null) {
			return;
		}
		paint.setStyle(Paint.Style.FILL);
		canvas.drawRect(x, y, x + w, y + h, paint);
	}

	// 以 (左, 上, 右, 下) 填充
	public void fillBounds(int left, int top, int right, int bottom) {
		fillRect(left, top, right - left, bottom - top);
	}

	// 以 (左, 上, 右, 下) 与颜色填充
	public void fillRect(int left, int top, int right, int bottom, int color) {
		paint.setColor(color);
		fillBounds(left, top, right, bottom);
	}

	// 以 (左, 上, 右, 下) 与透明度填充
	public void fillRectAlpha(int left, int top, int right, int bottom, int alpha) {
		int oldAlpha = paint.getAlpha();
		paint.setAlpha(alpha);
		fillBounds(left, top, right, bottom);
		paint.setAlpha(oldAlpha);
	}

	// 以 (x, y) 为圆心填充圆, alpha 为透明度
	public void fillCircle(int x, int y, int radius, int alpha) {
		if (canvas == null) {
			return;
		}
		int oldAlpha = paint.getAlpha();
		paint.setStyle(Paint.Style.FILL);
		paint.setAlpha(alpha);
		canvas.drawCircle(x, y, radius, paint);
		paint.setAlpha(oldAlpha);
	}

	public void drawArc(Rect2 rect, float startAngle, float sweepAngle, boolean useCenter) {
		if (canvas == null || rect == null) {
			return;
		}
		paint.setStyle(Paint.Style.FILL);
		canvas.drawArc(new RectF(rect.left, rect.top, rect.right, rect.bottom), startAngle, sweepAngle, useCenter,
				paint);
	}

	// y 为基线
	public void drawText(String text, float x, float y) {
		if (canvas == null || text == null) {
			return;
		}
		paint.setStyle(Paint.Style.FILL);
		canvas.drawText(text, x, y, paint);
	}

	// y 为基线, align 为相对 x 的对齐方式
	public void drawTextAligned(String text, int x, int y, Paint.Align align) {
		if (canvas == null || text == null) {
			return;
		}
		Paint.Align old = paint.getTextAlign();
		paint.setTextAlign(align);
		drawText(text, x, y);
		paint.setTextAlign(old);
	}

	// y 为文本顶部
	public void drawTextAt(String text, int x, int y) {
		drawText(text, x, y - paint.getFontMetrics().ascent);
	}

	// (x, y) 为图片左上角; anchor 0 为左上对齐
	public void drawImage(ScreenMetrics image, int x, int y, int anchor) {
		if (canvas == null || image == null || image.bitmap == null) {
			return;
		}
		canvas.drawBitmap(image.bitmap, x, y, paint);
	}

	// 以 alpha 画图片, 之后画笔透明度设为 restoreAlpha
	public void drawImage(ScreenMetrics image, int x, int y, int alpha, int restoreAlpha) {
		paint.setAlpha(alpha);
		drawImage(image, x, y, 0);
		paint.setAlpha(restoreAlpha);
	}

	// align 为图片相对 x 的水平对齐方式
	public void drawImage(ScreenMetrics image, int x, int y, Paint.Align align) {
		if (image == null || image.bitmap == null) {
			return;
		}
		int w = image.bitmap.getWidth();
		if (align == Paint.Align.CENTER) {
			x -= w / 2;
		} else if (align == Paint.Align.RIGHT) {
			x -= w;
		}
		drawImage(image, x, y, 0);
	}
}
