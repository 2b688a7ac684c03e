/*
 * Listener for saving or deleting an address, loading city lists, and reporting failure.
 */
package com.sylelio.client.app.callback

import com.sylelio.client.app.model.CityModel

interface AddressManagerCallBack {

    fun saveSuccess()

    fun delSuccess()

    fun onGetCityListSuccess(data: List<CityModel>?)

    /**
     * The default null lets callers report a failure without a message.
     */
    fun onFail(msg: String? = null)
}
