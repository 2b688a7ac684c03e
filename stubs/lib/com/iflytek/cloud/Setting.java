// Plain stand-in for the iFlytek MSC speech SDK (a device + cloud speech-recognition service that
// cannot be had here). It holds the two switches the app sets: whether the recognizer logs its
// sessions (SpeechRecognizer reads it) and whether location may be used (nothing here uses location).
package com.iflytek.cloud;

public class Setting {

    static volatile boolean showLog;
    static volatile boolean locationEnable;

    public static void setShowLog(boolean show) {
        showLog = show;
    }

    public static void setLocationEnable(boolean enable) {
        locationEnable = enable;
    }
}
