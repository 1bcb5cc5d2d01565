/*
 * Runs in the background, sleeps about two seconds and then clears the shared AppConfig busy flag,
 * even if the sleep is interrupted early.
 */
package com.zalravel.android.simple.layout.GjscStyleHq.GjscHqTrendLandScape;

import com.zalravel.android.simple.app.AppConfig;

class SplashDelayThread extends Thread
{
	final GjscHqTrendLandScapeActivity	activity;
	SplashDelayThread(GjscHqTrendLandScapeActivity info)
	{
		super();
		activity = info;
	}
	@Override
	public void run()
	{
		try
		{
			sleep(2000);
		}
		catch (InterruptedException ex)
		{
		}
		AppConfig.getInstance().busy = false;
	}
}
