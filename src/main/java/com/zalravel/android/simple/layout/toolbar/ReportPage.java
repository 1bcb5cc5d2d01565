/*
 * Sends report request 41040 carrying the current page title, then moves straight to the page
 * given by MainActivity.pageMode. setData fills the request through buildParams, while getData and
 * setTitle do nothing.
 */
package com.zalravel.android.simple.layout.toolbar;

import android.app.Activity;
import android.view.View;

import com.zalravel.android.simple.app.MainActivity;
import com.zalravel.android.simple.app.PageLayout;
import com.zalravel.android.simple.base.LinkRequest;
import com.zalravel.android.simple.base.Rect2;
import com.zalravel.android.simple.tool.Logger;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ReportPage extends PageLayout
{

	/**
	 * Set from the page title at construction and again in each createReq, where it is cut to at
	 * most 1000 characters.
	 */
	String fillParams = record.getPageTitle();
	
	public ReportPage(Activity parentActivity, View parentView, int nType, Rect2 rect)
	{
		super(parentActivity, parentView, rect, nType, false);
		setTitle();
		
	}
	
	@Override
	public void setTitle()
	{
	}
	
	@Override
	public synchronized void getData(LinkRequest req) throws Exception
	{

		
	}
	
	public byte[] buildParams(LinkRequest p)throws Exception
	{
		try
		{
			
			p.startRequest();
			p.addParam("Version", record.accountType2);
			p.addParam("Grid", fillParams);
			p.addParam("ImageUrl", "");
			
			Date d = new Date();
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			// The date is the current local time as year-month-day hours:minutes:seconds.
			p.addParam("date", dateFormat.format(d));
			
		}
		catch(Exception e)
		{
			// Failures while adding fields are logged and not rethrown.
			Logger.log("error",Logger.getStackTrace(e));
		}
		return null;
	}
		
	@Override
	public byte[] setData(LinkRequest req) throws Exception
	{
		return buildParams(req);
	}

		
	@Override
	public void createReq(boolean isAutoFresh)
	{
	
		fillParams = record.getPageTitle();
		if(fillParams.length()>1000)
		{
			fillParams = fillParams.substring(0,1000);
		}
		LinkRequest req = new LinkRequest(41040,0,this);
		if (req != null)
		{
			req.silent = isAutoFresh;
			req.finishRequest();
		}
		// The page change follows at once, without waiting for any reply.
		ChangePage(MainActivity.pageMode,false);
		
	}
	
}
