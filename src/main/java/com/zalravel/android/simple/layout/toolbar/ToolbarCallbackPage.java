/*
 * Hot-grid page that lets an optional ToolbarHandler take item clicks before the grid's own
 * handling. onItemClick first offers the long-click hook, then stops location updates except for
 * item 50521, then offers the click hook. When neither hook takes the click, the superclass
 * handles it unless the toolbar type is "newcomtoolbar". createReq rebuilds the layout with onInit
 * before it requests data.
 */
package com.zalravel.android.simple.layout.toolbar;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.zalravel.android.simple.base.Rect2;

public class ToolbarCallbackPage extends HotGridView {
    /**
     * Null until setHandler is called; without a handler every click goes straight to the type
     * check.
     */
    private ToolbarHandler handler;
    boolean flag = false;

    public ToolbarCallbackPage(Activity a, View v, int pageId, Rect2 rect, int unused) {
        super(a, v, pageId, rect, unused);
        this.pageInfo.pageType = pageId;
    }

    public ToolbarCallbackPage(Activity a, View v, int pageId, Rect2 rect, boolean flag, int unused) {
        this(a, v, pageId, rect, unused);
        this.flag = flag;
    }

    @Override
    public void onItemClick(View context, LinearLayout item, int pos) {
        ToolbarHandler handler;
        // The long-click hook runs first, so returning true there stops the click before location
        // is stopped.
        if (this.getToolbarHandler() != null) {
            handler = this.getToolbarHandler();
            if (handler.interceptLongClick(item, pos)) {
                return;
            }
            if (pos != 50521) {
                this.record.stopLocation();
            }
            if (this.getToolbarHandler().interceptClick(item, pos)) {
                return;
            }
        }
        // With "newcomtoolbar" an item click not taken by the handler is dropped.
        if (!this.toolbarType.equals("newcomtoolbar")) {
            super.onItemClick(context, item, pos);
        }
    }

    public void setHandler(ToolbarHandler toolbarHandler) {
        this.handler = toolbarHandler;
    }

    @Override
    public void createReq(boolean force) {
        this.onInit();
        this.createReqWithoutLink();
    }

    public ToolbarHandler getToolbarHandler() {
        return this.handler;
    }
}
