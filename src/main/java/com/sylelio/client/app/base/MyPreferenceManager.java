/*
 * Wraps one private SharedPreferences file, saveInfo, as a lazily created singleton. It has typed
 * getters and setters for first use, token, user info, URL config and the privacy-policy flag. The
 * file and a single shared editor are opened once in the constructor. Each setter puts one value
 * and calls apply, which updates memory at once and writes to disk in the background.
 */
package com.sylelio.client.app.base;

import android.content.Context;
import android.content.SharedPreferences;

import com.sylelio.client.app.model.UrlConfigModel;
import com.google.gson.Gson;

/**
 * SharedPreference管理类
 */
public class MyPreferenceManager {


    private static final String PREFERENCE_NAME = "saveInfo";
    /**
     * The instance, the file and the editor are static and are set only by the constructor, which
     * getInstance runs once.
     */
    private static MyPreferenceManager mPreferenceManager;
    private static SharedPreferences mSharedPreferences;
    private static SharedPreferences.Editor editor;
    private String FIRST_USE = "app is first use";
    private String TOKEN = "token";
    private String USER_INFO = "user info";
    private String URL_CONFIG = "url config";
    private String IS_PRIVAXTPOLICY="privaxt policy";

    // 私有化构造函数
    private MyPreferenceManager(Context context) {
        mSharedPreferences = context.getSharedPreferences(
                PREFERENCE_NAME, Context.MODE_PRIVATE);
        editor = mSharedPreferences.edit();
    }

    // 单例模式
    public static synchronized MyPreferenceManager getInstance() {
        // Synchronized so two threads cannot both build the instance; the first call needs
        // MyApplication.getContext to be set already.
        if (mPreferenceManager == null) {
            mPreferenceManager = new MyPreferenceManager(MyApplication.getContext());
        }
        return mPreferenceManager;
    }

    //  判断是否是第一次使用
    public boolean getFirstUse() {
        // Defaults to true when nothing was saved, so a fresh install reads as first use.
        return mSharedPreferences.getBoolean(FIRST_USE, true);
    }

    //  如果已经使用，就将SharedPreferences中的值设置为false
    public void setFirstUse(boolean firstOrOpen) {
        editor.putBoolean(FIRST_USE, firstOrOpen);
        editor.apply();
    }

    public String getToken() {
        return mSharedPreferences.getString(TOKEN, "");
    }

    // SharedPreferences 修改，保存TOKEN
    public void setToken(String key) {
        editor.putString(TOKEN, key);
        editor.apply();
    }
    // 用户信息
    public String getUserInfo() {
        return mSharedPreferences.getString(USER_INFO, "");
    }

    // SharedPreferences 修改，保存用户信息
    public void setUserInfo(String key) {
        editor.putString(USER_INFO, key);
        editor.apply();
    }

    public UrlConfigModel getUrlConfig() {
        String urlMode=mSharedPreferences.getString(URL_CONFIG, "");
        // When nothing is saved this returns null without parsing; otherwise the JSON is read into
        // UrlConfigModel, and malformed JSON makes Gson throw.
        if (urlMode.isEmpty()) {
            return null;
        }
        Gson gson= new Gson();

        return gson.fromJson(urlMode,UrlConfigModel.class);
    }

    public void setUrlConfig(String key) {
        editor.putString(URL_CONFIG, key);
        editor.apply();
    }
    //  判断是否同意隐私政策
    public boolean getIsAlllowPrivaxtPolicy() {
        // Defaults to false, so MyApplication keeps the policy-gated SDKs off until the flag is
        // saved as true.
        return mSharedPreferences.getBoolean(IS_PRIVAXTPOLICY, false);
    }

    //  保存是否同意隐私政策
    public void setAlllowPrivaxtPolicy(boolean allowPrivaxtPolicy) {
        editor.putBoolean(IS_PRIVAXTPOLICY, allowPrivaxtPolicy);
        editor.apply();
    }
}
