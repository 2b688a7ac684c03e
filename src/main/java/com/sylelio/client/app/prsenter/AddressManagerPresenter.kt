/*
 * Sends city, save and delete requests through the HttpMethod singleton, each wrapped in a
 * ProgressSubscriber with the inherited context. City data goes to its own view callback, saves
 * and deletes go to bare success callbacks, and every error's msg goes to onFail. The three calls
 * share no state and need no set order.
 */
package com.sylelio.client.app.prsenter

import com.sylelio.client.app.base.BasePresenter
import com.sylelio.client.app.base.BaseResult
import com.sylelio.client.app.callback.AddressManagerCallBack
import com.sylelio.client.app.model.AddressModel
import com.sylelio.client.app.model.CityModel
import com.sylelio.client.app.net.HttpMethod
import com.sylelio.client.app.net.subscribers.ProgressSubscriber
import com.sylelio.client.app.net.subscribers.SubscriberOnNextListener

class AddressManagerPresenter : BasePresenter<AddressManagerCallBack>() {

    fun getCityList() {
        val map = hashMapOf<String, Any>()
        HttpMethod.getInstance().getCityList(ProgressSubscriber(object :
            SubscriberOnNextListener<BaseResult<List<CityModel>?>> {
            override fun onSuccess(t: BaseResult<List<CityModel>?>) {
                // The list is passed on without a null fallback, so the view may receive null.
                mView.onGetCityListSuccess(t.data)
            }

            override fun onError(httpResult: BaseResult<List<CityModel>?>) {
                mView.onFail(httpResult.msg)
            }
        }, context), map)
    }

    /**
     * The caller builds the whole request map, and isAdd, true unless given, is only forwarded to
     * HttpMethod.
     */
    fun saveAddress(map: Map<String, Any>, isAdd: Boolean = true) {


        HttpMethod.getInstance().saveAddress(ProgressSubscriber(object :
            SubscriberOnNextListener<BaseResult<Any?>> {
            override fun onSuccess(t: BaseResult<Any?>) {
                // The reply body is ignored, and only completion is signalled.
                mView.saveSuccess()
            }

            override fun onError(httpResult: BaseResult<Any?>) {
                mView.onFail(httpResult.msg)
            }
        }, context), map, isAdd)
    }

    fun delAddress(addressInfo: AddressModel) {
        val map = hashMapOf<String, Any?>()
        // Only address_id is sent, and a null id goes into the map as null.
        map["address_id"] = addressInfo.address_id
        HttpMethod.getInstance().delAddress(ProgressSubscriber(object : SubscriberOnNextListener<BaseResult<Any?>> {
            override fun onSuccess(t: BaseResult<Any?>) {
                mView.delSuccess()
            }

            override fun onError(httpResult: BaseResult<Any?>) {
                mView.onFail(httpResult.msg)
            }
        }, context), map)
    }
}
