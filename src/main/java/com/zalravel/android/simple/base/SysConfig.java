package com.zalravel.android.simple.base;

import android.content.Context;
import android.content.Intent;

/**
 * executeWith takes the same arguments as execute plus a label.
 */
public interface SysConfig {
	public boolean execute(Context context,PageView pageView,int mode,String url,String szRef,int inParam);
	
	public String getLabel(int id);
	
	public int getCode(int id);
	
	public Intent createIntent(PageView pageView,int mode,Object param);
	
	boolean executeWith(Context context, PageView pageView, int mode,
			String url, String szRef, int inParam, String label); 
	
}
