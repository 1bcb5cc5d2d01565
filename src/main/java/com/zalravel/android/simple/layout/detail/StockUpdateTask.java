/*
 * Applies an incremental change set through the shared StockCache's database. It first replaces
 * the stockupdata row with the new date, then handles market changes, then stock changes, each
 * chosen by a status string. Markets with status "1" are inserted and markets with "2" are removed
 * together with their stocks. Stocks with status "1" or "2" are replaced and stocks with "3" are
 * deleted, and any other status is ignored.
 */
package com.zalravel.android.simple.layout.detail;

import android.util.Log;

import com.zalravel.android.simple.tool.Logger;

/**
 * Applies an incremental update in one transaction. There is no exception handling, so one failing
 * statement ends the rest of the run on the executor thread, and nothing of the run is kept.
 */
class StockUpdateTask implements Runnable {
    final StockCache instance;
    final String newUpdateTime;
    final String[][] marketArray;
    final String[][] stockArray;

    StockUpdateTask(StockCache stockCache, String newUpdateTime, String[][] marketArray,
                           String[][] stockArray) {
        this.instance = stockCache;
        this.newUpdateTime = newUpdateTime;
        this.marketArray = marketArray;
        this.stockArray = stockArray;
    }

    @Override
    public void run() {
        instance.database.getDatabase().beginTransaction();
        try {
        String hql_delete = String.format("delete from %s", "stockupdata");
        instance.database.getDatabase().execSQL(hql_delete, new Object[]{});
        String hql_insert = String.format("insert into %s(%s) values(?)", "stockupdata",
                "updatedate");
        instance.database.getDatabase().execSQL(hql_insert, new Object[]{newUpdateTime});

        long start = System.currentTimeMillis();

        // A null or empty marketArray skips this phase. Rows need three elements: type, id and
        // status, and a null status element throws.
        if (marketArray != null && marketArray.length > 0) {

            for (int i = 0; i < marketArray.length; i++) {
                String[] rowTemp = marketArray[i];

                if (rowTemp != null && rowTemp.length >= 3) {
                    String marketStatus = rowTemp[2];
                    // Status "2" removes the market. The market row is first marked "2", and the
                    // stock delete runs before the market delete, since its subquery looks up that
                    // marked row.
                    if (marketStatus.equals("2")) {
                        String sql = String.format("update %s set %s=? where %s=?",
                                "marketlist", "marketstatus", "markettype");
                        // For example, the row {"5", "12", "2"} marks market 5 with status "2",
                        // deletes every stock of type 5 and then deletes market 5.
                        instance.database.getDatabase().execSQL(sql, new Object[]{marketStatus, rowTemp[0]});

                        sql = String.format("delete from %s where %s=(select %s from %s where %s=? and %s=?)",
                                "userstocklocal", "stocktype",
                                "markettype", "marketlist",
                                "markettype", "marketstatus");
                        instance.database.getDatabase().execSQL(sql,
                                new Object[]{rowTemp[0], marketStatus});
                        Log.e("Toum", "UpdateStock--DeleteMarketWithStockTable:" + (i + 1) + ";"
                                + rowTemp[0] + ";" + rowTemp[1] + ";" + rowTemp[2]);

                        sql = String.format("delete from %s where %s=?",
                                "marketlist", "markettype");
                        instance.database.getDatabase().execSQL(sql, new Object[]{rowTemp[0]});
                        Log.e("Toum", "UpdateStock--DeleteMarket:" + (i + 1) + ";" + rowTemp[0] + ";"
                                + rowTemp[1] + ";" + rowTemp[2]);
                    }

                    if (marketStatus.equals("1")) {
                        // New market rows keep the status "1" they arrived with, while the full
                        // load stores "0".
                        String sql = String.format(
                                "insert into %s(%s, %s, %s) values(?, ?, ?)",
                                "marketlist", "markettype",
                                "marketid", "marketstatus");
                        instance.database.getDatabase().execSQL(sql,
                                new Object[]{rowTemp[0], rowTemp[1], rowTemp[2]});
                        Logger.log("Toum", "UpdateStock--InsertMarket:" + (i + 1) + ";" + rowTemp[0] + ";"
                                + rowTemp[1] + ";" + rowTemp[2]);
                    }
                }
            }
        }

        // stockArray's length is read with no null check; updateStockData already returns on null
        // or empty. Rows need five elements: type, code, name, stockpyjc and status. Stocks run
        // after markets, so a stock row in this batch for a removed market's type is written back
        // afterwards.
        for (int i = 0; i < stockArray.length; i++) {
            String[] rowTemp = stockArray[i];
            if (rowTemp != null && rowTemp.length >= 5) {
                String marketStatus = rowTemp[4];

                // Statuses "1" and "2" both delete any row with the same code and type and then
                // insert a fresh row dated newUpdateTime, so a row sent twice still leaves one
                // copy. These inserts set no id column.
                if (marketStatus.equals("1")) {
                    String sql = String.format("delete from %s where %s=? and %s=?",
                            "userstocklocal", "stockcode", "stocktype");
                    instance.database.getDatabase().execSQL(sql, new Object[]{rowTemp[1], rowTemp[0]});

                    sql = String
                            .format("insert into %s(%s, %s, %s, %s, %s) values(?, ?, ?, ?, ?)",
                                    "userstocklocal", "stockcode",
                                    "stockname", "stockpyjc",
                                    "stocktype", "updatedate");
                    instance.database.getDatabase().execSQL(sql,
                            new Object[]{rowTemp[1], rowTemp[2], rowTemp[3], rowTemp[0],
                                    newUpdateTime});
                    Log.e("Toum", "UpdateStock--InsertStock:" + (i + 1) + ";" + rowTemp[0] + ";"
                            + rowTemp[1] + ";" + rowTemp[2] + ";" + rowTemp[3]);
                } else {
                    if (marketStatus.equals("2")) {
                        String sql = String.format("delete from %s where %s=? and %s=?",
                                "userstocklocal", "stockcode",
                                "stocktype");
                        instance.database.getDatabase().execSQL(sql, new Object[]{rowTemp[1], rowTemp[0]});

                        sql = String.format(
                                "insert into %s(%s, %s, %s, %s, %s) values(?, ?, ?, ?, ?)",
                                "userstocklocal", "stockcode",
                                "stockname", "stockpyjc",
                                "stocktype", "updatedate");
                        instance.database.getDatabase().execSQL(sql,
                                new Object[]{rowTemp[1], rowTemp[2], rowTemp[3], rowTemp[0],
                                        newUpdateTime});
                        Log.e("Toum", "UpdateStock--UpdateStock:" + (i + 1) + ";" + rowTemp[0] + ";"
                                + rowTemp[1] + ";" + rowTemp[2] + ";" + rowTemp[3]);
                    } else if (marketStatus.equals("3")) {
                        // For example, {"5", "A1", "n", "p", "3"} deletes stock A1 of type 5 and
                        // inserts nothing.
                        String sql = String.format("delete from %s where %s=? and %s=?",
                                "userstocklocal", "stockcode",
                                "stocktype");
                        instance.database.getDatabase().execSQL(sql, new Object[]{rowTemp[1], rowTemp[0]});
                        Log.e("Toum", "UpdateStock--DeleteStock:" + (i + 1) + ";" + rowTemp[0] + ";"
                                + rowTemp[1] + ";" + rowTemp[2] + ";" + rowTemp[3]);
                    }
                }
            }
        }

        // The timing covers only the market and stock phases, in whole seconds, not the date row
        // written before them.
        Log.e("Toum", "UpdateStock---NeedTime:" + (System.currentTimeMillis() - start) / 1000);
        instance.database.getDatabase().setTransactionSuccessful();
        } finally {
            instance.database.getDatabase().endTransaction();
        }
    }
}
