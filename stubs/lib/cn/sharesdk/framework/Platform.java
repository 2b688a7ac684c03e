// Plain stand-in for ShareSDK (third-party sign-in and sharing through outside apps and services,
// which cannot be had here). No outside app or service is reached; each
// platform answers, through its listener on the main looper, from what this device holds in
// SharedPreferences "sharesdk" (context from ShareSDK):
//  - showUser (WeChat only): the signed-in user when "openid" is set (with "unionid", "nickname",
//    "icon"), otherwise an error that WeChat is not installed / no user is signed in;
//  - share: when "installed_<NAME>" is true (the platform's app is on the device), the page is handed
//    to that app as a text/plain ACTION_SEND (title as subject; text, then the url, as text) and
//    the share is done; otherwise an error that the client is not installed.
package cn.sharesdk.framework;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import cn.sharesdk.wechat.friends.Wechat;

import java.util.HashMap;

public class Platform {

    public static final int SHARE_WEBPAGE = 4;

    private static final int ACTION_USER_INFOR = 8;
    private static final int ACTION_SHARE = 9;
    private static final String PREFS = "sharesdk";

    private final String name;
    private final PlatformDb db = new PlatformDb(this);
    private PlatformActionListener listener;

    Platform(String name) {
        this.name = name;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public PlatformDb getDb() {
        return db;
    }

    public void showUser(String account) {
        final PlatformActionListener l = listener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (l == null) {
                    return;
                }
                String openid = userValue("openid");
                if (openid == null || openid.isEmpty()) {
                    l.onError(Platform.this, ACTION_USER_INFOR,
                            new Throwable(name + "客户端未安装或未登录，无法获取用户信息"));
                    return;
                }
                HashMap<String, Object> user = new HashMap<>();
                user.put("openid", openid);
                user.put("unionid", userValue("unionid"));
                user.put("nickname", userValue("nickname"));
                user.put("headimgurl", userValue("icon"));
                l.onComplete(Platform.this, ACTION_USER_INFOR, user);
            }
        });
    }

    public void share(final ShareParams params) {
        final PlatformActionListener l = listener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                SharedPreferences prefs = prefs();
                boolean installed = prefs != null && prefs.getBoolean("installed_" + name, false);
                if (installed) {
                    ShareSDK.context().startActivity(new Intent(Intent.ACTION_SEND).setType("text/plain")
                            .putExtra(Intent.EXTRA_SUBJECT, params.title)
                            .putExtra(Intent.EXTRA_TEXT, params.text + "\n" + (params.url != null ? params.url : params.titleUrl))
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }
                if (l == null) {
                    return;
                }
                if (installed) {
                    l.onComplete(Platform.this, ACTION_SHARE, new HashMap<String, Object>());
                } else {
                    l.onError(Platform.this, ACTION_SHARE, new Throwable("客户端未安装"));
                }
            }
        });
    }

    /** A value of this device's signed-in user; only WeChat sign-in is kept on the device. */
    String userValue(String key) {
        SharedPreferences prefs = prefs();
        if (prefs == null || !Wechat.NAME.equals(name)) {
            return null;
        }
        return prefs.getString(key, null);
    }

    private static SharedPreferences prefs() {
        Context context = ShareSDK.context();
        return context == null ? null : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static class ShareParams {

        private String title;
        private String text;
        private String imageUrl;
        private String titleUrl;
        private String url;
        private Bitmap imageData;
        private int shareType;

        public void setTitle(String title) {
            this.title = title;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setTitleUrl(String titleUrl) {
            this.titleUrl = titleUrl;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setImageData(Bitmap imageData) {
            this.imageData = imageData;
        }

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }
    }
}
