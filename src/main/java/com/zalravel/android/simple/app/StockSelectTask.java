/*
 * Runnable that clears the form's code info, shows stock dialog 952 with the given items under a
 * fixed title, then calls the form's resetDialog.
 */
package com.zalravel.android.simple.app;

import com.zalravel.android.simple.base.StockDialog;

class StockSelectTask
	implements Runnable
{
	final AppConfig owner;
	final PageLayout form;
	final String items[];

	StockSelectTask(AppConfig appconfig, PageLayout pagelayout, String stockItems[])
	{
		owner = appconfig; 
		form = pagelayout;
		items = stockItems;
	}

	@Override
	public   void run()
	{
		form.ClearCodeInfo();
		new StockDialog(AppConfig.activity, form, 952, "\u9009\u62E9\u80A1\u7968", items);
		form.resetDialog();
	}

}
