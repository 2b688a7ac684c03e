/*
 * Maps the active network to one of seven int codes: none, Wi-Fi, 2G, 3G, 4G, 5G or a generic
 * mobile code. getNetworkState checks in order: that the service exists, that the network is
 * connected, then Wi-Fi or Ethernet, then other non-cellular types, and last the cellular subtype.
 */
package com.sylelio.client.app.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * The kind of network the device is on now.
 */
public class IntenetUtil {
    public static final int NETWORN_NONE = 0;
    public static final int NETWORN_WIFI = 1;
    public static final int NETWORN_2G = 2;
    public static final int NETWORN_3G = 3;
    public static final int NETWORN_4G = 4;
    public static final int NETWORN_MOBILE = 5;
    /**
     * 5G is 6, above NETWORN_MOBILE's 5, so the codes do not rise with speed and should only be
     * compared for equality.
     */
    public static final int NETWORN_5G = 6;

    /**
     * One of the NETWORN_ constants. A mobile network whose generation is not known is
     * NETWORN_MOBILE.
     */
    public static int getNetworkState(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return NETWORN_NONE;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // A network that exists but is still connecting counts as none.
        if (info == null || !info.isConnected()) {
            return NETWORN_NONE;
        }
        // Ethernet is reported as NETWORN_WIFI, so callers cannot tell the two apart.
        if (info.getType() == ConnectivityManager.TYPE_WIFI || info.getType() == ConnectivityManager.TYPE_ETHERNET) {
            return NETWORN_WIFI;
        }
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            // Any other non-cellular link, such as Bluetooth or VPN, falls under NETWORN_MOBILE.
            return NETWORN_MOBILE;
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_GSM:
                return NETWORN_2G;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                return NETWORN_3G;
            case TelephonyManager.NETWORK_TYPE_LTE:
            // IWLAN, cellular service carried over Wi-Fi, is grouped with LTE.
            case TelephonyManager.NETWORK_TYPE_IWLAN:
                return NETWORN_4G;
            case TelephonyManager.NETWORK_TYPE_NR:
                return NETWORN_5G;
            default:
                // A subtype not listed here, such as one added in a newer Android release, lands
                // in this case.
                return NETWORN_MOBILE;
        }
    }
}
