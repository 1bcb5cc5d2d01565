/*
 * Response listener whose onSuccess and onFailure both do nothing, so the outcome of a request is
 * discarded.
 */
package com.zalravel.android.simple.app;

final class NullSettingListener
	implements app.store.ResponseListener
{
	NullSettingListener()
	{
	}

	@Override
	public void onSuccess(Object obj, app.store.DataBundle request, app.store.DataBundle response)
	{
	}

	@Override
	public void onFailure(Object obj, app.store.DataBundle request, String s)
	{
	}

}
