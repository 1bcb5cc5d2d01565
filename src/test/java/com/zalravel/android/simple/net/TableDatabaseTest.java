package com.zalravel.android.simple.net;

import static org.junit.Assert.assertEquals;

import app.store.DataBundle;

import com.zalravel.android.simple.AppStart;
import com.zalravel.android.simple.app.FormBase;
import com.zalravel.android.simple.app.MainActivity;
import com.zalravel.android.simple.base.LinkRequest;
import com.zalravel.android.simple.base.PageView;
import com.zalravel.android.simple.database.DbColumn;
import com.zalravel.android.simple.layout.detail.RequestDataCache;

import broker.BrokerServer;

import java.util.LinkedList;
import java.util.Vector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The SQLite helper (TableDatabase over BaseDatabaseHelper) as the trend cache RequestDataCache
 * uses it in the running app: one row per stock, written, rewritten and read back.
 */
@RunWith(RobolectricTestRunner.class)
public class TableDatabaseTest {

    @Test
    public void theTrendCacheKeepsOneRowPerStockWithTheLatestReply() throws Exception {
        BrokerServer broker = AppStart.startBroker();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        PageView page = (PageView) activity.pageLayoutController.pageView.currentView;
        FormBase.stockCode = "600600";
        FormBase.stockType = 4353;

        RequestDataCache cache = new RequestDataCache(page, 1003);
        cache.saveRecord(reply("20261213", 3), "600600", "4353");
        cache.saveRecord(reply("20261214", 7), "600600", "4353");
        FormBase.stockCode = "000001";
        cache.saveRecord(reply("20261201", 1), "000001", "4353");

        LinkedList<DbColumn> columns = new LinkedList<DbColumn>();
        columns.add(new DbColumn("StockCode", 9, ""));
        columns.add(new DbColumn("startPos", 6, 0));
        columns.add(new DbColumn("endDate", 9, ""));
        columns.add(new DbColumn("RecData", 3, new byte[0]));
        Vector<Vector<DbColumn>> rows = new RequestDataCache(page, 1003).query3(columns, "StockType=?",
                new String[] { "4353" });
        assertEquals(2, rows.size());
        StringBuilder seen = new StringBuilder();
        for (Vector<DbColumn> row : rows) {
            DataBundle data = new DataBundle();
            data.parse(row.get(3).blobValue);
            seen.append(row.get(0).stringValue).append(' ').append(row.get(1).intValue).append(' ')
                    .append(row.get(2).stringValue).append(' ').append(data.getString("Grid")).append(';');
        }
        assertEquals("600600 7 20261214 g20261214;000001 1 20261201 g20261201;", seen.toString());
        broker.stop();
    }

    private static LinkRequest reply(String endDate, int start) {
        LinkRequest request = new LinkRequest();
        request.extraCode = start;
        request.responseData = new DataBundle();
        request.responseData.putString("EndDate", endDate);
        request.responseData.putString("Grid", "g" + endDate);
        return request;
    }
}
