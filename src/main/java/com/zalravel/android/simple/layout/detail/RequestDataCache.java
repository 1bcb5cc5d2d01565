/*
 * Caches request responses per stock in a local database, reqdata.db, which holds the tables
 * trendReq and techReq. The constructor picks the table from the request type: 1003 selects
 * trendReq and 1004 selects techReq. initDatabase declares both tables with the same seven
 * columns. saveRecord writes the current FormBase stock's error number, extra code, end date, save
 * time and raw response bytes, replacing or updating any existing rows for that stock. loadRecord
 * reads those rows back for the same stock, rebuilds a LinkRequest from each one and replays it
 * through onLinkResponse, with the page given to the constructor as its handler.
 */
package com.zalravel.android.simple.layout.detail;

import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.app.FormBase;
import com.zalravel.android.simple.base.LinkRequest;
import com.zalravel.android.simple.base.PageView;
import com.zalravel.android.simple.database.DbColumn;
import com.zalravel.android.simple.database.TableDatabase;
import com.zalravel.android.simple.tool.Logger;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Vector;

import app.store.DataBundle;

public class RequestDataCache
{
	/**
	 * Page that loadRecord sets as the handler of each replayed request; it stays null when the
	 * no-argument constructor is used.
	 */
	PageView request;
	/**
	 * Leaves request and tableName unset; only save and update take a table name explicitly.
	 */
	public RequestDataCache()
	{
		initDatabase();
	}

	public RequestDataCache(PageView c, int type)
	{
		request = c;
		requestType = type;
		// Types other than 1003 and 1004 leave tableName null.
		switch (type)
		{
		case 1003:
			tableName = trendTable;
			break;
		case 1004:
			tableName = techTable;
			break;
		}
		initDatabase();
	}

	TableDatabase database = null;
	private int requestType;
	private String tableName;

	private String[] columns = null;
	private Map<String, String[]> tableColumns = null;

	public Vector<Vector<DbColumn>> query3(LinkedList<DbColumn> columns,
			String where, String[] params)
	{
		// Returns null when the database is missing or the query throws; callers treat null the
		// same as no rows.
		if (database != null)
		{
			try
			{
				return database
						.query(tableName, columns, where, params, "", "");
			} catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		return null;
	}

	public void initDatabase()
	{
		// The column definitions are "name type" strings shared by both tables.
		columns = new String[] { StockCode + " varchar",
				StockType + " int", errorNo + " int",
				startPos + " int", endDate + " varchar", LastTime + " varchar",
				RecData + " BLOB" };
		tableColumns = new HashMap<String, String[]>();
		tableColumns.put(trendTable, columns);
		tableColumns.put(techTable, columns);
		LinkedList<String> tables = new LinkedList<String>();
		tables.add(trendTable);
		tables.add(techTable);
		database = new TableDatabase(AppConfig.activity, "reqdata.db", 4, tables,
				tableColumns);
	}

	public void save(String tableName, LinkedList<DbColumn> columns)
	{

		if (database != null)
			database.insert(tableName, columns);
	}

	public void update(String tableName, LinkedList<DbColumn> columns,
			String where, String[] params)
	{
		database.update(tableName, columns, where, params);
	}

	public void delete(String where, String[] params)
	{
		if (database != null)
			database.delete(tableName, where, params);
	}

	/**
	 * The row key comes from FormBase.stockCode and FormBase.stockType, not from the stockcode and
	 * stocktype arguments.
	 */
	public boolean saveRecord(LinkRequest request, String stockcode,
			String stocktype) throws Exception
	{
		LinkedList<DbColumn> columns = new LinkedList<DbColumn>();
		// Queries only the id column to find existing rows for the current stock; the id entry is
		// removed again before the full row is built.
		columns.add(new DbColumn(id, 6, 0));
		String[] params = new String[] { FormBase.stockCode,
				FormBase.stockType + "" };
		Vector<Vector<DbColumn>> ar = query3(columns, StockCode	+ "=? and " + StockType+ "=?", params);
		columns.remove(0);
		columns.add(new DbColumn(StockCode, 9, FormBase.stockCode));
		columns.add(new DbColumn(StockType, 6, FormBase.stockType));
		columns.add(new DbColumn(errorNo, 6, request.errorNo));
		columns.add(new DbColumn(startPos, 6, request.extraCode));
		columns.add(new DbColumn(endDate, 9, request.responseData
				.getString("EndDate")));
		columns.add(new DbColumn(LastTime, 9, getNowTime()));
		columns.add(new DbColumn(RecData, 3, request.responseData.toBytes()));
		// A single match is updated in place, several matches are deleted and replaced by one new
		// row, and no match means an insert; for example, two rows for a stock become one.
		if (ar != null && ar.size() > 0)
		{
			if (ar.size() > 1)
			{
				delete(StockCode + "=? and " + StockType
						+ "=?", params);
				save(tableName, columns);
			} else
			{
				update(tableName, columns, StockCode + "=? and "
						+ StockType + "=?", params);
			}
		} else
		{
			save(tableName, columns);
		}

		// Returns true whenever nothing throws.
		return true;
	}

	public String getNowTime()
	{
		// Builds a new formatter on each call; hh is the 12-hour field, so 14:05 is written as
		// 02:05.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
		return format.format(new Date());
	}

	public boolean loadRecord()
	{
		// LastTime is not in this list, so the save time is never read back.
		LinkedList<DbColumn> columns = new LinkedList<DbColumn>();
		columns.add(new DbColumn(StockCode, 9, ""));
		columns.add(new DbColumn(StockType, 6, 0));
		columns.add(new DbColumn(errorNo, 6, 0));
		columns.add(new DbColumn(startPos, 6, 0));
		columns.add(new DbColumn(endDate, 9, ""));
		columns.add(new DbColumn(RecData, 3, new byte[0]));
		String[] params = new String[] { FormBase.stockCode,
				FormBase.stockType + "" };
		Vector<Vector<DbColumn>> ar = query3(columns, StockCode	+ "=? and " + StockType+ "=?", params);
		if (ar != null && ar.size() > 0)
		{
			for (int i = 0; i < ar.size(); i++)
			{
				Vector<DbColumn> record = ar.elementAt(i);
				if (record != null)
				{
					Logger.log("db", "query();size="
							+ ar.size());
					LinkRequest req = new LinkRequest();
					req.silent = false;
					req.retry = true;
					req.pageHandler = request;
					for (int j = 0; j < record.size(); j++)
					{
						DbColumn column = record.elementAt(j);
						// The key columns are skipped because they only repeat the query
						// parameters.
						if (column.name.equals(StockCode)
								|| column.name.equals(StockType))
							;
						else if (column.name.equals(errorNo))
						{
							req.errorNo = column.intValue;
						} else if (column.name.equals(startPos))
						{
							req.extraCode = column.intValue;
						} else if (column.name.equals(endDate))
						{
							// endDate comes back in extraText, although saveRecord took it from
							// the response's EndDate field.
							req.extraText = column.stringValue;
						} else if (column.name.equals(RecData))
						{
							// The bytes stored by toBytes are parsed into a fresh DataBundle.
							req.responseData = new DataBundle();
							req.responseData.parse(column.blobValue);
						}
					}
					try
					{
						// The response callback runs once per row, after all its columns are
						// read, and errors are swallowed so later rows still run.
						req.onLinkResponse((DataBundle) null);
					} catch (Exception e)
					{
					}

				}
			}
		}
		// Returns true even when no row matched.
		return true;
	}
	
	
	private final String trendTable="trendReq",
	techTable="techReq",
	id="id", StockCode="StockCode", StockType="StockType",
	errorNo="errorNo", endDate="endDate", startPos="startPos",
	RecData="RecData", LastTime="LastTime";
}
