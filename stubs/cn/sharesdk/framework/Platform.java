// Stand-in for ShareSDK cn.sharesdk.framework.Platform (the SDK is not on Maven Central).
// share() sends nothing out: it reports the share to the listener as complete, with the
// parameters it was given.
package cn.sharesdk.framework;

import java.util.HashMap;

public class Platform {
    public static final int SHARE_WEBPAGE = 4;
    public static final int ACTION_SHARE = 9;

    private final String name;
    private PlatformActionListener listener;

    public Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void share(ShareParams params) {
        if (listener == null) {
            return;
        }
        if (params == null || params.values.get("url") == null) {
            listener.onError(this, ACTION_SHARE, new IllegalArgumentException("no url to share"));
            return;
        }
        listener.onComplete(this, ACTION_SHARE, new HashMap<String, Object>(params.values));
    }

    public static class ShareParams {
        final HashMap<String, Object> values = new HashMap<String, Object>();

        public void setTitle(String title) {
            values.put("title", title);
        }

        public void setText(String text) {
            values.put("text", text);
        }

        public void setShareType(int shareType) {
            values.put("shareType", shareType);
        }

        public void setImageUrl(String imageUrl) {
            values.put("imageUrl", imageUrl);
        }

        public void setUrl(String url) {
            values.put("url", url);
        }
    }
}
