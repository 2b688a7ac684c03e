// Plain stand-in for ShareSDK (third-party sign-in and sharing through outside apps and services,
// which cannot be had here). Names the SinaWeibo platform for ShareSDK.getPlatform.
package cn.sharesdk.sina.weibo;

public class SinaWeibo {

    public static final String NAME = "SinaWeibo";
}
