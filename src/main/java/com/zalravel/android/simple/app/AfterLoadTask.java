/*
 * Background job, started once after the first layout by LayoutReadyHandler, that loads the
 * welcome image through AppConfig.
 */
package com.zalravel.android.simple.app;

class AfterLoadTask implements Runnable
{
	final LayoutReadyHandler handler;

	AfterLoadTask(LayoutReadyHandler layoutreadyhandler)
	{
		handler = layoutreadyhandler;
	}

	@Override
	public void run()
	{
		AppConfig.getInstance().loadWelcomeImage();
	}
}
