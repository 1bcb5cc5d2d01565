/*
 * Hooks that ToolbarCallbackPage calls for each item click; returning true from either one stops
 * the page's own handling.
 */
package com.zalravel.android.simple.layout.toolbar;

import android.view.View;

public interface ToolbarHandler {
    boolean interceptClick(View vp, int pos);

    boolean interceptLongClick(View vp, int pos);
}
