// Stand-in for ShareSDK's Sina Weibo platform (sign-in and share service): its name only.
package cn.sharesdk.sina.weibo;

public class SinaWeibo {
    public static final String NAME = "SinaWeibo";
}
