/*
 * Request callback that passes the column names, row ids, column index and message straight to the
 * page's showTable.
 */
package com.zalravel.android.simple.layout.toolbar;

import com.zalravel.android.simple.base.ColumnIndex;
import com.zalravel.android.simple.ui.RequestHandler;

class PermissionResultListener implements RequestHandler {
    final TableButtonPage page;

    PermissionResultListener(TableButtonPage page) {
        this.page = page;
    }

    @Override
    public boolean handle(String[] columns, int[] rows, ColumnIndex data, int eventId, String message) {
        page.showTable(columns, rows, data, message);
        // Returns true after every call, even when the table has no rows.
        return true;
    }
}
