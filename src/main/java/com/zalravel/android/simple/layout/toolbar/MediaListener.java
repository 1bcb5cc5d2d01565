/*
 * Media hooks for NewWebLayout's web view. Image upload gets no extra parameters, and video and
 * photo actions return false. Sharing reports true.
 */
package com.zalravel.android.simple.layout.toolbar;

import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.tool.web.TztWebViewAudioListener;

import java.util.Map;

/** 网页多媒体功能监听 **/
class MediaListener implements TztWebViewAudioListener
{
	final NewWebLayout owner;
    
    MediaListener(NewWebLayout owner)
    {
        this.owner = owner;
    }

    public Map<String, String> getUpLoadImageAddParam(byte[] data)
    {
        return null;
    }

    public boolean onOpenVideo(int action, String param, Map<String, String> params)
    {
        return false;
    }

    public boolean onPhotograph(int action, String param, Map<String, String> params)
    {
        return false;
    }

    public boolean onShare(int action, String param, Map<String, String> params)
    {
        // The switch has only a default branch, so every sharetype value parsed by AppUtil.toInt
        // counts as handled.
        switch (AppUtil.toInt(params.get("sharetype")))
        {
            default:
                return true;
        }
    }
}
