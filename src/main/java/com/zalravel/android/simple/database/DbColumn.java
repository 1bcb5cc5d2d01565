/*
 * Holds one column's name, a type code and one value field per type; the code picks which field
 * BaseDatabaseHelper reads or writes.
 */
package com.zalravel.android.simple.database;

import com.zalravel.android.simple.tool.Logger;

public class DbColumn {
	public String name			= "";
	public String stringValue;
	public int intValue			= 0;
	public short shortValue		= 0;
	public long longValue		= 0;
	public float floatValue		= 0;
	public double doubleValue	= 0;
	public byte[] blobValue		= null;
	public int type				= -1;
	
	public DbColumn(String name,int type) {
		this.name	= name;
		this.type	= type;
	}
	
	public DbColumn(String name,int type,int value) {
		this(name, type);
		this.intValue	= value;
		Logger.debug("DataStruct", name+"="+value);
	}
	
	/**
	 * Null strings and byte arrays are stored as empty values, and each value constructor logs the
	 * name with the value or the blob length.
	 */
	public DbColumn(String name,int type,String value) {
		this(name,type);
		if(value == null)value="";
		this.stringValue	= value;
		Logger.debug("DataStruct", name+"="+value);
	}
	
	public DbColumn(String name,int type,byte[] value) {
		this(name,type);
		if(value == null)value=new byte[0];
		this.blobValue	= value;
		Logger.debug("DataStruct", name+"="+value.length);
	}
}
