// Stand-in for ShareSDK cn.sharesdk.framework.PlatformActionListener (the SDK is not on Maven
// Central): the three callbacks the stock ShareActivity implements.
package cn.sharesdk.framework;

import java.util.HashMap;

public interface PlatformActionListener {
    void onComplete(Platform platform, int action, HashMap<String, Object> result);

    void onError(Platform platform, int action, Throwable throwable);

    void onCancel(Platform platform, int action);
}
