package com.zalravel.android.simple.tool.data;

import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.PageLayout;
import com.zalravel.android.simple.base.LinkRequest;

/**
 * 通过键值在网格中查找对应信息
 */
public class ColumnLookup {
    /**
     * Default column positions. Only keyCol and valueCol are used by lookup.
     */
    int accountCol = 7;
    String[][] grid;
    com.zalravel.android.simple.tool.AccountInfo helper = new com.zalravel.android.simple.tool.AccountInfo();
    int keyCol = 0;
    PageLayout page;
    public String accountList = "";
    int typeCol = 13;
    int valueCol = 1;
    int signCol = 3;

    public ColumnLookup(PageLayout pageLayout, com.zalravel.android.simple.tool.AccountInfo accountHelper) {
        this.page = pageLayout;
        this.helper = accountHelper;
    }

    /**
     * Returns the value column of the first row whose key column equals key. It returns "" when
     * there is no grid, no key, a column out of range, or no match.
     */
    public String lookup(String key) {
        if (this.grid == null || AppUtil.isEmpty(key)) {
            return "";
        }
        // Checks the index against the width of row 0 only.
        if (this.keyCol < 0 || this.keyCol >= this.grid[0].length) {
            return "";
        }
        if (this.valueCol < 0 || this.valueCol >= this.grid[0].length) {
            return "";
        }
        for (String[] r : this.grid) {
            if (key.equals(r[this.keyCol])) {
                return r[this.valueCol];
            }
        }
        return "";
    }

    public void sendRequest(boolean bSilent) {
        // Sends request 5105. Its reply is handled outside this class.
        LinkRequest req = new LinkRequest(5105, 1, this.page, 8);
        if (req != null) {
            req.silent=bSilent;
            req.finishRequest();
        }
    }
}
