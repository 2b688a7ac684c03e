/*
 * Debug logger: i writes msg at info level under tag rpz when isDebug is true, and splits a
 * message longer than 4000 characters into pieces logged under tag rpzi.
 */
package com.sylelio.client.app.net;

import android.util.Log;

public class L {
    public static boolean isDebug = true;// 是否打印日志
    private static final String TAG = "rpz";

    private L() {
        /* 不能被实例化 */
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    public static void i(String msg) {
        if (isDebug) {
            // 超长日志按4000字符分段输出
            if (msg.length() > 4000) {
                // Example: 9000 characters log as 0–4000, 4000–8000 and 8000–9000.
                for (int i = 0; i < msg.length(); i += 4000) {
                    if (i + 4000 < msg.length())
                        Log.i(TAG + "i", msg.substring(i, i + 4000));
                    else
                        Log.i(TAG + "i", msg.substring(i, msg.length()));
                }
            } else
                Log.i(TAG, msg);
        }
    }


}
