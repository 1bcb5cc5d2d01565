package com.zalravel.android.simple.tool.web;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

/**
 * Hands a download the page starts to the system (browser or download handler) for its URL.
 */
public class TztWebViewDownLoadListener implements DownloadListener
{
	private Context pContext;

	public TztWebViewDownLoadListener(Context context)
	{
		this.pContext = context;
	}

	@Override
	public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength)
	{
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try
		{
			this.pContext.startActivity(intent);
		}
		catch (ActivityNotFoundException e)
		{
			e.printStackTrace();
		}
	}
}
