// Plain stand-in for Mob SecVerify (carrier one-click login, which needs the carrier's SDK and a
// SIM and cannot be had here). No carrier is reached: the SIM is what this device holds in its
// SharedPreferences "secverify" ("phone", the SIM's number; "operator", its carrier, e.g. CMCC).
// With both there, preVerify succeeds and verify hands on the carrier's answer: a fresh
// opToken, the operator, and as token the number that the carrier vouches for (a real carrier
// gives it to the shop's server for the token; this stand-in carrier puts it in the token itself).
// Without one, both answer with a failure saying one-click login is not available on this device,
// and the app falls back to SMS login. Answers come on the main looper. The UI settings are kept;
// no authorization page is drawn, so verify goes on as if the user agreed.
package com.mob.secverify;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.mob.secverify.common.exception.VerifyException;
import com.mob.secverify.datatype.UiSettings;
import com.mob.secverify.datatype.VerifyResult;

import java.util.UUID;

public class SecVerify {

    private static final int NOT_AVAILABLE = 1;
    private static final String NOT_AVAILABLE_MSG = "当前设备不支持一键登录，请使用短信验证码登录";
    private static final String PREFS = "secverify";

    private static UiSettings uiSettings;

    public static void preVerify(final PreVerifyCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (sim() == null) {
                    callback.onFailure(new VerifyException(NOT_AVAILABLE, NOT_AVAILABLE_MSG));
                } else {
                    callback.onComplete(null);
                }
            }
        });
    }

    public static void verify(final VerifyCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                SharedPreferences sim = sim();
                if (sim == null) {
                    callback.onFailure(new VerifyException(NOT_AVAILABLE, NOT_AVAILABLE_MSG));
                } else {
                    callback.onComplete(new VerifyResult(UUID.randomUUID().toString(),
                            sim.getString("phone", null), sim.getString("operator", null)));
                }
            }
        });
    }

    public static void setUiSettings(UiSettings settings) {
        uiSettings = settings;
    }

    /** The SIM in this device (number and operator), or null; the context is the process's application. */
    private static SharedPreferences sim() {
        try {
            Context app = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            SharedPreferences prefs = app == null ? null : app.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            boolean present = prefs != null && !prefs.getString("phone", "").isEmpty() && !prefs.getString("operator", "").isEmpty();
            return present ? prefs : null;
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
