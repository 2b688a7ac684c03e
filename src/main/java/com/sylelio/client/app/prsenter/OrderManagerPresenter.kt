/*
 * Serves the order list screen. getData fetches one filtered page of orders, and the remaining
 * methods run per-order actions from that list, each reporting to the OrderManagerCallBack view.
 * Every method builds a parameter map, passes HttpMethod a ProgressSubscriber wrapping a listener,
 * and returns nothing, so results arrive only through mView callbacks. getOrderData fetches a
 * single order's detail and returns it to the view together with a flag supplied by the caller.
 */
package com.sylelio.client.app.prsenter

import com.sylelio.client.app.base.BasePageResult
import com.sylelio.client.app.base.BasePresenter
import com.sylelio.client.app.base.BaseResult
import com.sylelio.client.app.callback.OrderManagerCallBack
import com.sylelio.client.app.model.OrderDetailModel
import com.sylelio.client.app.model.OrderListModel
import com.sylelio.client.app.net.HttpMethod
import com.sylelio.client.app.net.subscribers.ProgressSubscriber
import com.sylelio.client.app.net.subscribers.SubscriberOnNextListener

class OrderManagerPresenter : BasePresenter<OrderManagerCallBack>() {

    /**
     * 获取订单
     */
    fun getData(page: Int = 1, order_status: String = "1", time_start: String? = null, time_end: String? = null) {
        // With the defaults, this fetches page 1 with order_status "1" and no date range.
        // time_start and time_end always go into the map, empty when not given.
        val map = hashMapOf<String, Any?>(Pair("page", page), Pair("order_status", order_status), Pair("time_start", time_start.orEmpty()), Pair("time_end", time_end.orEmpty()))
        // The result is a BaseResult wrapping a BasePageResult of OrderListModel items.
        // OrderSearchPresenter requests the same shape through the same getOrderList call.
        HttpMethod.getInstance().getOrderList(ProgressSubscriber<BaseResult<BasePageResult<List<OrderListModel>>>>(object : SubscriberOnNextListener<BaseResult<BasePageResult<List<OrderListModel>>>> {
            override fun onSuccess(o: BaseResult<BasePageResult<List<OrderListModel>>>) {
                // A missing page is replaced by an empty BasePageResult, so the view always
                // receives a non-null page object on success.
                mView.onSearchDataSuccess(o.data ?: BasePageResult())
            }

            override fun onError(s: BaseResult<BasePageResult<List<OrderListModel>>>) {
                // Only the message is passed on. The page and filter that failed are not, so a
                // paging view has to remember them itself.
                mView.onFail(s.msg)
            }
        }, this.context, false, false), map)
    }

    /**
     * 再次购买
     */
    fun reBuy(orderSn: String?) {
        // This matches the re-buy request in the detail and search presenters; only the view it
        // reports to differs.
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
     * 取消申请
     */
    fun cancelRefund(orderNo: String?) {
        val map: MutableMap<String, Any?> = HashMap()
        map["order_sn"] = orderNo
        // Uses the two-argument ProgressSubscriber, unlike getData, reBuy and getOrderData here,
        // which pass two extra false arguments.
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
     * 确认收货
     */
    fun confirmReceipt(orderNo: String?) {
        val map: MutableMap<String, Any?> = HashMap()
        map["order_sn"] = orderNo
        HttpMethod.getInstance().confirmReceipt(ProgressSubscriber<BaseResult<Any>>(object : SubscriberOnNextListener<BaseResult<Any>> {
            override fun onSuccess(o: BaseResult<Any>) {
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
     * 获取订单详情
     */
    fun getOrderData(orderNo: String?, flag: String?) {
        // flag is never sent to the server. The listener captures it and hands it back with the
        // result, so the view can match the detail to the action that asked for it. For example,
        // getOrderData("A1", "x") sends only order_sn=A1 and later calls
        // onGetOrderDataSuccess(data, "x").
        val map: MutableMap<String, Any?> = HashMap()
        map["order_sn"] = orderNo
        HttpMethod.getInstance().getOrderData(ProgressSubscriber<BaseResult<OrderDetailModel>>(object : SubscriberOnNextListener<BaseResult<OrderDetailModel>> {
            override fun onSuccess(result: BaseResult<OrderDetailModel>) {
                mView.onGetOrderDataSuccess(result.data, flag)
            }

            override fun onError(s: BaseResult<OrderDetailModel>) {
                mView.onFail(s.msg)
            }
        }, this.context, false, false), map)
    }
}
