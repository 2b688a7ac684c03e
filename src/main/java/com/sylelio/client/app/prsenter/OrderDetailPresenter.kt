/*
 * Turns actions on a single order's detail screen into server requests and reports each outcome to
 * the attached view. Every request method builds a parameter map keyed by "order_sn", hands
 * HttpMethod a ProgressSubscriber wrapping an anonymous listener, and returns nothing. Results
 * reach the view only through that listener's onSuccess and onError. The view (mView) and the
 * context both come from BasePresenter and are dereferenced inside each call or callback, so they
 * must be set before any method runs. getProductData makes no request and opens another screen
 * instead.
 */
package com.sylelio.client.app.prsenter

import android.content.Intent
import com.sylelio.client.app.activity.GoodsDetailActivity
import com.sylelio.client.app.base.BasePresenter
import com.sylelio.client.app.base.BaseResult
import com.sylelio.client.app.callback.OrderDetailCallBack
import com.sylelio.client.app.model.CommentResultModel
import com.sylelio.client.app.model.OrderDetailModel
import com.sylelio.client.app.model.RefundResultModel
import com.sylelio.client.app.model.ShippingResultModel
import com.sylelio.client.app.model.TransResultModel
import com.sylelio.client.app.net.HttpMethod
import com.sylelio.client.app.net.subscribers.ProgressSubscriber
import com.sylelio.client.app.net.subscribers.SubscriberOnNextListener

class OrderDetailPresenter : BasePresenter<OrderDetailCallBack>() {

    /**
     * 获取订单详情
     */
    fun getOrderData(orderNo: String?) {
        // A fresh map is built per call, so parameters from one request never carry into another.
        // A null orderNo is stored as a null value under "order_sn" rather than being skipped.
        val map: MutableMap<String, Any?> = HashMap()
        map["order_sn"] = orderNo
        // This request and reBuy pass two extra false arguments to ProgressSubscriber. Most other
        // requests in this file use the two-argument form.
        HttpMethod.getInstance().getOrderData(ProgressSubscriber<BaseResult<OrderDetailModel>>(object : SubscriberOnNextListener<BaseResult<OrderDetailModel>> {
            override fun onSuccess(o: BaseResult<OrderDetailModel>) {
                // The detail model is handed to the view exactly as the result holds it, with no
                // fallback object in between.
                mView.onGetDataSuccess(o.data)
            }

            override fun onError(s: BaseResult<OrderDetailModel>) {
                // The view receives only the msg text, not the failed result itself.
                mView.onFail(s.msg)
            }
        }, this.context, false, false), map)
    }


    /**
     * 获取订单物流信息
     */
    fun getTransData(orderNo: String?) {
        val map: MutableMap<String, Any?> = HashMap()
        map["order_sn"] = orderNo
        HttpMethod.getInstance().getTransData(ProgressSubscriber<BaseResult<TransResultModel>>(object : SubscriberOnNextListener<BaseResult<TransResultModel>> {
            override fun onSuccess(o: BaseResult<TransResultModel>) {
                mView.onGetTransDataSuccess(o.data)
            }

            override fun onError(s: BaseResult<TransResultModel>) {
                // Every request here reports failure through the same onFail, so the message text
                // alone has to tell the view which call failed.
                mView.onFail(s.msg)
            }
        }, this.context), map)
    }

    /**
     * 获取商品评价信息
     */
    fun getCommentData(orderNo: String?) {
        val map: MutableMap<String, Any?> = HashMap()
        map["order_sn"] = orderNo
        // Besides order_sn, this is the only parameter any method in this file sends, and it is
        // always the string "1".
        map["score_detail"] = "1"
        HttpMethod.getInstance().getCommentData(ProgressSubscriber<BaseResult<CommentResultModel>>(object : SubscriberOnNextListener<BaseResult<CommentResultModel>> {
            override fun onSuccess(o: BaseResult<CommentResultModel>) {
                mView.onGetCommentSuccess(o.data)
            }

            override fun onError(s: BaseResult<CommentResultModel>) {
                mView.onFail(s.msg)
            }
        }, this.context), map)
    }

    /**
     * 获取发货单物流信息
     */
    fun getShippingData(orderNo: String?) {
        val map: MutableMap<String, Any?> = HashMap()
        map["order_sn"] = orderNo
        // Like getTransData, this sends only order_sn. The two differ only in the HttpMethod call
        // they make and the result model they expect.
        HttpMethod.getInstance().getShippingData(ProgressSubscriber<BaseResult<ShippingResultModel>>(object : SubscriberOnNextListener<BaseResult<ShippingResultModel>> {
            override fun onSuccess(o: BaseResult<ShippingResultModel>) {
                mView.onGetShippingSuccess(o.data)
            }

            override fun onError(s: BaseResult<ShippingResultModel>) {

            }
        }, this.context), map)
    }

    /**
     * 获取商品退款信息
     */
    fun getRefundData(orderNo: String?) {
        val map: MutableMap<String, Any?> = HashMap()
        map["order_sn"] = orderNo
        HttpMethod.getInstance().getRefundData(ProgressSubscriber<BaseResult<RefundResultModel>>(object : SubscriberOnNextListener<BaseResult<RefundResultModel>> {
            override fun onSuccess(o: BaseResult<RefundResultModel>) {
                // The refund model goes to onRefundSuccess. Compare cancelRefund, whose success
                // goes to onRefundApplySuccess and carries no data.
                mView.onRefundSuccess(o.data)
            }

            override fun onError(s: BaseResult<RefundResultModel>) {
            }
        }, this.context), map)
    }

    /**
     * 删除订单
     */
    fun delOrder(orderNo: String?) {
        val map: MutableMap<String, Any?> = HashMap()
        map["order_sn"] = orderNo
        // Deleting, confirming, reminding, cancelling and re-buying all expect a BaseResult<Any>.
        // The payload is ignored, and success is signalled by a view callback with no arguments.
        HttpMethod.getInstance().delOrder(ProgressSubscriber<BaseResult<Any>>(object : SubscriberOnNextListener<BaseResult<Any>> {
            override fun onSuccess(o: BaseResult<Any>) {
                mView.onDelOrderSuccess()
            }

            override fun onError(s: BaseResult<Any>) {
                mView.onFail(s.msg)
            }
        }, this.context), map)
    }

    /**
     * 删除评论
     */
    fun delComment(orderNo: String?) {
        val map: MutableMap<String, Any?> = HashMap()
        map["order_sn"] = orderNo
        // The only identifier sent is the order number, not a separate comment id.
        HttpMethod.getInstance().delComment(ProgressSubscriber<BaseResult<Any>>(object : SubscriberOnNextListener<BaseResult<Any>> {
            override fun onSuccess(o: BaseResult<Any>) {
                mView.onDelCommentSuccess()
            }

            override fun onError(s: BaseResult<Any>) {
                mView.onFail(s.msg)
            }
        }, this.context), map)
    }


    /**
     * 确认收货
     */
    fun confirmReceipt(orderNo: String?) {
        val map: MutableMap<String, Any?> = HashMap()
        map["order_sn"] = orderNo
        HttpMethod.getInstance().confirmReceipt(ProgressSubscriber<BaseResult<Any>>(object : SubscriberOnNextListener<BaseResult<Any>> {
            override fun onSuccess(o: BaseResult<Any>) {
                // Nothing is reloaded after confirming. A caller that wants fresh detail must call
                // getOrderData again, and the same holds for every action method here.
                mView.onConfirmReceiptSuccess()
            }

            override fun onError(s: BaseResult<Any>) {
                mView.onFail(s.msg)
            }
        }, this.context), map)
    }

    /**
     * 提醒发货
     */
    fun remindOrder(orderNo: String?) {
        val map: MutableMap<String, Any?> = HashMap()
        map["order_sn"] = orderNo
        HttpMethod.getInstance().remindOrder(ProgressSubscriber<BaseResult<Any>>(object : SubscriberOnNextListener<BaseResult<Any>> {
            override fun onSuccess(o: BaseResult<Any>) {
                mView.onRemindOrderSuccess()
            }

            override fun onError(s: BaseResult<Any>) {
                mView.onFail(s.msg)
            }
        }, this.context), map)
    }

    /**
     * 取消申请
     */
    fun cancelRefund(orderNo: String?) {
        val map: MutableMap<String, Any?> = HashMap()
        map["order_sn"] = orderNo
        // Cancels a refund application. Its success callback has the same name in the list and
        // search presenters.
        HttpMethod.getInstance().cancelRefund(ProgressSubscriber<BaseResult<Any>>(object : SubscriberOnNextListener<BaseResult<Any>> {
            override fun onSuccess(o: BaseResult<Any>) {
                mView.onRefundApplySuccess()
            }

            override fun onError(s: BaseResult<Any>) {
                mView.onFail(s.msg)
            }
        }, this.context), map)
    }

    /**
     * 取消订单
     */
    fun cancelOrder(orderNo: String?) {
        val map: MutableMap<String, Any?> = HashMap()
        map["order_sn"] = orderNo
        HttpMethod.getInstance().cancelOrder(ProgressSubscriber<BaseResult<Any>>(object : SubscriberOnNextListener<BaseResult<Any>> {
            override fun onSuccess(o: BaseResult<Any>) {
                // Only the view is notified; the presenter keeps no order state that would need
                // updating.
                mView.onCancelOrderSuccess()
            }

            override fun onError(s: BaseResult<Any>) {
                mView.onFail(s.msg)
            }
        }, this.context), map)
    }

    /**
     * 再次购买
     */
    fun reBuy(orderSn: String?) {
        // Builds the map in one expression, holding the same single order_sn entry as the other
        // methods.
        val map = hashMapOf<String, Any?>(Pair("order_sn", orderSn))
        HttpMethod.getInstance().reBuy(ProgressSubscriber<BaseResult<Any>>(object : SubscriberOnNextListener<BaseResult<Any>> {
            override fun onSuccess(o: BaseResult<Any>) {
                mView.onReBuySuccess()
            }

            override fun onError(s: BaseResult<Any>) {
                mView.onFail(s.msg)
            }
        }, this.context, false, false), map)
    }

    /**
     * Goods of a points order: the shop has no product-data request, so the goods detail screen
     * opens with the product id.
     */
    fun getProductData(productId: String?) {
        // No request is made. The product id travels as the "GoodsNo" extra, the key
        // GoodsDetailActivity has to read to receive it, and the screen is started from the
        // presenter's context.
        val intent = Intent(context, GoodsDetailActivity::class.java)
        intent.putExtra("GoodsNo", productId)
        context.startActivity(intent)
    }

}
