// Stand-in for ShareSDK cn.sharesdk.wechat.utils.WXAppExtendObject (not on Maven Central).
package cn.sharesdk.wechat.utils;

public class WXAppExtendObject {
    public String extInfo;
}
