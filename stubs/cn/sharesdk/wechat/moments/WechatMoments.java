// Stand-in for ShareSDK cn.sharesdk.wechat.moments.WechatMoments (not on Maven Central): the platform name.
package cn.sharesdk.wechat.moments;

public class WechatMoments {
    public static final String NAME = "WechatMoments";
}
