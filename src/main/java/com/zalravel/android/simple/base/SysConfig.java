package com.zalravel.android.simple.base;

import android.content.Context;
import android.content.Intent;

/**
 * The 7-argument showDialog takes the same arguments as the 6-argument one plus a label.
 */
public interface SysConfig {
	public boolean showDialog(Context context,PageView pageView,int mode,String url,String szRef,int inParam);
	
	public String getLabel(int id);
	
	public int getCode(int id);
	
	public Intent createIntent(PageView pageView,int mode,Object param);
	
	boolean showDialog(Context context, PageView pageView, int mode,
			String url, String szRef, int inParam, String label); 
	
}
