/*
 * Gathers app and device details for requests: app version name, device brand, OS release, network
 * state, a device UUID, a carrier code, and screen content width and height, each returned as
 * text. A single shared instance comes from getInstance, but it holds no state. Each getter
 * therefore fetches the application context from MyApplication and queries the system or helper
 * utilities again on every call. The carrier helpers read SIM and network operator codes through
 * TelephonyManager, and a reflective call reports whether mobile data is on.
 */
package com.sylelio.client.app.net;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.sylelio.client.app.base.MyApplication;
import com.sylelio.client.app.util.DeviceUuidFactory;
import com.sylelio.client.app.util.DisplayUtil;
import com.sylelio.client.app.util.IntenetUtil;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.Random;

public class BaseRequest implements Serializable {
    /**
     * Created by getInstance on its first call and returned by every later call.
     */
    private static BaseRequest baseRequest;

    public static BaseRequest getInstance() {
        if (baseRequest == null) {
            baseRequest = new BaseRequest();
        }
        return baseRequest;
    }

    public String getOver() {
        return getVersionName(MyApplication.getContext());
    }

    public String getDev() {
        return android.os.Build.BRAND;
    }

    public String getDeos() {
        return android.os.Build.VERSION.RELEASE;
    }

    /**
     * String concatenation turns the network state from IntenetUtil into its decimal text.
     */
    public String getNet() {
        return IntenetUtil.getNetworkState(MyApplication.getContext()) + "";
    }

    /**
     * Returns the same text as getIMSI, which builds a new DeviceUuidFactory on each call and
     * returns its UUID as a string.
     */
    public String getUniqueids() {
        return getIMSI();
    }

    public String getOma() {
        return getPhoneName(MyApplication.getContext());
    }

    public String getPw() {
        return DisplayUtil.getScreenContentWidth(MyApplication.getContext()) + "";
    }

    public String getPh() {
        return DisplayUtil.getScreenContentHeight(MyApplication.getContext()) + "";
    }

    public String getIMSI() {
        return new DeviceUuidFactory(MyApplication.getContext()).getDeviceUuid().toString();

    }


    /**
     * Builds a string of the given length, each character picked uniformly from the 62 letters and
     * digits in str; a length of 0 or less gives an empty string.
     */
    private static String getRandomString(int length) {
        String str = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        Random mRandom = new Random();
        StringBuffer mStringBuffer = new StringBuffer();
        int mRange = str.length();
        for (int i = 0; i < length; i++) {
            mStringBuffer.append(str.charAt(mRandom.nextInt(mRange)));
        }
        return mStringBuffer.toString();
    }

    /**
     * 获取当前版本号
     *
     * @return
     */
    public static String getVersionName(Context context) {
        PackageInfo packageInfo = null;
        try {
            // Looks up this app's own package by its name and reads versionName from the result.
            packageInfo = context.getPackageManager().
                    getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
            return packageInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packageInfo.versionName;
    }

    /**
     * Returns "1", "2" or "3" for the carrier groups named in the inline comments, matched on the
     * registered network operator code. With no SIM, no TelephonyManager or an unlisted code it
     * returns "". For example, "46002" gives "1" and "46010" gives "".
     */
    private String getPhoneName(Context context) {
        String providersName = "";
        if (!hasSim(context)) {
            return providersName;
        }
        TelephonyManager telephonyManager = (TelephonyManager) context.
                getSystemService(Context.TELEPHONY_SERVICE);
        String operator = telephonyManager != null ? telephonyManager.getNetworkOperator():"";
        if ("46000".equals(operator) || "46002".equals(operator) || "46004".equals(operator)
                || "46007".equals(operator)) {
            providersName = "1";//移动
        } else if ("46001".equals(operator) || "46006".equals(operator) || "46009".equals(operator)) {
            providersName = "2";//联通
        } else if ("46003".equals(operator) || "46005".equals(operator) || "46011".equals(operator)) {
            providersName = "3";//电信
        }

        return providersName;

    }

    /**
     * An empty or null SIM operator code, or a missing TelephonyManager, counts as no SIM; any
     * non-empty code counts as present.
     */
    private boolean hasSim(Context context) {
        boolean result = true;

        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String operator = telephonyManager!=null?telephonyManager.getSimOperator():"";
        if (TextUtils.isEmpty(operator)) {
            result = false;
        }

        return result;
    }

    /**
     * 获取移动运营商类型
     * 无SIM卡返回-1
     * 未开启蜂窝数据返回-2
     * 中国移动返回1
     * 中国联通返回2
     * 中国电信返回3
     * 其它情况返回0
     */
    public int getCellularOperatorType(Context context) {
        // The checks run in order: no SIM returns -1 before mobile data is looked at, so a device
        // without a SIM never reports -2.
        if (!hasSim(context)) {
            return -1;
        }

        if (!isMobileDataEnabled(context)) {
            return -2;
        }

        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Unlike getPhoneName, this matches the SIM operator code rather than the registered
        // network code, so the two methods can disagree when those codes differ.
        String operator = telephonyManager.getSimOperator();
        if ("46001".equals(operator) || "46006".equals(operator) || "46009".equals(operator)) {
            return 2;
        } else if ("46000".equals(operator) || "46002".equals(operator) || "46004".equals(operator)
                || "46007".equals(operator)) {
            return 1;
        } else if ("46003".equals(operator) || "46005".equals(operator) || "46011".equals(operator)) {
            return 3;
        } else {
            // Any other non-empty code, such as "46010", falls through to 0.
            return 0;
        }
    }

    /**
     * Calls ConnectivityManager's getMobileDataEnabled by reflection. If the method is missing,
     * inaccessible or throws, the Throwable is swallowed and false is returned, which
     * getCellularOperatorType reports as -2.
     */
    private boolean isMobileDataEnabled(Context context) {
        boolean result = false;

        try {
            Method method = ConnectivityManager.class.getDeclaredMethod("getMobileDataEnabled");
            method.setAccessible(true);
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            result = (boolean) method.invoke(connectivityManager);
        } catch (Throwable e) {

        }

        return result;
    }

    /**
     * Returns the fixed text "5" without querying the device.
     */
    public String getOs() {
        return "5";
    }

}
