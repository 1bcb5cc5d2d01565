/*
 * Does the full first load through the shared StockCache's database. It replaces the stockupdata
 * date row, then inserts every usable stock row into userstocklocal and every usable market row
 * into marketlist. The statements run one by one with no transaction, so an exception stops the
 * remaining inserts but keeps the rows already written.
 */
package com.zalravel.android.simple.layout.detail;

import com.zalravel.android.simple.tool.Logger;

class StockInsertTask implements Runnable {
    final StockCache instance;
    final String newUpdateTime;
    final String[][] stockArray;
    final String[][] marketArray;

    StockInsertTask(StockCache stockCache, String newUpdateTime, String[][] stockArray,
                           String[][] marketArray) {
        this.instance = stockCache;
        this.newUpdateTime = newUpdateTime;
        this.stockArray = stockArray;
        this.marketArray = marketArray;
    }

    @Override
    public void run() {
        long start = System.currentTimeMillis();
        try {
            String hql_delete = String.format("delete from %s", "stockupdata");
            instance.database.getDatabase().execSQL(hql_delete, new Object[]{});

            String hql_insert = String.format("insert into %s(%s) values(?)",
                    "stockupdata", "updatedate");
            instance.database.getDatabase().execSQL(hql_insert, new Object[]{newUpdateTime});

            // Rows with fewer than 4 elements are skipped but still use up an id, since id is i +
            // 1. Element 0 is the stock type, 1 the code, 2 the name and 3 the stockpyjc value.
            for (int i = 0; i < stockArray.length; i++) {
                String[] rowTemp = stockArray[i];
                if (rowTemp != null && rowTemp.length >= 4) {
                    String sql = String.format(
                            "insert into %s(%s, %s, %s, %s, %s, %s) values(?, ?, ?, ?, ?, ?)",
                            "userstocklocal", "id", "stockcode",
                            "stockname", "stocktype", "stockpyjc",
                            "updatedate");
                    instance.database.getDatabase().execSQL(sql,
                            new Object[]{"" + (i + 1), rowTemp[1], rowTemp[2], rowTemp[0], rowTemp[3],
                                    newUpdateTime});
                    Logger.log("Toum", "DownloadStock--InsertStock:" + (i + 1) + ":"
                            + rowTemp[1]);
                }
            }

            // Market rows need at least 2 elements, type then id, and every one is stored with
            // status "0". The timing log, in whole seconds, is written only when there are
            // markets.
            if (marketArray != null && marketArray.length > 0) {
                for (int i = 0; i < marketArray.length; i++) {
                    String[] rowTemp = marketArray[i];
                    if (rowTemp != null && rowTemp.length >= 2) {
                        String sql = String.format(
                                "insert into %s(%s, %s, %s, %s) values(?, ?, ?, ?)",
                                "marketlist", "id", "markettype",
                                "marketid", "marketstatus");
                        instance.database.getDatabase().execSQL(sql,
                                new Object[]{"" + (i + 1), rowTemp[0], rowTemp[1], "0"});
                        Logger.log("Toum", "DownloadStock--InsertMarket:" + (i + 1));
                    }
                }

                Logger.log("Toum", "DownloadStock--NeedTime:"
                        + (System.currentTimeMillis() - start) / 1000);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
