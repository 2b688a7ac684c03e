// Plain stand-in for ShareSDK (third-party sign-in and sharing through outside apps and services,
// which cannot be had here). It keeps one Platform per name and the
// application context, taken from the running process (or from the activity handed to
// setActivity when the process does not tell it); the platforms answer from what that context's
// SharedPreferences "sharesdk" holds (see Platform).
package cn.sharesdk.framework;

import android.app.Activity;
import android.content.Context;

import java.util.HashMap;

public class ShareSDK {

    private static final HashMap<String, Platform> platforms = new HashMap<>();
    private static Context context;

    public static synchronized Platform getPlatform(String name) {
        Platform platform = platforms.get(name);
        if (platform == null) {
            platform = new Platform(name);
            platforms.put(name, platform);
        }
        return platform;
    }

    public static synchronized void setActivity(Activity activity) {
        context = activity.getApplicationContext();
    }

    /** The running app's context, as the process knows it; else the one from setActivity. */
    static synchronized Context context() {
        try {
            Context app = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            if (app != null) {
                return app;
            }
        } catch (ReflectiveOperationException e) {
            // not known to the process: only setActivity's context is at hand
        }
        return context;
    }
}
