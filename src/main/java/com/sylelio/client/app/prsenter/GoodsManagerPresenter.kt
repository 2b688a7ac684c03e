/*
 * Sends goods requests through the HttpMethod singleton, each wrapped in a ProgressSubscriber with
 * the inherited context, and reports the results to the inherited view. Two of the methods
 * serialize a list to JSON with Gson and send it as a plain string, while the goods list is
 * fetched with a map parameter. saveOftenBuyGoods chains two requests: the removal is sent only
 * from inside the add's success callback. The view therefore hears success only when both requests
 * succeed, and a failed add stops the chain before anything is removed.
 */
package com.sylelio.client.app.prsenter

import android.util.Log
import com.sylelio.client.app.base.BasePresenter
import com.sylelio.client.app.base.BaseResult
import com.sylelio.client.app.callback.GoodsManagerCallBack
import com.sylelio.client.app.model.AddOrderGoodsModel
import com.sylelio.client.app.model.AddOrderOftenBuyGoodsModel
import com.sylelio.client.app.model.GoodsModel
import com.sylelio.client.app.net.HttpMethod
import com.sylelio.client.app.net.subscribers.ProgressSubscriber
import com.sylelio.client.app.net.subscribers.SubscriberOnNextListener
import com.google.gson.Gson

class GoodsManagerPresenter : BasePresenter<GoodsManagerCallBack>() {

    fun saveOftenBuyGoods(
        addArray: List<AddOrderOftenBuyGoodsModel>,
        delArray: List<AddOrderOftenBuyGoodsModel>
    ) {
        // Declared var so the same variable can carry the removal payload later. An empty list
        // still serializes to [] and is still sent.
        var dataJson = Gson().toJson(addArray)
        HttpMethod.getInstance().addOftenBuy(ProgressSubscriber(object :
            SubscriberOnNextListener<BaseResult<String>> {
            override fun onSuccess(t: BaseResult<String>) {
                // Reassigning here does not change the add request, which already received the
                // earlier string.
                dataJson = Gson().toJson(delArray)
                HttpMethod.getInstance().delOftenBuy(ProgressSubscriber(object :
                    SubscriberOnNextListener<BaseResult<String>> {
                    override fun onSuccess(t: BaseResult<String>) {
                        mView.onAddOftenGoodsSuccess()
                    }

                    // A failed removal is reported as a failure, as a failed add is
                    override fun onError(httpResult: BaseResult<String>) {
                        mView.onFail(httpResult.msg)
                    }
                }, context), dataJson)
            }

            override fun onError(httpResult: BaseResult<String>) {
                mView.onFail(httpResult.msg)
            }
        }, context), dataJson)
    }

    fun saveOrderGoods(addArray: List<AddOrderGoodsModel>) {
        val dataJson = Gson().toJson(addArray)
        Log.e("saveOrderGoods", dataJson)
        HttpMethod.getInstance().addGoods2Order(ProgressSubscriber(object :
            SubscriberOnNextListener<BaseResult<Any?>> {
            override fun onSuccess(t: BaseResult<Any?>) {
                mView.onAddOrderGoodsSuccess()
            }

            override fun onError(httpResult: BaseResult<Any?>) {
                mView.onFail(httpResult.msg)
            }
        }, context), dataJson)
    }

    /**
     * The parameter defaults to "10", and an explicit null goes into the map as null.
     */
    fun getGoodsList(sales_model: String? = "10") {
        val map = hashMapOf<String, Any?>("sales_model" to sales_model)
        HttpMethod.getInstance().getGoodsList(ProgressSubscriber(object :
            SubscriberOnNextListener<BaseResult<List<GoodsModel>?>> {
            override fun onSuccess(t: BaseResult<List<GoodsModel>?>) {
                // Null data becomes an empty list before it reaches the view.
                mView.getGoodsList(t.data ?: arrayListOf())
            }

            override fun onError(httpResult: BaseResult<List<GoodsModel>?>) {
                mView.onFail(httpResult.msg)
            }
        }, context), map)
    }
}
