/*
 * Sends two address requests through the HttpMethod singleton, each wrapped in a
 * ProgressSubscriber built with the inherited context. Replies go to the inherited view: a success
 * hands the data to a view callback, and an error hands only the reply's msg to onFail.
 */
package com.sylelio.client.app.prsenter

import com.sylelio.client.app.base.BasePresenter
import com.sylelio.client.app.base.BaseResult
import com.sylelio.client.app.callback.AddressListCallBack
import com.sylelio.client.app.model.AddressModel
import com.sylelio.client.app.model.IntelligentModel
import com.sylelio.client.app.net.HttpMethod
import com.sylelio.client.app.net.subscribers.ProgressSubscriber
import com.sylelio.client.app.net.subscribers.SubscriberOnNextListener

class AddressListPresenter : BasePresenter<AddressListCallBack>() {

    fun getList() {
        val map = hashMapOf<String, Any>()

        HttpMethod.getInstance().getAddress(ProgressSubscriber(object :
            SubscriberOnNextListener<BaseResult<List<AddressModel>>> {
            override fun onSuccess(t: BaseResult<List<AddressModel>>) {
                // Null data becomes an empty list, so the view never receives null here.
                mView.onGetListSuccess(t.data ?: arrayListOf())
            }

            override fun onError(httpResult: BaseResult<List<AddressModel>>) {
                mView.onFail(httpResult.msg)
            }
        }, context), map)
    }

    fun smartParse(address: String?) {
        val map = hashMapOf<String, Any?>()
        map["address"] = address

        HttpMethod.getInstance().smartParse(ProgressSubscriber(object :
            SubscriberOnNextListener<BaseResult<IntelligentModel>> {
            override fun onSuccess(t: BaseResult<IntelligentModel>) {
                // Unlike getList, the parsed result is passed on as is and may be null.
                mView.onSmartParseSuccess(t.data)
            }

            override fun onError(httpResult: BaseResult<IntelligentModel>) {
                mView.onFail(httpResult.msg)
            }
        }, context), map)
    }
}
