/*
 * Static text and resource helpers. GetMapValue breaks a response into GRID blocks and key=value
 * lines, using split for both. castToDip converts dip to pixels from a density read once from the
 * first non-null context and cached in a static field. The remaining methods read asset bytes,
 * look up resource ids by name, or parse ints with a fallback value.
 */
package com.zalravel.android.simple.tool.web;

import android.content.Context;
import android.util.Log;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Map;

public class TztDealSystemView 
{
	/**
	 * 0 means not yet read; castToDip fills it once and reuses it.
	 */
	private static int _nDensityDpi = 0;
	
	/**
	 * Defaults to "\r\n" line breaks and upper-cased keys.
	 */
	public static void GetMapValue(String strData, Map<String, String[]> grids, Map<String, String> values){
		GetMapValue(strData, grids, values, "\r\n", true);		
	}

	/**
	 * Pulls each <GRID...>...</GRID...> block into grids, keyed by its tag text, as lines split
	 * on divide. The text outside the blocks is read as key=value lines into values. Both maps
	 * are cleared first, and either one may be null.
	 */
	public static void GetMapValue(String strData, Map<String, String[]> grids, Map<String, String> values, String divide, boolean bConfUpper) {
		// Example: "A=1\r\n<GRID0>x\r\ny</GRID0>B=2" yields grids {GRID0: [x, y]} and values {A:
		// 1, B: 2}.
		int startPos = 0, tmpPos = strData.indexOf("<GRID");
		
		int endPos = -1;
		String tmpStr = "";
		LinkedList<String> lsCResult = new LinkedList<String>();
		if (grids != null)
			grids.clear();
		if (values != null)
			values.clear();
		
		//先轮循取出所有的grid数据
		int lens = strData.length();
		while(startPos < lens)
		{
		    // When no later "<GRID" exists, endPos keeps its old value, which lies before
		    // startPos, so the next test stores the remaining text and ends the loop.
		    if(tmpPos >= 0)
		    	endPos = strData.indexOf(">", tmpPos);
		    
		    if(endPos < startPos)
		    {
		        lsCResult.add(strData.substring(startPos));
		        break;
		    }

		    // Text before the block is kept for key=value parsing.
		    if(tmpPos > startPos)
		    	lsCResult.add(strData.substring(startPos, tmpPos));

		    String strLabel = strData.substring(tmpPos+1, endPos);
		    // The closing tag must repeat the exact label; if it is absent, everything from
		    // startPos, including the unclosed block, is treated as plain text.
		    int tmpPos2 = strData.indexOf("</" + strLabel + ">", endPos);
		    if(tmpPos2 < startPos)
		    {
		        lsCResult.add(strData.substring(startPos));
		        break;
		    }
		    
		    if (grids != null)
		    	grids.put(strLabel, (strData.substring(tmpPos+strLabel.length()+2, tmpPos2)).split(divide));
		
		    // Moves past "</" + label + ">", which is the label length plus 3 characters.
		    startPos = strLabel.length() + tmpPos2 + 3; 
			tmpPos = strData.indexOf("<GRID", startPos);
		}
	
		if(values != null)
		{
			for(int i = 0; i < lsCResult.size(); i ++)
			{
				String[] str = split(lsCResult.get(i), divide);
				for(int j = 0; j < str.length; j ++)
				{
					tmpStr = str[j];
					tmpPos = tmpStr.indexOf("=");
					int len = tmpStr.length();
					// Lines with no "=" or starting with "=" are skipped. Only the first "="
					// splits, so the value may contain more. A repeated key keeps its last value.
					if(tmpPos > 0 && tmpPos < len)
					{
						if(bConfUpper)
							values.put(tmpStr.substring(0, tmpPos).toUpperCase(), tmpStr.substring(tmpPos + 1));
						else
							values.put(tmpStr.substring(0, tmpPos), tmpStr.substring(tmpPos + 1));
					}
				}
			}
		}
	}
	
	public static int castToDip(Context context, int dis)	
	{
		// A null context before the density is known returns dis unchanged and caches nothing.
		if(_nDensityDpi <= 0)
		{
			if(context == null) return dis;			
			_nDensityDpi = context.getApplicationContext().getResources().getDisplayMetrics().densityDpi;
		}
		// For example, 240 dpi and 10 give 15; integer division truncates.
		return _nDensityDpi*dis/160;
	}	

	/**
	 * Sizes the buffer from available() and reads once; any exception is printed and gives null.
	 */
	public static byte[] getAssetsBytes(Context context, String fileName) {		
        byte[] data = null;
        try
        {
        	InputStream input = context.getAssets().open(fileName);
        	if(input != null)
        	{
        		data = new byte[input.available()];
        		input.read(data);
        		input.close();
        		return data;
        	}
        }
        catch (Exception ex)
        {
            System.out.println(Log.getStackTraceString(ex));
        }
        return null;
    }
	
	public static int getDrawabelID(Context context, String strName) {
		// These lookups return 0 for a null context, and getIdentifier also returns 0 when no
		// resource has that name.
		if(context == null) return 0;
		return context.getResources().getIdentifier(strName, "drawable",  context.getPackageName());
	}
	
	public static int getLayoutID(Context context, String strName) {
		if(context == null) return 0;
		return context.getResources().getIdentifier(strName, "layout",  context.getPackageName());
	}
	
	public static int getRawID(Context context, String strName) {
		if(context == null) return 0;
		return context.getResources().getIdentifier(strName, "raw", context.getPackageName());
	}
	
	public static int getStringID(Context context, String strName) {
		if(context == null) return 0;
		return context.getResources().getIdentifier(strName, "string", context.getPackageName());
	}
	
	public static int getStyleID(Context context, String strName) {
		if(context == null) return 0;
		return context.getResources().getIdentifier(strName, "style", context.getPackageName());
	}
	
	public static int getViewID(Context context,String strName)
	{
		if(context == null) return 0;
		return context.getResources().getIdentifier(strName, "id", context.getPackageName());
	}
	
	public static int parseInt(String str)
	{
		// A null or non-numeric string gives -1, which matches a real "-1" input.
		int result = -1;
		try{
			result = Integer.parseInt(str);
		}
		catch (Exception e) {}
		return result;
	}
	
	public static int parseInt(String str, int def)
	{
		int result = def;
		try{
			result = Integer.parseInt(str);
		}
		catch (Exception e) {}
		return result;
	}
	
	/**
	 * Appends to lsResult. For example, "a,,b," with "," gives [a, "", b]: empty middle pieces are
	 * kept, and a trailing separator adds nothing.
	 */
	public static void split(String strSource, String separator, ArrayList<String> lsResult)
	{	
		if(lsResult == null)
			lsResult = new ArrayList<String>();
		int strPos = 0, tmpPos = 0;
    	tmpPos = strSource.indexOf(separator);
    	while(strPos < strSource.length() && tmpPos != -1)
    	{
    		lsResult.add(strSource.substring(strPos, tmpPos));
    		strPos = separator.length() + tmpPos;
    		tmpPos = strSource.indexOf(separator, strPos);
    	}
    	if(strPos < strSource.length())
    	{
    		lsResult.add(strSource.substring(strPos));
    	}
	}

	public static String[] split(String str, String separator)
	{
		// A null or empty string gives null rather than an empty array.
		if(str != null && str.length() > 0)
		{
			ArrayList<String> lsResult = new ArrayList<String>();
			split(str, separator, lsResult);
			String[] result = new String[lsResult.size()];
	    	for(int i = 0; i < lsResult.size(); i ++)
	    	{
	    		result[i] = lsResult.get(i);
	    	}
	    	return result;
		}
		return null;
	}
}
