// Plain stand-in for ShareSDK (third-party sign-in and sharing through outside apps and services,
// which cannot be had here). Names the WechatMoments platform for ShareSDK.getPlatform.
package cn.sharesdk.wechat.moments;

public class WechatMoments {

    public static final String NAME = "WechatMoments";
}
