/*
 * Adds typed query, insert and update over BaseDatabaseHelper, with columns given as lists of
 * DbColumn whose type codes choose how each value is read or written. Query and update close the
 * database when done, while insert leaves it open; later calls open it again through
 * getWritableDatabase.
 */
package com.zalravel.android.simple.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.tool.Logger;

import java.util.LinkedList;
import java.util.Map;
import java.util.Vector;

public class TableDatabase extends BaseDatabaseHelper {

	public TableDatabase(Context context, String name, int version,
			LinkedList<String> tableNames, Map<String, String[]> tableColumns) {
		this(context, name, null, version, tableNames, tableColumns);
	}
	
	public TableDatabase(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version, LinkedList<String> tableNames,
			Map<String, String[]> tableColumns) {
		super(context, name, factory, version, tableNames, tableColumns);
	}
	
	public Vector<Vector<DbColumn>> query(String table,LinkedList<DbColumn> columns,String selection,
			String[] selectionArgs,String orderBy,String limit) {
		if(table == null || table.length()<=0) return  null;
		if(columns == null || columns.size() <=0) return  null;
		Vector<Vector<DbColumn>> retVector	= new Vector<Vector<DbColumn>>();	
		SQLiteDatabase database			= this.getWritableDatabase();
		if (database != null) {
			Vector<DbColumn> row		= null;
			// A non-empty order column is sorted ascending, e.g. "time" becomes "time asc"; an
			// empty one stays an empty string.
			orderBy	= AppUtil.isEmpty(orderBy)?"":orderBy+" asc";
			try {
				String[] colNames		= new String[columns.size()];
				for (int i = 0; i < columns.size(); i++) {
					colNames[i]			= columns.get(i).name;
				}
				cursor	= database.query(table, colNames, selection, selectionArgs, null, null,
						orderBy,limit);
				// Each row gets its own vector and its own DbColumn objects.
				if (null != cursor) {
					cursor.moveToFirst();
					while (!cursor.isAfterLast()) {
						row		= new Vector<DbColumn>();
						for (int i = 0; i < colNames.length; i++) {//读每一列的数据
							// Column order in each row matches the requested list, and each value
							// is read with that column's type code.
							row.add(readColumn(cursor,new DbColumn(colNames[i], columns.get(i).type)));
						}
						retVector.add(row);
						cursor.moveToNext();
					}
				}
			} catch (Exception e) {
				// Errors are logged, and the rows read before the failure are still returned.
				Logger.log("error", Logger.stackTrace(e));
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
			database.close();
		}
		return  retVector;
	}
	
	public void insert(String table,LinkedList<DbColumn> columns){
		if(table == null || table.length()<=0) return;
		if(columns == null || columns.size() <=0) return;
		SQLiteDatabase database = this.getWritableDatabase();
		if (database != null) {
			int size		= columns.size();
			ContentValues values	= new ContentValues();
			for (int i = 0; i < size; i++) {
				super.writeColumn(values, columns.get(i));
			}
			try {
				// id is passed as the null-column hack, so a values set with no columns still
				// inserts a row; insert errors are printed and not rethrown.
				long seq	= database.insertOrThrow(table, "id", values);
				Logger.log("db", "insert();pos=" + seq);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}
	
	public void update(String table,LinkedList<DbColumn> columns,String whereClause,
			String[] whereArgs){
		if(table == null || table.length()<=0) return;
		if(columns == null || columns.size() <=0) return;
		// An update needs a where clause and at least one argument, so an update of the whole
		// table without arguments is refused.
		if(whereClause == null || whereClause.length() <=0) return;
		if(whereArgs == null || whereArgs.length <=0) return;
		SQLiteDatabase database	= this.getWritableDatabase();
		if (database != null) {
			int size			= columns.size();
			ContentValues values= new ContentValues();
			for (int i = 0; i < size; i++) {
				super.writeColumn(values, columns.get(i));
			}
			// The number of changed rows is only logged, not returned.
			int rows			= database.update(table, values, whereClause, whereArgs);
			Logger.log("db", "update();rows=" + rows);
			database.close();
		}
	}
}
