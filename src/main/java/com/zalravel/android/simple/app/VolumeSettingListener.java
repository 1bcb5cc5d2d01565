package com.zalravel.android.simple.app;

/**
 * Stores the server's volume setting in the app configuration.
 */
class VolumeSettingListener
    implements Request.ResponseListener
{
    final MainActivity activity;

    VolumeSettingListener(MainActivity mainactivity)
    {
        activity = mainactivity;
    }

    @Override
    public void onFailure(Object obj, Request.DataBundle request, String s)
    {
    }

    @Override
    public void onSuccess(Object obj, Request.DataBundle request, Request.DataBundle response)
    {
        // volumeFlag is false only when the response carries exactly "1"; a missing or other value
        // turns it on.
        activity.appConfig.volumeFlag = !"1".equals(response.getString("Volume"));
    }
}
