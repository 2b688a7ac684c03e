// Plain stand-in for the iFlytek MSC speech SDK (a device + cloud speech-recognition service that
// cannot be had here). It keeps the application context and the "appid=..." parameters the app
// registers; recognition itself is done by SpeechRecognizer, which records on the device only.
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {

    private static SpeechUtility utility;

    private final Context context;
    private final String params;

    private SpeechUtility(Context context, String params) {
        this.context = context.getApplicationContext();
        this.params = params;
    }

    public static synchronized SpeechUtility createUtility(Context context, String params) {
        utility = new SpeechUtility(context, params);
        return utility;
    }
}
