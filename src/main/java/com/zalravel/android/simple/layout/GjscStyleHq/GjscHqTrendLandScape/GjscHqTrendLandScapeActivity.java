/*
 * Hosts the landscape trend page. onCreate measures the display, reads the stock name, code, type
 * and page type from AppUtil parameters, builds a TrendLandScapeLayout2 and issues its first
 * request. onStop cancels the layout's refresh timer and resets the quote pusher, and onRestart
 * starts both again, so the two must stay paired. Any key release, and any exception during setup,
 * ends the activity.
 */
package com.zalravel.android.simple.layout.GjscStyleHq.GjscHqTrendLandScape;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.MainActivity;
import com.zalravel.android.simple.app.ViewGroupBase;
import com.zalravel.android.simple.base.Rect2;
import com.zalravel.android.simple.layout.detail.StockCode;

public class GjscHqTrendLandScapeActivity extends Activity {

	TrendLandScapeLayout2 layout;
	
	
	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the screen on for every broker except id 2700.
		if(AppConfig.config.brokerId != 2700)
	    	getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, 
	    	           WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		try{
			// If AppConfig.activity is not a MainActivity, this cast throws and the catch below
			// finishes the activity.
			ViewGroupBase vg = ((MainActivity)AppConfig.activity).pageLayoutController.pageView;
			
			int nScreenWidth = 0;
			int nScreenHeight = 0;
			Rect rect = new Rect();
			
			// API level 13 and below use the older getWidth and getHeight; later levels read the
			// size through getRectSize.
			if (Build.VERSION.SDK_INT<= 13)
			{
				nScreenWidth = getWindow().getWindowManager().getDefaultDisplay().getWidth();
			    nScreenHeight = getWindow().getWindowManager().getDefaultDisplay().getHeight();
			}
			else
			{
				getWindow().getWindowManager().getDefaultDisplay().getRectSize(rect);
				nScreenWidth = rect.width();
			    nScreenHeight = rect.height();
			}
			Rect2 rt = new Rect2(0, 0, nScreenWidth, nScreenHeight);
			int nPageType = AppUtil.toInt(AppUtil.getParam("PARAM_PUSH_PageType", true));

			layout = new TrendLandScapeLayout2(GjscHqTrendLandScapeActivity.this, vg, this, nPageType, rt, new StockCode(
					AppUtil.getParam("PARAM_STOCKNAME", true),
					AppUtil.getParam("PARAM_STOCKCODE", true),
					AppUtil.toInt(AppUtil.getParam("PARAM_STOCKTYPE", true))));
			layout.createReq(false);
			setContentView(layout);
			
		}catch(Exception e){
			e.printStackTrace();
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		layout = null;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
	    
		// Any released key, not only Back, closes the page and reports the event as handled.
		finish();
		return true;
	}
	
	@Override
	protected void onResume()  
	{
		super.onResume();
		// A new SplashDelayThread is started on every resume.
		SplashDelayThread thread = new SplashDelayThread(this);
		thread.start();
	}
	
	@Override
	protected void onRestart() {
		// The refresh period is the user's hqRefreshTime when the refresh setting is custom,
		// otherwise 3.
		super.onRestart();
		// Starts again the refresh timer and the quote push that onStop dropped.
		layout.StartRefreshTimer(layout, AppConfig.config.refreshSetting.isCustom() ? AppConfig.getInstance().hqRefreshTime : 3);
		AppConfig.getInstance().connectionHelper.getPusher().pushRow(layout, layout.pageParams);
	}

	@Override
    protected void onStop() {
         super.onStop();
		// Stops the refresh timer so no more requests are scheduled while the page is hidden;
		// onRestart starts it again.
		if(layout!=null)	
		{
			layout.CancelRefreshTimer();
		}
		
		// The pusher is reset even when layout is null.
		AppConfig.getInstance().connectionHelper.getPusher().reset();
    }  
	
}
