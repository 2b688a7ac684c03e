package com.sylelio.client.app.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Size of the screen area the app draws in, in pixels.
 */
public class DisplayUtil {

    public static int getScreenContentWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    public static int getScreenContentHeight(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }
}
