/*
 * When run, sets the owner's title, the title index from mode and the subtitle text, skipping
 * everything while titleView is null; updateTitle hands it to runOnUiThread.
 */
package com.zalravel.android.simple.config.hxscgenuiphone;

class TitleSetRunnable implements Runnable{
	final TrendView owner;
	final String title;
	final int mode;
	final String text;
	TitleSetRunnable (TrendView trendView, String title, int mode, String text){
		owner = trendView;
		this.title = title;
		this.mode = mode;
		this.text = text;
	};

	public void run()
	{
		if(owner.titleView != null)
		{
			owner.titleView.setText(title);
			owner.setTitleIndex(mode);
			owner.subTitleView.setText(text);
		}
	}
}
