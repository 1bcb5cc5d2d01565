package com.zalravel.android.simple.app;

/**
 * Response listener that ignores both success and failure.
 */
final class NullSettingListener
	implements Request.ResponseListener
{
	NullSettingListener()
	{
	}

	@Override
	public void onSuccess(Object obj, Request.DataBundle request, Request.DataBundle response)
	{
	}

	@Override
	public void onFailure(Object obj, Request.DataBundle request, String s)
	{
	}

}
