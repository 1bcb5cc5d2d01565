/*
 * Callback with separate hooks for a primary and a secondary action.
 */
package com.zalravel.android.simple.tool;

public interface ActionCallback {
    void onPrimary();
    void onSecondary();
}
