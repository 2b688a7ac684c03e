/*
 * Keeps the application and its context in static fields and pre-initialises the analytics SDK at
 * start-up. Crash reporting and full analytics start only when the stored privacy-policy flag is
 * true, either here at launch or later through initAfterPolicyAgreed.
 */
package com.sylelio.client.app.base;

import android.app.Application;
import android.content.Context;

import androidx.multidex.MultiDex;

import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

/**
 * 全局变量
 */
public class MyApplication extends Application {

    public static Context mContext;
    public static MyApplication mApplication;


    @Override
    public void onCreate() {
        super.onCreate();
        // Must be assigned before the preference read below, since MyPreferenceManager builds
        // itself from getContext.
        mContext = getApplicationContext();
        mApplication = this;
        MultiDex.install(this);

        UMConfigure.setLogEnabled(true);
        // 预初始化函数  设置默认为false，必须要手动调用弹窗获取权限之后调用预初始化函数后direct才会发挥作用
        UMConfigure.preInit(getApplicationContext(), "YOUR_UMENG_APP_KEY", "dtsm");
        // Until this flag is saved as true, only preInit has run for analytics, and crash
        // reporting is not started.
        if (MyPreferenceManager.getInstance().getIsAlllowPrivaxtPolicy()) {
            initAfterPolicyAgreed();
        }
    }

    /**
     * Starts the SDKs that wait for the privacy policy: at start-up once it was accepted, or from
     * PrivaxtPolicyActivity when the user accepts it.
     */
    public void initAfterPolicyAgreed() {
        // 直接捕获Throwable、Error在子线程里的异常。对于主线程的Error经过Native层存储后，下次启动时，会上报到后台
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", true);
        //用户同意隐私协议,调用同意接口
        UMConfigure.submitPolicyGrantResult(mContext, true);
        UMConfigure.init(mContext, "YOUR_UMENG_APP_KEY", "Umeng", UMConfigure.DEVICE_TYPE_PHONE, "");
        UMConfigure.setProcessEvent(true);//支持多进程打点
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);//页面数据采集模式，设置为AUTO
    }

    public static MyApplication getInstance() {
        if (mApplication == null) {
            mApplication = new MyApplication();
        }
        return mApplication;
    }

    public static Context getContext() {
        return mContext;
    }
}
