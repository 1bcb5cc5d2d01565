/*
 * Response listener that sets the activity's volumeFlag from the response's Volume field: "1"
 * clears the flag, while any other value, including null, sets it. Failures are ignored.
 */
package com.zalravel.android.simple.app;

class VolumeSettingListener
    implements app.store.ResponseListener
{
    final MainActivity activity;

    VolumeSettingListener(MainActivity mainactivity)
    {
        activity = mainactivity;
    }

    @Override
    public void onFailure(Object obj, app.store.DataBundle request, String s)
    {
    }

    @Override
    public void onSuccess(Object obj, app.store.DataBundle request, app.store.DataBundle response)
    {
        activity.appConfig.volumeFlag = !"1".equals(response.getString("Volume"));
    }
}
