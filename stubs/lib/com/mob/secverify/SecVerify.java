// Plain stand-in for Mob SecVerify (carrier one-click login, which needs the carrier's SDK and a
// SIM and cannot be had here). Without a carrier service no phone number can be fetched, so
// preVerify and verify both answer, on the main looper, with a failure saying one-click login is
// not available on this device; the app then falls back to SMS login. The UI settings are kept.
package com.mob.secverify;

import android.os.Handler;
import android.os.Looper;

import com.mob.secverify.common.exception.VerifyException;
import com.mob.secverify.datatype.UiSettings;

public class SecVerify {

    private static final int NOT_AVAILABLE = 1;
    private static final String NOT_AVAILABLE_MSG = "当前设备不支持一键登录，请使用短信验证码登录";

    private static UiSettings uiSettings;

    public static void preVerify(final PreVerifyCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(new VerifyException(NOT_AVAILABLE, NOT_AVAILABLE_MSG));
            }
        });
    }

    public static void verify(final VerifyCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(new VerifyException(NOT_AVAILABLE, NOT_AVAILABLE_MSG));
            }
        });
    }

    public static void setUiSettings(UiSettings settings) {
        uiSettings = settings;
    }
}
