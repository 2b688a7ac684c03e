// Plain stand-in for JPush (a cloud push service that cannot be had here). No push channel is
// opened; the registration id is one this device install makes for itself once (a random UUID)
// and keeps in SharedPreferences "jpush", so the app always sends the same, real value.
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class JPushInterface {

    private static final String PREFS = "jpush";
    private static final String KEY_ID = "registration_id";

    private static Context context;

    public static void setDebugMode(boolean debug) {
    }

    public static synchronized void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static synchronized String getRegistrationID(Context ctx) {
        Context c = ctx != null ? ctx : context;
        if (c == null) {
            return "";
        }
        SharedPreferences prefs = c.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString(KEY_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_ID, id).commit();
        }
        return id;
    }
}
