/*
 * Touch listener for a TztGridViewRoot that dims the child under the finger while it is pressed
 * and restores it when the finger lifts. On ACTION_DOWN it hit-tests every child against the raw
 * touch point. The matching child's mask image goes to alpha 127, about half of 255, and that
 * child's index is stored in the shared root.touchedIndex. On ACTION_UP it reads that index back
 * to reset the same mask to 255. The event is then passed on to the view's own onTouchEvent, so
 * normal click handling still runs.
 */
package com.zalravel.android.simple.tool;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.app.AppUtil;

class GridTouchListener implements View.OnTouchListener {
    final TztGridViewRoot root;

    GridTouchListener(TztGridViewRoot root) {
        this.root = root;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v != null && v instanceof TztGridViewRoot) {
            TztGridViewRoot grid = (TztGridViewRoot) v;
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // Show dim on item under finger
                for (int i = 0; i < grid.getChildCount(); i++) {
                    View child = grid.getChildAt(i);
                    if (child == null) continue;
                    Rect hitRect = new Rect();
                    // getGlobalVisibleRect gives screen coordinates, which match getRawX and
                    // getRawY, so the comparison works even when the grid is scrolled or offset.
                    child.getGlobalVisibleRect(hitRect);
                    float fingerX = event.getRawX();
                    float fingerY = event.getRawY();
                    ImageView selectMask = (ImageView) child.findViewById(AppUtil.getViewId(AppConfig.activity, "tztGridViewRootItemImage"));
                    if (selectMask != null) {
                        // The edges count as inside. If children overlap, the last matching
                        // child's index wins.
                        if (hitRect != null && hitRect.left <= fingerX && hitRect.right >= fingerX
                                && hitRect.top <= fingerY && hitRect.bottom >= fingerY) {
                            selectMask.setAlpha(127);
                            root.touchedIndex = i;
                        } else {
                            // Every child that is not under the finger is reset, so any dim left
                            // from an earlier press is cleared.
                            selectMask.setAlpha(255);
                        }
                    }
                }
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                // The index set during the matching ACTION_DOWN selects which child's mask is
                // restored.
                if (root.touchedIndex >= 0 || root.touchedIndex < grid.getChildCount()) {
                    View child = grid.getChildAt(root.touchedIndex);
                    if (child != null) {
                        ImageView selectMask = (ImageView) child.findViewById(AppUtil.getViewId(AppConfig.activity, "tztGridViewRootItemImage"));
                        if (selectMask != null) {
                            selectMask.setAlpha(255);
                        }
                    }
                }
            }
        }

        return v.onTouchEvent(event);
    }
}
