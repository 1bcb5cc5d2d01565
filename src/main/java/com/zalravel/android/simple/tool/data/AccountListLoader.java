/*
 * Requests up to 100 accounts as request 122 and turns the Grid in the reply into accountList, one
 * "type|account" line per row whose main-sign column is "1". sendRequest starts the request
 * through a LinkRequest on the page, buildRequest adds its parameters, and parseResponse reads the
 * column positions from the reply before walking the rows. accountList stays empty until a valid
 * reply has been parsed.
 */
package com.zalravel.android.simple.tool.data;

import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.app.PageLayout;
import com.zalravel.android.simple.base.LinkRequest;
import com.zalravel.android.simple.tool.Logger;

/**
 * Fetches the account list and keeps the accounts whose main flag is "1" in accountList.
 */
public class AccountListLoader {
    int accountIndex = 1;
    int accountTypeIndex = 0;
    String[][] grid;
    com.zalravel.android.simple.tool.AccountInfo helper = new com.zalravel.android.simple.tool.AccountInfo();
    int mainSignIndex = 6;
    PageLayout request;
    public String accountList = "";

    public AccountListLoader(PageLayout pageLayout, com.zalravel.android.simple.tool.AccountInfo accountHelper) {
        this.request = pageLayout;
        this.helper = accountHelper;
    }

    public void sendRequest(boolean bSilent) {
        // bSilent is copied onto the request before finishRequest, so it applies to this send.
        LinkRequest req = new LinkRequest(122, 1, this.request, 8);
        if (req != null) {
            req.silent=bSilent;
            req.finishRequest();
        }
    }

    public byte[] buildRequest(LinkRequest lr) throws Exception {
        try {
            // Asks for at most 100 rows from an empty start position, with Hardno taken from
            // AppConfig.queryLocalValue(); an exception from any step is logged and swallowed, so
            // the caller never sees it.
            lr.startRequest();
            lr.addParam("MaxCount", "100");
            lr.addParam("AccountList", "1");
            lr.addParam("StartPos", "");
            lr.addParam("Hardno", AppConfig.getInstance().queryLocalValue());
        } catch (Exception e1) {
            Logger.log("error", Logger.stackTrace(e1));
        }
        return null;
    }

    public boolean parseResponse(LinkRequest lr) throws Exception {
        String grid = lr.responseData.getString("Grid");
        if (grid != null) {
            // The row count passed to splitRecords is the number of char 13 (carriage return) in
            // the text; row 0 is treated as a header and skipped below.
            this.grid = LinkRequest.splitRecords(grid, LinkRequest.countChar(grid, 13));
            this.accountIndex = lr.responseData.getInt("wtaccountindex");
            this.accountTypeIndex = lr.responseData.getInt("wtaccounttypeindex");
            this.mainSignIndex = lr.responseData.getInt("MainSignIndex");
            // Fewer than two rows, or a column index out of this range, leaves accountList as it was.
            if (this.grid == null || this.grid.length < 2 || this.accountTypeIndex < 0 || this.accountTypeIndex >= this.grid[0].length || this.accountIndex < 0
                    || this.accountIndex >= this.grid[0].length || this.mainSignIndex < 0 || this.mainSignIndex >= this.grid[0].length) {
                return true;
            }
            // Cleared only after the guard passes, so a bad reply keeps the old list while a good
            // one rebuilds it from scratch. Example: with type column 0, account column 1 and sign
            // column 6, a row "A","123",...,"1" adds "A|123\r\n", and a row whose sign is "0" adds
            // nothing.
            this.accountList = "";
            for (int fi = 1; fi < this.grid.length; fi++) {
                if (this.grid[fi][this.mainSignIndex].equals("1")) {
                    this.accountList = new StringBuilder(String.valueOf(this.accountList)).append(this.grid[fi][this.accountTypeIndex]).append("|").append(this.grid[fi][this.accountIndex])
                            .append("\r\n").toString();
                }
            }
        }
        return true;
    }
}
