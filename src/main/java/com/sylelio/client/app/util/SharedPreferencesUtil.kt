/*
 * Stores region data as strings in the private "user" preferences file. getCityList and
 * setCityList take the caller's key, such as KEY_PROVINCE_LIST or KEY_AREA_LIST, while the country
 * code uses a fixed private key.
 */
package com.sylelio.client.app.util

import android.content.Context

object SharedPreferencesUtil {

    private const val USER = "user"
    private const val KEY_COUNTRY_CODE = "cityList"
    const val KEY_PROVINCE_LIST = "provinceList"
    const val KEY_AREA_LIST = "areaList"

    fun getCityList(context: Context, key: String): String {
        val share = context.getSharedPreferences(USER, Context.MODE_PRIVATE)
        // A missing key yields an empty string, so callers never receive null.
        return share.getString(key, "") ?: ""
    }

    fun setCityList(context: Context, key: String, cityListStr: String) {
        context.getSharedPreferences(USER, Context.MODE_PRIVATE).edit().putString(key, cityListStr)
            .apply()
    }

    fun putCountryCode(context: Context, regionId: String) {
        context.getSharedPreferences(USER, Context.MODE_PRIVATE).edit()
            .putString(KEY_COUNTRY_CODE, regionId).apply()
    }

    fun getCountryCode(context: Context): String {
        val share = context.getSharedPreferences(USER, Context.MODE_PRIVATE)
        // Returns "1" when no value has been stored under the key.
        return share.getString(KEY_COUNTRY_CODE, "1") ?: "1"
    }

}
