/*
 * Keeps a local SQLite list of stocks and markets in reqdata.db and answers text searches over it.
 * The constructor copies a bundled raw database when no usable file exists, then initTables
 * describes the tables, the queryview join and two indexes to TableDatabase, which every other
 * method reaches through the shared database field. saveStockData loads a full list only when no
 * update date is stored yet, while updateStockData applies changes; both leave the writes to a
 * background task and then pass the new date to requestStockData. queryStocks turns the
 * searchStocks cursor into de-duplicated ListItems that carry add or delete icons.
 */
package com.zalravel.android.simple.layout.detail;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.base.FileLoader;
import com.zalravel.android.simple.base.ListItem;
import com.zalravel.android.simple.database.TableDatabase;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StockCache {

    /**
     * The folder holding reqdata.db, with a trailing slash. It is computed when the class loads,
     * so AppConfig.getApplication() must already return the application by then.
     */
    public static final String dbDir = AppConfig.getApplication().getDatabasePath("reqdata.db").getParent() + "/";
    protected AppConfig app;

    /**
     * Package-private so that StockInsertTask and StockUpdateTask can run their SQL on it. The
     * search paths call initTables again whenever it is null.
     */
    TableDatabase database;

    private final String colStockType = "stocktype";
    private final String colStockCode = "stockcode";
    private final String colStockName = "stockname";
    private final String colStockPyjc = "stockpyjc";
    private final String colUpdateDate = "updatedate";
    private final String colMarketType = "markettype";
    private final String colMarketId = "marketid";
    private final String colMarketStatus = "marketstatus";

    private final String queryStockCode = "stockcode";
    private final String queryStockName = "stockname";
    private final String queryStockPyjc = "stockpyjc";
    private final String queryMarketType = "markettype";
    private final String queryMarketId = "marketid";

    private final String tableUserStock = "userstocklocal";
    private final String tableMarketList = "marketlist";
    private final String tableStockUpdate = "stockupdata";
    private final String tableQueryView = "queryview";

    /**
     * The last update date found by loadUpdateDate, or empty when none is stored.
     */
    private String curDate = "";

    public StockCache(AppConfig context) {

        curDate = "";

        this.app = context;

        // After this check presaveVersion always holds this constant.
        if (!"[20161101]001".equals(context.presaveVersion)) {
            context.presaveVersion = "[20161101]001";
        }

        // The copy happens before initTables, so the file is in place when TableDatabase is built
        // on the same name.
        if (!databaseExists("reqdata.db")) {
            copyDatabaseFromRaw("reqdata.db");
        }

        initTables();
    }

    /**
     * An item matches only when code, name and market type are all equal, found by scanning the
     * whole list. A null or empty list, or a null item, gives false. Items built by queryStocks
     * never have null fields.
     */
    private boolean containsItem(ListItem item, LinkedList<ListItem> listRet) {
        boolean result = false;
        if (listRet != null && listRet.size() > 0 && item != null) {
            int i = 0;
            for (i = 0; i < listRet.size(); i++) {
                ListItem oldTemp = listRet.get(i);
                String oldCode = oldTemp.code;
                String oldName = oldTemp.name;
                String oldMarketType = oldTemp.marketType;

                String newCode = item.code;
                String newName = item.name;
                String newMarketType = item.marketType;

                if (oldCode.equals(newCode) && oldName.equals(newName) && oldMarketType.equals(newMarketType)) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Opening the file read-only tests whether it is a usable database. When opening throws
     * SQLException, the answer falls back to whether the file exists, so an unreadable file still
     * counts as present and the constructor does not copy over it. An empty name gives false.
     */
    public static boolean databaseExists(String name) {
        if (AppUtil.isEmpty(name)) {
            return false;
        }

        boolean bRet = true;

        String dir = dbDir + name;

        SQLiteDatabase conn = null;

        try {
            conn = SQLiteDatabase.openDatabase(dir, null, SQLiteDatabase.OPEN_READONLY);
        } catch (SQLException ex) {
            File file = new File(dir);
            if (file.exists()) {
                bRet = true;
            } else {
                bRet = false;
            }
            return bRet;
        }

        if (conn != null) {
            conn.close();
        }

        bRet = conn != null;

        return bRet;
    }

    // Copies the bundled raw database into the app's databases folder.
    public static boolean copyDatabaseFromRaw(String name) {
        if (AppUtil.isEmpty(name)) {
            return false;
        }

        // The raw resource name is the part before the first dot, so "reqdata.db" looks up
        // "reqdata". A name without a dot makes substring throw, and a resource id of 0 means no
        // resource was found.
        String rawName = name.substring(0, name.indexOf("."));
        int id = AppUtil.getRawId(AppConfig.activity, rawName);
        if (id == 0) {
            return false;
        }

        String sFileName = dbDir + name;

        File dir = new File(dbDir);

        if (!dir.exists()) {
            dir.mkdir();
        }

        FileOutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(sFileName);
        } catch (FileNotFoundException ex) {
            ex.printStackTrace();
            return false;
        }

        InputStream inputStream = AppConfig.getApplication().getResources().openRawResource(id);

        byte[] buffer = new byte[8 * 1024];
        int number = 0;
        try {
            // Copies in 8 KB chunks until read returns -1 at the end of the stream. A failed read
            // or write returns false.
            while ((number = inputStream.read(buffer)) > 0) {
                outputStream.write(buffer, 0, number);
                outputStream.flush();
            }
        } catch (java.io.IOException ex) {
            return false;
        }

        boolean bRet = true;
        try {
            if (inputStream != null) {
                inputStream.close();
                inputStream = null;
            }
            if (outputStream != null) {
                outputStream.close();
                outputStream = null;
            }
        } catch (java.io.IOException ex) {
            ex.printStackTrace();
            bRet = false;
        }

        return bRet;
    }

    /**
     * Returns -1 for a null cursor or a missing column, as getColumnIndex does. The name matches
     * the select list in searchStocks, and the name and market type helpers below work the same
     * way.
     */
    public int getStockCodeColumn(Cursor cursor) {
        int iColumn = -1;
        if (cursor == null) {
            return iColumn;
        }
        iColumn = cursor.getColumnIndex(queryStockCode);
        return iColumn;
    }

    /**
     * An empty key gives an empty list. count caps the rows fetched, and the result can be shorter
     * once skipped rows and duplicates are dropped. The cursor is closed before returning.
     */
    public LinkedList<ListItem> queryStocks(String key, int count) {
        final LinkedList<ListItem> listRet = new LinkedList<>();
        listRet.clear();

        if (AppUtil.isEmpty(key)) {
            return listRet;
        }

        ListItem temp = null;
        StockCode stock = null;

        if (database == null) {
            initTables();
        }

        int rowCount = 0;
        Cursor cursor = searchStocks(key, count);
        if (cursor != null) {
            int iCodeCol = getStockCodeColumn(cursor);
            int iNameCol = getStockNameColumn(cursor);
            int iMarketCol = getMarketTypeColumn(cursor);

            cursor.moveToFirst();

            rowCount = cursor.getCount();

            for (int i = 0; i < rowCount; i++) {
                cursor.moveToPosition(i);

                temp = new ListItem();

                String sCode = cursor.getString(iCodeCol);
                temp.code = sCode != null ? sCode : "";

                String sName = cursor.getString(iNameCol);
                temp.name = sName != null ? sName : "";

                String sMarketType = cursor.getString(iMarketCol);
                // Null columns become "" for code and name and "0" for market type, so only a
                // stored empty market type reaches the skip branch below.
                temp.type = temp.marketType = sMarketType != null ? sMarketType : "0";

                if (AppUtil.isEmpty(temp.marketType)) {
                    cursor.moveToNext();
                } else {
                    stock = new StockCode(temp.name, temp.code, temp.marketType);
                    if (!containsItem(temp, listRet)) {
                        // Symbols of at most 2 characters get no icon. Longer ones get the add
                        // icon when app.isEntryValid rejects the stock, and the delete icon when
                        // it accepts it.
                        boolean bToStock = !this.app.isEntryValid(stock);
                        if (stock.symbol.length() <= 2) {
                            temp.iconResId = 0;
                        } else {
                            if (bToStock) {
                                temp.iconResId = AppUtil.getDrawableId(AppConfig.getApplication(), "tzt_padqueryaddstock");
                            } else {
                                temp.iconResId = AppUtil.getDrawableId(AppConfig.getApplication(), "tzt_padquerydelstock");
                            }
                        }
                        listRet.add(temp);
                    }
                }
            }

            if (cursor != null) {
                cursor.close();
            }
        }

        return listRet;
    }

    /**
     * Keys for plain tables map to column definitions, and keys ending in "(createview)" or
     * "(createindex)" map to one complete SQL statement. The builder list names the tables ahead
     * of the view and the indexes built on them, and the whole set goes to TableDatabase with
     * version 4.
     */
    public void initTables() {
        String[] cols = {colUpdateDate + " varchar"};
        Map<String, String[]> tableColumns = new HashMap<String, String[]>();
        tableColumns.put("stockupdata", cols);

        String[] cols2 = {
                colStockType + " varchar",
                colStockCode + " varchar",
                colStockName + " varchar",
                colStockPyjc + " varchar",
                colUpdateDate + " varchar"};
        tableColumns.put("userstocklocal", cols2);

        String[] cols3 = {
                colMarketType + " integer",
                colMarketId + " integer",
                colMarketStatus + " integer"
        };
        tableColumns.put("marketlist", cols3);

        // queryview joins each userstocklocal row to the marketlist row whose markettype equals
        // its stocktype. A stock with no matching market gets null joined columns and fails
        // b.markettype > 0, so only stocks of a known market with a positive type can be searched.
        String[] cols4 = { String.format("create view if not exists %s as " + "select b.%s, " +
                        "a.%s ," + "a.%s, " + "a.%s, " + "b.%s FROM %s as a left outer join %s as b " +
                        "on a.%s = b.%s WHERE b.%s > 0",
                tableQueryView, colMarketType, colStockCode, colStockName, colStockPyjc,
                colMarketId, tableUserStock, tableMarketList, colStockType, colMarketType,
                colMarketType) };
        tableColumns.put("queryview" + "(createview)", cols4);

        String[] cols5 = {String.format("create index if not exists %s on %s(%s)",
                tableUserStock + "index", tableUserStock, colStockCode + "," + colStockName + "," + colStockPyjc)};
        tableColumns.put(tableUserStock + "index" + "(createindex)", cols5);

        String[] cols6 = {String.format("create index if not exists %s on %s(%s)",
                tableMarketList + "index", tableMarketList, colMarketType)};
        tableColumns.put(tableMarketList + "index" + "(createindex)", cols6);

        LinkedList<String> builder = new LinkedList<String>();
        builder.add("stockupdata");
        builder.add(tableUserStock);
        builder.add(tableMarketList);
        builder.add("queryview" + "(createview)");
        builder.add(tableUserStock + "index" + "(createindex)");
        builder.add(tableMarketList + "index" + "(createindex)");
        database = new TableDatabase(AppConfig.getApplication(), "reqdata.db", 4, builder, tableColumns);
    }

    /**
     * An empty updateTime does nothing. Otherwise the value is written through a FileLoader that
     * is then closed, and any exception is dropped.
     */
    public void requestStockData(String updateTime) {
        if (AppUtil.isEmpty(updateTime)) {
            return;
        }

        FileLoader loader = new FileLoader(40, true);
        try {
            if (loader != null && !AppUtil.isEmpty(updateTime)) {
                loader.write(updateTime);
            }

            loader.close();
        } catch (Exception e) {
        }
    }

    /**
     * A full load runs only when loadUpdateDate finds no stored date and stockArray has rows.
     * StockInsertTask runs on a new single-thread executor, so this method returns, and
     * requestStockData runs, before the insert finishes.
     */
    public void saveStockData(String[][] stockArray, String[][] marketArray, String lastUpdateTime) {
        if (loadUpdateDate()) {
            return;
        }

        if (stockArray == null || stockArray.length <= 0) {
            return;
        }

        final String newUpdateTime = lastUpdateTime;
        final String[][] arrayStock = stockArray;
        final String[][] arrayMarket = marketArray;

        ExecutorService executor = Executors.newSingleThreadExecutor();
        Runnable runnableT = new StockInsertTask(this, newUpdateTime, arrayStock, arrayMarket);

        executor.execute(runnableT);

        requestStockData(newUpdateTime);
    }

    public int getStockNameColumn(Cursor cursor) {
        int iColumn = -1;
        if (cursor == null) {
            return iColumn;
        }
        iColumn = cursor.getColumnIndex(queryStockName);
        return iColumn;
    }

    /**
     * Matches the key anywhere in stockcode, stockname or stockpyjc: key "60" binds "%60%" three
     * times, and count is bound as text for LIMIT. Rows come in ascending marketid order, and
     * aliasing marketid as _id gives the cursor the _id column that Android's CursorAdapter
     * expects. An empty key returns null, and the caller must close the cursor.
     */
    public Cursor searchStocks(String key, int count) {
        Cursor cursor = null;

        if (AppUtil.isEmpty(key)) {
            return cursor;
        }

        if (database == null) {
            initTables();
        }

        String sql = String.format("select %s, %s, %s, %s as _id from %s where %s like ? " +
                        "or %s like ? " + "or %s like ? " + "order by %s ASC limit ?", queryStockCode,
                queryStockName, queryMarketType, queryMarketId, tableQueryView, queryStockCode,
                queryStockName, queryStockPyjc, queryMarketId);
        Log.e("Toum", sql);
        String p1 = "%" + key + "%";
        String p2 = "%" + key + "%";
        String p3 = "%" + key + "%";
        String p4 = "" + count;

        String[] params = {p1, p2, p3, p4};

        SQLiteDatabase conn = database.getDatabase();
        cursor = conn.rawQuery(sql, params);

        return cursor;
    }

    /**
     * Before the task starts, userstocklocal rows dated with the current stored date (or "" when
     * none is stored) are re-dated to lastUpdateTime on the caller's thread. StockUpdateTask then
     * applies marketArray and stockArray on its own executor thread.
     */
    public void updateStockData(String[][] stockArray, String[][] marketArray, String lastUpdateTime) {
        if (stockArray == null || stockArray.length <= 0) {
            return;
        }

        String hql_update = String
                .format("update %s set %s=? where %s=?", tableUserStock, colUpdateDate, colUpdateDate);
        database.getDatabase().execSQL(hql_update, new Object[]{lastUpdateTime, getUpdateDate()});

        ExecutorService executor = Executors.newSingleThreadExecutor();
        Runnable runnableT = new StockUpdateTask(this, lastUpdateTime, marketArray, stockArray);
        executor.execute(runnableT);

        requestStockData(lastUpdateTime);
    }

    /**
     * Tries stockupdata first and drops any query error. When that gives no rows, it reads the
     * dates of userstocklocal rows with id above "1". The last row returned wins. If that row has
     * no date, curDate keeps its old value, which is why getUpdateDate clears it first.
     */
    public boolean loadUpdateDate() {
        Vector<Map<String, String>> vec = null;

        try {
            String[] ale = new String[]{colUpdateDate};
            vec = database.queryRows(tableStockUpdate, ale, null, null, null, null);
        } catch (Exception e) {
        }

        if (vec != null && vec.size() > 0) {
        } else {
            String[] ale = new String[]{colUpdateDate};
            vec = database.queryRows(tableUserStock, ale, "id>?", new String[]{"1"}, null, null);
            if (vec != null && vec.size() > 0) {
            } else {
                return false;
            }
        }

        Map<String, String> data = null;
        if (vec.size() > 0) {
            data = vec.get(vec.size() - 1);
            if (data != null && data.get(colUpdateDate) != null) {
                curDate = data.get(colUpdateDate);
            }
        }

        // An empty date counts as none and leaves curDate empty.
        if (AppUtil.isEmpty(curDate)) {
            curDate = "";
            return false;
        } else {
            Log.e("Toum", "m_sCurDate=" + curDate);
        }
        return true;
    }

    public int getMarketTypeColumn(Cursor cursor) {
        int iColumn = -1;
        if (cursor == null) {
            return iColumn;
        }
        iColumn = cursor.getColumnIndex(queryMarketType);
        return iColumn;
    }

    /**
     * Clearing curDate before loading means a value left by an earlier call is never returned; the
     * result is "" when no date is stored.
     */
    public String getUpdateDate() {
        curDate = "";
        if (!loadUpdateDate()) {
            return "";
        } else {
            if (curDate == null) {
                curDate = "";
            }
            return curDate;
        }
    }
}
