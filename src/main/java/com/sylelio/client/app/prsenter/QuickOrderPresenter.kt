/*
 * Drives a quick-order screen by sending each request through the HttpMethod singleton, wrapped in
 * a ProgressSubscriber bound to the inherited context. Every public method builds either a
 * parameter map or a JSON body and reports the result back to mView. Each success calls a view
 * method specific to that request, and every error calls mView.onFail with the server's msg.
 * Quantity changes, deletions and bulk adds all end in the same onCountChangeSuccess callback. The
 * presenter keeps no state of its own between calls.
 */
package com.sylelio.client.app.prsenter

import android.util.Log

import com.sylelio.client.app.base.BasePresenter
import com.sylelio.client.app.base.BaseResult
import com.sylelio.client.app.bean.InvoiceListBean
import com.sylelio.client.app.callback.QuickOrderCallBack
import com.sylelio.client.app.model.AddOrderGoodsModel
import com.sylelio.client.app.model.AddressModel
import com.sylelio.client.app.model.CartGoodsModel
import com.sylelio.client.app.model.CartModel
import com.sylelio.client.app.model.GoodsAttrModel
import com.sylelio.client.app.model.GoodsModel
import com.sylelio.client.app.model.OrderResultModel
import com.sylelio.client.app.net.HttpMethod
import com.sylelio.client.app.net.subscribers.ProgressSubscriber
import com.sylelio.client.app.net.subscribers.SubscriberOnNextListener
import com.google.gson.Gson

class QuickOrderPresenter : BasePresenter<QuickOrderCallBack>() {

     /**
      * A null sales_model is replaced by "10" in the map. invoice_type and address_id are still
      * put in the map when null, so getCartModel(null) yields sales_model "10" with both other
      * keys holding null.
      */
     fun getCartModel(sales_model: String? = "10", invoice_type: String? = null, address_id: String? = null){
        val map = hashMapOf<String, Any?>(
                Pair("sales_model", sales_model ?: "10") ,
                Pair("invoice_type", invoice_type),
                Pair("address_id", address_id))
        HttpMethod.getInstance().getCartModel(
                ProgressSubscriber(
                        object : SubscriberOnNextListener<BaseResult<CartModel>> {
                            override fun onSuccess(o: BaseResult<CartModel>) {
                                mView.onGetCartModelSuccess(o.data)
                            }
                            override fun onError(s: BaseResult<CartModel>) {
                                mView.onFail(s.msg)
                            }
                        }, context), map)
    }
    /**
     * The count is sent as the new absolute quantity, not as a delta. Any count below 1, such as 0
     * or -1, removes the row by rec_id instead of sending that number.
     */
    fun goodsCountChange(cartGoodsModel: CartGoodsModel, count: Int) {
        if (count < 1)
            delCartGoods(cartGoodsModel)
        else {
            val list = ArrayList<AddOrderGoodsModel>()
            val model = AddOrderGoodsModel()
            model.goods_id = cartGoodsModel.goods_id
            model.goods_attr_id = cartGoodsModel.goods_attr_id
            model.goods_number = count
            // The existing remark is copied over so that the update carries it along with the new
            // count.
            model.remark = cartGoodsModel.remark
            list.add(model)
            // The body is a one-element JSON array, the same shape that addGoods2Order sends for
            // many items.
            val dataJson = Gson().toJson(list)
            Log.e("saveOrderGoods", dataJson)
            HttpMethod.getInstance().addGoods2Order(ProgressSubscriber(object : SubscriberOnNextListener<BaseResult<Any>> {
                override fun onSuccess(o: BaseResult<Any>) {
                    mView.onCountChangeSuccess()
                }

                override fun onError(s: BaseResult<Any>) {
                    mView.onFail(s.msg)
                }
            }, context), dataJson)
        }
    }

    /**
     * Only rec_id is sent. Success reuses onCountChangeSuccess, so the view handles a delete and a
     * quantity change through the same callback.
     */
    private fun delCartGoods(cartGoodsModel: CartGoodsModel) {
        val map = hashMapOf<String, Any?>(Pair("rec_id", cartGoodsModel.rec_id))
        HttpMethod.getInstance().delCartGoods(ProgressSubscriber(object : SubscriberOnNextListener<BaseResult<Any>> {
            override fun onSuccess(o: BaseResult<Any>) {
                mView.onCountChangeSuccess()
            }

            override fun onError(s: BaseResult<Any>) {
                mView.onFail(s.msg)
            }
        }, context), map)
    }

    /**
     * recIds is passed unchanged under the same rec_id key and endpoint as a single delete, so the
     * caller must format several ids into this one string.
     */
    fun delCartGoodsList(recIds: String) {
        val map = hashMapOf<String, Any?>(Pair("rec_id", recIds))
        HttpMethod.getInstance().delCartGoods(ProgressSubscriber(object : SubscriberOnNextListener<BaseResult<Any>> {
            override fun onSuccess(o: BaseResult<Any>) {
                mView.onCountChangeSuccess()
            }

            override fun onError(s: BaseResult<Any>) {
                mView.onFail(s.msg)
            }
        }, context), map)
    }

    fun goodsRemark(cartGoodsModel: CartGoodsModel, position: Int, remark: String) {
        val map = hashMapOf<String, Any?>(Pair("rec_id", cartGoodsModel.rec_id), Pair("remark", remark))
        HttpMethod.getInstance().addRemark(ProgressSubscriber(object : SubscriberOnNextListener<BaseResult<Any>> {
            override fun onSuccess(o: BaseResult<Any>) {
                // The model's remark is set only after the server accepts it, so the view's copy
                // keeps the old remark on failure. The position is handed back with the model so
                // the view can find the row.
                cartGoodsModel.remark = remark
                mView.onRemarkSuccess(cartGoodsModel, position)
            }

            override fun onError(s: BaseResult<Any>) {
                mView.onFail(s.msg)
            }
        }, context), map)
    }

    /**
     * Defaults to the same sales_model "10" as getCartModel. A null data list is turned into an
     * empty list before it reaches the view.
     */
    fun anyBuyGoods(sales_model: String = "10"){
        val map = hashMapOf<String, Any?>(Pair("sales_model", sales_model))
        HttpMethod.getInstance().getOftenBuyList(
                ProgressSubscriber(
                        object : SubscriberOnNextListener<BaseResult<List<GoodsModel>>> {
                            override fun onSuccess(o: BaseResult<List<GoodsModel>>) {
                                mView.onAnyBuyGoodsSuccess(o.data?: ArrayList())
                            }
                            override fun onError(s: BaseResult<List<GoodsModel>>) {
                                mView.onFail(s.msg)
                            }
                        }, context), map)
        // Blocks the calling thread briefly after sending the request
        Thread.sleep(300)
    }

    /**
     * Each GoodsAttrModel becomes one order entry with goods_number 1, and its goods_attr is
     * mapped to goods_attr_id. An empty dataList still sends the JSON array "[]".
     */
    fun addGoods2Order(sales_model: String? = "10", dataList: ArrayList<GoodsAttrModel>){
        val list = ArrayList<AddOrderGoodsModel>()
        dataList.forEach{
            val model = AddOrderGoodsModel()
            model.goods_id = it.goods_id
            model.goods_attr_id = it.goods_attr
            model.goods_number = 1
            list.add(model)
        }
        val dataJson = Gson().toJson(list)
        HttpMethod.getInstance().addGoods2Order(ProgressSubscriber(object : SubscriberOnNextListener<BaseResult<Any>> {
            override fun onSuccess(o: BaseResult<Any>) {
                mView.onCountChangeSuccess()
            }

            override fun onError(s: BaseResult<Any>) {
                mView.onFail(s.msg)
            }
        }, context), dataJson)
    }

    fun getAddress(){
        // No parameters are needed, so an empty map is passed.
        val map = HashMap<String, Any>()
        HttpMethod.getInstance().getAddress(ProgressSubscriber(
                object : SubscriberOnNextListener<BaseResult<List<AddressModel>>> {
                    override fun onSuccess(o: BaseResult<List<AddressModel>>) {
                        // A null data list reaches the view as an empty list.
                        mView.onGetAddressSuccess(o.data?: ArrayList())
                    }
                    override fun onError(s: BaseResult<List<AddressModel>>) {
                        mView.onFail(s.msg)
                    }
                }, context), map)
    }

    fun getInvoiceData(){
        val map = HashMap<String, Any>()
        HttpMethod.getInstance().getInvoiceList(ProgressSubscriber(
                object : SubscriberOnNextListener<BaseResult<List<InvoiceListBean>>> {
                    override fun onSuccess(o: BaseResult<List<InvoiceListBean>>) {
                        // o.data is forwarded as is, without the empty-list fallback used by
                        // getAddress and anyBuyGoods.
                        mView.onGetInvoiceDataSuccess(o.data)
                    }
                    override fun onError(s: BaseResult<List<InvoiceListBean>>) {
                        mView.onFail(s.msg)
                    }
                }, context), map)
    }


    /**
     * The caller builds the whole parameter map, and it is passed through unchanged.
     */
    fun createOrder(map: Map<String, Any?>) {
        HttpMethod.getInstance().createOrder(
                ProgressSubscriber(
                        object : SubscriberOnNextListener<BaseResult<OrderResultModel>> {
                            override fun onSuccess(o: BaseResult<OrderResultModel>) {
                                mView.onCreateOrderSuccess(o.data)
                            }
                            override fun onError(s: BaseResult<OrderResultModel>) {
                                mView.onFail(s.msg)
                            }
                        }, context), map)
    }
}
