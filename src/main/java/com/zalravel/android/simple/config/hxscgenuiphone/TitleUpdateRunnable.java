/*
 * When run, sets the owner's title and title index and then its subtitle, doing nothing while
 * titleView is null. If all four tag strings are empty the subtitle is the plain codeText;
 * otherwise the tags and the code are joined, and each non-empty tag gets a background color span
 * over its own stretch of the joined text.
 */
package com.zalravel.android.simple.config.hxscgenuiphone;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.BackgroundColorSpan;

import com.zalravel.android.simple.app.AppUtil;

/**
 * Builds the subtitle from tags in a fixed order: hkTag, hkText, ahTag, rzrqText, then codeText.
 */
class TitleUpdateRunnable implements Runnable {
	final TrendView owner;
	final String title;
	final int mode;
	final String rzrqText;
	final String hkText;
	final String ahTag;
	final String hkTag;
	final String codeText;
	TitleUpdateRunnable (TrendView trendView, String
			title, int mode, String rzrqText, String hkText, String ahTag,
			String hkTag,String codeText){
		owner = trendView;
		this.title = title;
		this.mode = mode;
		this.rzrqText = rzrqText;
		this.hkText = hkText;
		this.ahTag = ahTag;
		this.hkTag = hkTag;
		this.codeText = codeText;
	};

	public void run(){
		if( owner.titleView != null )
		{
			owner.titleView.setText(title);
			owner.setTitleIndex(mode);
			if( AppUtil.isEmpty(rzrqText)	&& AppUtil.isEmpty(hkText) && AppUtil.isEmpty(ahTag)
					&& AppUtil.isEmpty(hkTag)	)
			{
				owner.subTitleView.setText(codeText);
			}
			else
			{
				// All four tags must be non-null in this branch, because each one's length feeds
				// the span offsets even when it is empty.
				String allString = hkTag + hkText + ahTag + rzrqText + codeText;

				// Each span starts at the summed lengths of the tags before it; e.g. an hkTag of 4
				// characters and an hkText of 5 with ahTag empty put the hkText span at 4 and the
				// rzrqText span at 9, and each span ends one short of its tag's end.
				SpannableString style = new SpannableString(allString);
				if ( !AppUtil.isEmpty(hkTag) )
				{
					style.setSpan(new BackgroundColorSpan(AppUtil.getColor(owner.getContext(),
									"tzt_titlelayout_title_botomhk_bgcolor")),
							0,
							hkTag.length()-1,
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置背景色
				}
				if ( !AppUtil.isEmpty(hkText) )
				{
					style.setSpan(new BackgroundColorSpan(AppUtil.getColor(owner.getContext(),
									"tzt_titlelayout_title_botomhk_bgcolor")),
							hkTag.length(),
							hkTag.length()+hkText.length()-1,
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置背景色
				}
				if ( !AppUtil.isEmpty(ahTag) )
				{
					style.setSpan(new BackgroundColorSpan(AppUtil.getColor(owner.getContext(),
							"tzt_titlelayout_title_botomAH_bgcolor")),
							hkTag.length() + hkText.length(),
							hkTag.length() + hkText.length() + ahTag.length() - 1,
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置背景色
				}
				if( !AppUtil.isEmpty(rzrqText) )
				{
					style.setSpan(new BackgroundColorSpan(AppUtil.getColor(owner.getContext(),
							"tzt_titlelayout_title_botomRzrq_bgcolor")),
							hkTag.length()+hkText.length() + ahTag.length(),
							hkTag.length() + hkText.length() + ahTag.length() + rzrqText.length() - 1,
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置背景色
				}
				owner.subTitleView.setText(style);
			}
		}
	}
}
