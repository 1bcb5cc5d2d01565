package com.zalravel.android.simple.tool.data;

import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.PageLayout;
import com.zalravel.android.simple.base.LinkRequest;

/**
 * 通过键值在网格中查找对应信息
 */
public class ColumnLookup {
    /**
     * Default column positions: keyCol and valueCol for lookup, the others for parseResponse.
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

    /**
     * Reads the 5105 reply as AccountListLoader reads 122: the Grid rows (row 0 the header) become
     * the rows lookup searches, and the rows whose sign column is "1" go into accountList as
     * "type|account" lines. Column positions come from the reply, else the defaults above.
     */
    public boolean parseResponse(LinkRequest lr) throws Exception {
        String data = lr.responseData.getString("Grid");
        if (data != null) {
            this.grid = LinkRequest.splitRecords(data, LinkRequest.countChar(data, 13));
            this.accountCol = lr.responseData.getInt("wtaccountindex", this.accountCol);
            this.typeCol = lr.responseData.getInt("wtaccounttypeindex", this.typeCol);
            this.signCol = lr.responseData.getInt("MainSignIndex", this.signCol);
            if (this.grid == null || this.grid.length < 2 || this.accountCol < 0 || this.accountCol >= this.grid[0].length
                    || this.typeCol < 0 || this.typeCol >= this.grid[0].length || this.signCol < 0 || this.signCol >= this.grid[0].length) {
                return true;
            }
            this.accountList = "";
            for (int i = 1; i < this.grid.length; i++) {
                if ("1".equals(this.grid[i][this.signCol])) {
                    this.accountList += this.grid[i][this.typeCol] + "|" + this.grid[i][this.accountCol] + "\r\n";
                }
            }
        }
        return true;
    }

    public void sendRequest(boolean bSilent) {
        // Sends request 5105; the page hands the reply to parseResponse.
        LinkRequest req = new LinkRequest(5105, 1, this.page, 8);
        if (req != null) {
            req.silent=bSilent;
            req.finishRequest();
        }
    }
}
