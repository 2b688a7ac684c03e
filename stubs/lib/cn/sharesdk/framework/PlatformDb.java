// Plain stand-in for ShareSDK (third-party sign-in and sharing through outside apps and services,
// which cannot be had here). The signed-in user of a platform, read from
// what the device holds: SharedPreferences "sharesdk", keys "nickname" and "icon" (WeChat only).
package cn.sharesdk.framework;

public class PlatformDb {

    private final Platform platform;

    PlatformDb(Platform platform) {
        this.platform = platform;
    }

    public String getUserName() {
        return platform.userValue("nickname");
    }

    public String getUserIcon() {
        return platform.userValue("icon");
    }
}
