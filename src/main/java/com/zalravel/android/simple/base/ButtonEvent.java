/*
 * Holds one button's label, numeric id and area, and paints it through a Painter. Once the area
 * and text are present, the label is centred horizontally at the stored y, over a filled
 * background or an image when centered is set. contains gives the horizontal hit test for the same
 * area.
 */
package com.zalravel.android.simple.base;

import android.graphics.Paint;

import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.tool.Painter;
import com.zalravel.android.simple.tool.ScreenMetrics;

/*
 * 按钮的文本、区域与绘制
 */
public class ButtonEvent {
    public String text;
    public int buttonId;

    /**
     * Drawing and hit testing read x, getWidth and getHeight from this area; draw does nothing
     * while it is null.
     */
    public Rect2 area;
    /**
     * Text baseline height, used as given rather than offset from the area.
     */
    public int y;

    /**
     * Selects the filled or image background in draw; while false, only the label is painted.
     */
    public boolean centered;

    /**
     * buttonId is parsed from its text argument. If parsing throws, buttonId keeps its default of 0.
     */
    public ButtonEvent(String text, String buttonId, Rect2 area, int y) {
        this.text = text;

        try {
            this.buttonId = AppUtil.toInt(buttonId);
        } catch (Exception err) {

        }

        this.area = area;
        this.y = y;
    }

    public void draw(Painter painter, ScreenMetrics metrics) {
        if (area == null) return;
        if (AppUtil.isEmpty(text)) return;

        int h = y;
        // Set before branching, so every path draws text at the configured size after dp scaling.
        painter.swapTextSize(AppConfig.getInstance().scaleDp(AppConfig.getInstance().textSize));

        //image as the button
        if (centered) {
            if (metrics == null) {
                painter.swapStrokeWidth(0.0f);
                painter.setAntiAlias(false);

                painter.setColor(AppUtil.normalColor);

                painter.fillRect(this.area.x, 0, this.area.getWidth(), this.area.getHeight());
                painter.swapStrokeWidth((float) Painter.defaultStrokeWidth);
                painter.setAntiAlias(true);
                // brokerId 1500 to 1599 draws the text in white; every other code uses the
                // default colour.
                painter.setColor(AppConfig.config.brokerId < 1500 || AppConfig.config.brokerId >= 1600 ? AppUtil.normalColor : 0xffffffff);
            } else {
                // Centred in the area: width 80 and image width 40 place it 20 right of area.x;
                // vertically the offset is measured from 0.
                painter.drawImage(metrics, this.area.x + (this.area.getWidth() - metrics.getWidth()) / 2, (this.area.getHeight() - metrics.getHeight()) / 2, 0);
            }
        } else {
            //text only
            painter.setColor(AppConfig.config.brokerId < 1500 || AppConfig.config.brokerId >= 1600 ? AppUtil.normalColor : 0xffffffff);
        }
        // Anchor is the horizontal middle of the area: x 100 and width 80 give 140.
        painter.drawTextAligned(this.text, this.area.x + this.area.getWidth() / 2, h, Paint.Align.CENTER);
    }

    public boolean contains(int x, int y) {
        // Inclusive at both edges: x 100 and width 80 match every point from 100 to 180.
        return x >= this.area.x && x <= this.area.x + this.area.getWidth();
    }
}
