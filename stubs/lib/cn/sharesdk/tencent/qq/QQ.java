// Plain stand-in for ShareSDK (third-party sign-in and sharing through outside apps and services,
// which cannot be had here). Names the QQ platform for ShareSDK.getPlatform.
package cn.sharesdk.tencent.qq;

public class QQ {

    public static final String NAME = "QQ";
}
