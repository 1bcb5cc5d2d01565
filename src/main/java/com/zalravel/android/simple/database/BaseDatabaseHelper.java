/*
 * Opens a SQLite database through SQLiteOpenHelper and creates the tables, views and indexes
 * described by a list of names and a name-to-columns map. It also offers typed and string-based
 * reads, deletes and mapping of columns to ContentValues. The constructor opens the database once;
 * if that open runs onUpgrade because the version rose, the file is deleted, replaced by a copy of
 * the raw resource with the same base name, and reopened before the schema statements run. The
 * open database is kept in a field and reopened on demand by getDatabase, and the last query's
 * cursor is kept in a shared field.
 */
package com.zalravel.android.simple.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.tool.Logger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Vector;

public class BaseDatabaseHelper extends SQLiteOpenHelper {
	protected LinkedList<String> tableNames		= null;
	protected Map<String,String[]> tableColumns	= null;
	protected Cursor cursor						= null;
	private SQLiteDatabase database				= null;
	private String	databaseName					= "";
	/**
	 * Set by onUpgrade during the constructor's first open and cleared right after the reopen that
	 * follows the resource copy.
	 */
	private boolean replaceOnOpen					= false;
	
	public BaseDatabaseHelper(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version,LinkedList<String> tableNames,
			Map<String,String[]> tableColumns) {
		super(context, name, factory, version);
		this.databaseName = name;
		if(tableNames != null && tableNames.size()>0){
			setTableNames(tableNames);
		}
		if(tableColumns != null && tableColumns.size()>0){
			setTableColumns(tableColumns);
		}
		// This first open is where SQLiteOpenHelper may call onCreate or onUpgrade; the database
		// field is still null then, so createTable returns early and the tables are built by the
		// explicit onCreate call at the end.
		database = this.getWritableDatabase();
		if(replaceOnOpen){
			close();
			// The helper is closed before the file is deleted; the copy runs only if the delete
			// succeeded, and the database is reopened either way.
			if(AppConfig.activity.deleteDatabase(databaseName)){//删除数据库成功
				//把raw目录下的数据库文件取出来复制到数据库对应目录下
				copyDatabaseFromResource(databaseName);
			}
			database = this.getWritableDatabase();
			replaceOnOpen = false;
		}
		// Runs the schema statements on every construction; existing tables are kept by if not
		// exists, and statement errors are swallowed in createTable.
		onCreate(database);
	}

	/**把资源文件下的数据库文件取出来放到数据库路径里去*/
	public static boolean copyDatabaseFromResource(String dbName){
		boolean bSucess	= false;
		if(AppUtil.isEmpty(dbName))return bSucess;
		// The raw resource is named by the text before the first dot, e.g. "quotes.db" looks up
		// raw resource "quotes" and is written to the app's databases directory as quotes.db.
		String d_name	= dbName.substring(0,dbName.indexOf("."));
		int res_id		= AppUtil.getRawId(AppConfig.activity,d_name);
		if(res_id==0) return bSucess;
		String dbFullName	= "/data/data/"+AppUtil.getAppPackageName()+"/databases/"+dbName;
		File dbPath			= new File("/data/data/"+AppUtil.getAppPackageName()+"/databases/");
		if(!dbPath.exists()){
			dbPath.mkdir();
		}
		FileOutputStream output = null;
		try{
			output = new FileOutputStream(dbFullName);
		}catch(FileNotFoundException e){
			e.printStackTrace();
			return bSucess;
		}
		InputStream input = AppConfig.activity.getResources().openRawResource(res_id);
		byte[] buf = new byte[8192];
		int c	   = 0;
		try{
			// Copies in 8 KB chunks until read returns no more bytes; a read or write error
			// returns false.
			while((c=input.read(buf)) > 0){
				output.write(buf, 0, c);
				output.flush();
			}
		}catch(IOException e){
			return bSucess;
		}
		try{
			input.close();
			output.close();
			bSucess = true;
		}catch(IOException e){
			e.printStackTrace();
		}
		return bSucess;
	}
	
	/**读数据的方法,从cursor里面取出对应命名的字段的数据,类型由colInfo传进来*/
	public DbColumn readColumn(Cursor cursor,DbColumn colInfo){
		// A null cursor or column returns the argument unchanged, and type codes outside 3 to 9
		// leave every value field as it was.
		if(cursor == null || colInfo==null) return colInfo;
		
		// Type codes: 3 blob, 4 double, 5 float, 6 int, 7 long, 8 short, 9 string; writeColumn
		// uses the same codes.
		switch(colInfo.type){
		case 3:
			colInfo.blobValue	= cursor.getBlob(cursor.getColumnIndex(colInfo.name));
			break;
		case 4:
			colInfo.doubleValue	= cursor.getDouble(cursor.getColumnIndex(colInfo.name));
			break;
		case 5:
			colInfo.floatValue	= cursor.getFloat(cursor.getColumnIndex(colInfo.name));
			break;
		case 6:
			colInfo.intValue	= cursor.getInt(cursor.getColumnIndex(colInfo.name));
			break;
		case 7:
			colInfo.longValue	= cursor.getLong(cursor.getColumnIndex(colInfo.name));
			break;
		case 8:
			colInfo.shortValue	= cursor.getShort(cursor.getColumnIndex(colInfo.name));
			break;
		case 9:
			colInfo.stringValue	= cursor.getString(cursor.getColumnIndex(colInfo.name));
			break;
		}
		
		return colInfo;
	}
	
	/**把查询到的数据以Vector形式返回*/
	public Vector queryRows(String table,String[] columns,String selection,
			String[] selectionArgs,String orderBy,String limit){
		if(table == null || table.length()<=0) return  null;
		Vector rows = new Vector();
		SQLiteDatabase database = this.getDatabase();
		if (database != null) {
			try{
				String orderBY = null;
				// An empty order string becomes null so the query runs with no ORDER BY.
				if(AppUtil.isEmpty(orderBy) == false) orderBY	= orderBy;
				cursor	= database.query(table, columns, selection, selectionArgs, null, null,
						orderBY,limit);
				if(cursor != null){
					rows.clear();
					cursor.moveToFirst();
					while(!cursor.isAfterLast()){
						Map row	= new HashMap();
						row.clear();
						for(int i=0;i<columns.length;i++){
							String colName	= columns[i];
							// A qualified name such as "s.code" is looked up and stored under the
							// part after the first dot, "code"; every value is read as a string.
							if(colName.indexOf(".") > 0){
								colName	= colName.substring(colName.indexOf(".")+1);
							}
							row.put(colName, cursor.getString(cursor.getColumnIndex(colName)));
						}
						rows.add(row);
						cursor.moveToNext();
					}
				}
			}catch(Exception e){
				Logger.log("db", "queryRows();" + e);
				// Any failure returns null, while a query with no matching rows returns an empty
				// vector.
				return null;
			}finally{
				if(cursor != null){
					cursor.close();
				}
			}
		}
		return  rows;
	}
	
	public void createTables() {
		if(this.getTableNames()!=null && this.getTableNames().size()>0 && 
				this.getTableColumns()!=null && this.getTableColumns().size()>0){//如果数据表和表字段存在
			for(int i=0;i<this.getTableNames().size();i++){
				String aTable = this.getTableNames().get(i).toString();
				String[] cols = getTableColumns().get(aTable);
				if(cols != null && cols.length > 0){//该表名下有字段存在
					// For a plain table, an id primary key is prepended and the columns are
					// comma-joined, e.g. {"name text","code text"} gives create table if not
					// exists t(id integer primary key,name text,code text).
					String fields = "id integer primary key,";
					boolean isCreateTable = true;//判断当前操作是不是建表
					// A name containing (createview) or (createindex) after its first character
					// marks its columns as whole SQL pieces, joined with no separator and run as
					// one statement.
					if(aTable.indexOf("(createview)") > 0){//创建视图sql
						fields = "";
						isCreateTable = false;
					}else if(aTable.indexOf("(createindex)") > 0){//创建索引sql
						fields = "";
						isCreateTable = false;
					}
					for(int c_i=0;c_i<cols.length;c_i++){
						fields += cols[c_i];
						if(c_i != cols.length-1 && isCreateTable == true){//最后一个字段不加逗号
							fields += ",";
						}
					}
					createTable(database,aTable,fields,isCreateTable);
				}
			}
		}
	}
	
	/**把数据转化为有数据类型的Values行*/
	public void writeColumn(ContentValues values,DbColumn colData){
		if(values == null || colData == null) return;
		
		switch(colData.type){
		case 3:
			values.put(colData.name, colData.blobValue);
			break;
		case 4:
			values.put(colData.name, colData.doubleValue);
			break;
		case 5:
			values.put(colData.name, colData.floatValue);
			break;
		case 6:
			values.put(colData.name, colData.intValue);
			break;
		case 7:
			values.put(colData.name, colData.longValue);
			break;
		// Code 10 stores SQL NULL whatever the value fields hold; unknown codes add nothing.
		case 10:
			values.putNull(colData.name);
			break;
		case 8:
			values.put(colData.name, colData.shortValue);
			break;
		case 9:
			values.put(colData.name, colData.stringValue);
			break;
		}
	}
	
	/**
	 * When isTable is false, fields is run as a whole statement and table is used only for the
	 * empty check. SQL errors are ignored.
	 */
	public void createTable(SQLiteDatabase db,String table,String fields,boolean isTable) {
		if(table					== null || table.length()<=0) return;
		if(fields					== null || fields.length()<=0) return;
		if(db						== null) return;
		String sql					= "";
		try{
			if(!isTable){//表示创建视图,创建索引
				sql		= fields;
				db.execSQL(sql);
			}else{
				sql	= "create table if not exists "+table+"("+fields+")";
				db.execSQL(sql);
			}
		}catch(SQLException e){
		}
	}
	
	/**删除数据*/
	public void delete(String table, String whereClause,String[] whereArgs){
		SQLiteDatabase database	= this.getDatabase();
		if (database != null) {
			int rows				= database.delete(table, whereClause, whereArgs);
			Logger.log("db", "delete();pos=" + rows);
		}
	}
	/**保存用户创建的数据表名*/
	public void setTableNames(LinkedList<String> tableNames) {
		this.tableNames	= tableNames;
	}
	/**保存用户创建的字段*/
	public void setTableColumns(Map<String,String[]> tableColumns) {
		this.tableColumns	= tableColumns;
	}
	public LinkedList<String> getTableNames() {
		return tableNames;
	}
	public Map<String,String[]> getTableColumns() {
		return tableColumns;
	}
	/**获取数据库*/
	public SQLiteDatabase getDatabase(){
		// Reopens the database if it was never opened or was closed, e.g. after
		// TableDatabase.query or update.
		if(database==null || !database.isOpen()){
			database	= this.getWritableDatabase();
		}
		return database;
	}
	/**被执行建表*/
	@Override
	public void onCreate(SQLiteDatabase db) {
		// Ignores db and builds the schema from the stored names and columns through the database
		// field.
		createTables();
	}
	/**数据库版本升级进行重建数据等操作*/
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// On a version increase, the database file is marked to be deleted and replaced by a copy
		// of the raw resource once the constructor's open finishes; onCreate's tables are not
		// rebuilt here.
		if(oldVersion < newVersion && null != AppConfig.activity){
			/**删除原数据库,再把程序资源目录下的db文件拿过来用*/			
			if(!AppUtil.isEmpty(databaseName)){//数据库文件名存在
				replaceOnOpen = true;
			}
		}
	}
}
