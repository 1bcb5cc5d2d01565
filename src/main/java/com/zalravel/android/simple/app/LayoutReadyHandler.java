/*
 * Finishes page setup on the main thread after PageLayoutController's waiter thread has measured
 * the layout, whatever the message's what value is. It sets up the display with the controller's
 * bounds, loads settings, lays out the page view, drops the waiter reference, and loads system
 * settings and drawables. On first load, for broker ids outside the listed set, it then starts a
 * background welcome-image load.
 */
package com.zalravel.android.simple.app;

import android.os.Handler;
import android.os.Message;

import com.zalravel.android.simple.base.Rect2;

class LayoutReadyHandler extends Handler
{
	final PageLayoutController owner;

	LayoutReadyHandler(PageLayoutController pagelayoutcontroller)
	{
		super();
		owner = pagelayoutcontroller;
	}

	@Override
	public void handleMessage(Message message)
	{
		if (owner.pageView != null)
		{
			owner.app.initDisplay(AppConfig.activity, owner.bounds);
			owner.app.loadSettings();
			// A pageId of zero or less falls back to page 2004 before the page view is laid out.
			if (owner.pageId <= 0)
			{
				owner.pageId = 2004;
			}
			owner.pageView.layoutBounds(new Rect2(0, 0, owner.bounds.getWidth(),
					owner.bounds.getHeight()), owner.pageId);
			owner.loader = null;
			AppConfig.loadSystemSettings();
			// Drawable setup errors are printed and swallowed so setup still ends; title images
			// are built only while titleBarBg is null and never for broker 2900.
			try
			{
				owner.app.initSpinnerDrawables();
				if ((AppConfig.config.brokerId != 2900)
						&& (AppConfig.titleBarBg == null))
				{
					owner.app.buildTitleImages();
				}
			} catch (Exception exception)
			{
				exception.printStackTrace();
			}
			if (owner.firstLoad && AppConfig.config.brokerId != 2700
					&& AppConfig.config.brokerId != 2702
					&& AppConfig.config.brokerId != 1004
					&& AppConfig.config.brokerId != 2300
					&& AppConfig.config.brokerId != 1100
					&& AppConfig.config.brokerId != 4400
					&& AppConfig.config.brokerId != 1502
					&& AppConfig.config.brokerId != 3100
					&& AppConfig.config.brokerId != 1900
					&& AppConfig.config.brokerId != 1600
					&& AppConfig.config.brokerId != 1602
					&& AppConfig.config.brokerId != 2502
					&& AppConfig.config.brokerId != 2500
					&& AppConfig.config.brokerId != 2900
					&& AppConfig.config.brokerId != 2800
					&& AppConfig.config.brokerId != 2000
					&& AppConfig.config.brokerId != 1400
					&& AppConfig.config.brokerId != 2001
					&& AppConfig.config.brokerId != 2100
					&& AppConfig.config.brokerId != 2101
					&& AppConfig.config.brokerId != 4800
					&& AppConfig.config.brokerId != 2303
					&& AppConfig.config.brokerId != 5000)
			{
				if (owner.firstLoad)
				{
					(new Thread(new AfterLoadTask(this))).start();
				}
				// firstLoad is cleared only here, so for the listed brokers it stays true.
				owner.firstLoad = false;
			}
		}
	}
}
