// Stand-in for ShareSDK cn.sharesdk.wechat.utils.WXMediaMessage (not on Maven Central).
package cn.sharesdk.wechat.utils;

public class WXMediaMessage {
    public String title;
    public String description;
    public Object mediaObject;
}
