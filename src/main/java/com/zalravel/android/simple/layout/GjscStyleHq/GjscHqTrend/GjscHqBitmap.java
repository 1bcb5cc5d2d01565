/*
 * Draws a FormBase trend view into an off-screen RGB_565 bitmap and copies that bitmap to the
 * screen in onDraw. redraw rebuilds the bitmap at the view's available width and height, fills the
 * background, and has drawSurface paint through the shared Painter. onDraw points the Painter at
 * the screen canvas and, when the trend view has set atListEnd, reloads its data and redraws
 * before blitting. Touch events are passed straight to the trend view, so setTrendView must be
 * called before the view is drawn or touched.
 */
package com.zalravel.android.simple.layout.GjscStyleHq.GjscHqTrend;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.zalravel.android.simple.app.FormBase;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.tool.Painter;

public class GjscHqBitmap extends View {
    private Bitmap bitmap;
    private Canvas canvas = null;
    private Painter painter = new Painter();
    private FormBase trendView;

    public GjscHqBitmap(Context context) {
        super(context);
    }

    public GjscHqBitmap(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public GjscHqBitmap(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    /**
     * A new bitmap and canvas are made on each call, so a size change of the trend view takes
     * effect at the next redraw. Without a trend view, the old bitmap stays in place.
     */
    public void rebuildBitmap() {
        if (this.trendView != null) {
            this.bitmap = Bitmap.createBitmap(this.trendView.getAvailableWidth(), this.trendView.getViewHeight(), Bitmap.Config.RGB_565);
            this.canvas = new Canvas();
            this.canvas.setBitmap(this.bitmap);
        }
    }

    /**
     * Nothing happens when the same view is set again; a new view always gets a fresh bitmap
     * through redraw.
     */
    public void setTrendView(FormBase appPage) {
        if (this.trendView != appPage) {
            this.trendView = appPage;
            if (this.bitmap == null) {
                rebuildBitmap();
            }
            redraw();
        }
    }

    /**
     * Fills the trend view's viewRect, grown by 1 pixel on every side, with the background colour
     * on whatever canvas the Painter holds.
     */
    public void setupPainter(boolean z) {
        if (this.trendView != null) {
            this.painter.setColor(AppUtil.backgroundColor);
            this.painter.fillRect(this.trendView.viewRect.left - 1, this.trendView.viewRect.top - 1, this.trendView.viewRect.width + 2, this.trendView.viewRect.height + 2);
        }
    }

    public FormBase getTrendView() {
        return this.trendView;
    }

    /**
     * Rebuilding first makes this.canvas the off-screen canvas again after onDraw has pointed it
     * at the screen canvas.
     */
    public void redraw() {
        rebuildBitmap();
        this.painter.setCanvas(this.canvas);
        setupPainter(true);
        if (this.trendView != null) {
            // formId and pendingState are zeroed before every full repaint.
            this.trendView.formId = 0;
            this.trendView.pendingState = 0;
            Canvas canvas2 = this.canvas;
            canvas2.save();
            canvas2.clipRect(0, 0, this.trendView.getAvailableWidth(), this.trendView.getViewHeight());
            // An exception from drawSurface is dropped so the clip is still restored and
            // invalidate still triggers onDraw.
            try {
                this.trendView.drawSurface(this.painter);
            } catch (Exception unused) {
            }
            canvas2.restore();
            invalidate();
        }
    }

    @Override // android.view.View
    public void onDraw(Canvas canvas2) {
        this.canvas = canvas2;
        this.painter.setCanvas(this.canvas);
        setupPainter(true);
        // atListEnd is cleared before initData so that the redraw's invalidate does not reload the
        // data a second time.
        if (this.trendView.atListEnd) {
            this.trendView.atListEnd = false;
            this.trendView.initData();
            redraw();
        }
        canvas2.drawBitmap(this.bitmap, 0.0f, 0.0f, this.painter.paint);
    }

    @Override // android.view.View
    public boolean onTouchEvent(MotionEvent motionEvent) {
        return this.trendView.onTouchEvent(motionEvent);
    }
}
