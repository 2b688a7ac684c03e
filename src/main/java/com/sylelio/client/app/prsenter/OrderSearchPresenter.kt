/*
 * Backs the order search screen. getData sends a free-text search through the same order-list
 * request the order manager uses, and the other methods repeat that presenter's per-order actions.
 * Each method fills a parameter map, subscribes a listener through HttpMethod, and reports the
 * outcome only through mView callbacks.
 */
package com.sylelio.client.app.prsenter

import com.sylelio.client.app.base.BasePageResult
import com.sylelio.client.app.base.BasePresenter
import com.sylelio.client.app.base.BaseResult
import com.sylelio.client.app.callback.OrderSearchCallBack
import com.sylelio.client.app.model.OrderDetailModel
import com.sylelio.client.app.model.OrderListModel
import com.sylelio.client.app.net.HttpMethod
import com.sylelio.client.app.net.subscribers.ProgressSubscriber
import com.sylelio.client.app.net.subscribers.SubscriberOnNextListener

class OrderSearchPresenter : BasePresenter<OrderSearchCallBack>() {

    /**
     * 搜索订单
     */
    fun getData(page: Int = 1, searchStr: String) {
        // page has a default but comes before the required searchStr, so a caller wanting page 1
        // must name the argument, as in getData(searchStr = "abc"); getData("abc") does not
        // compile. search_type is fixed at 1, and no order_status or date fields are sent, unlike
        // OrderManagerPresenter.getData.
        val map = hashMapOf<String, Any?>(Pair("page", page), Pair("search_type", 1), Pair("search_name", searchStr))
        HttpMethod.getInstance().getOrderList(ProgressSubscriber<BaseResult<BasePageResult<List<OrderListModel>>>>(object : SubscriberOnNextListener<BaseResult<BasePageResult<List<OrderListModel>>>> {
            override fun onSuccess(o: BaseResult<BasePageResult<List<OrderListModel>>>) {
                // A null page becomes an empty BasePageResult. A search whose result carries no
                // data therefore still reaches onSearchDataSuccess rather than onFail.
                mView.onSearchDataSuccess(o.data ?: BasePageResult())
            }

            override fun onError(s: BaseResult<BasePageResult<List<OrderListModel>>>) {
                // Only the message is passed on, not the page or search text that failed, so a
                // paging view has to remember them itself.
                mView.onFail(s.msg)
            }
        }, this.context, false, false), map)
    }

    /**
     * 再次购买
     */
    fun reBuy(orderSn: String?) {
        // Uses the same single-entry map and four-argument ProgressSubscriber as reBuy in the
        // other presenters.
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
        // This method, confirmReceipt and remindOrder use the two-argument ProgressSubscriber. The
        // search, re-buy and detail requests use the four-argument form.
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
                // Success carries no data; any list refresh after confirming is left to the
                // caller.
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
        val map: MutableMap<String, Any?> = HashMap()
        map["order_sn"] = orderNo
        // As in OrderManagerPresenter, flag stays local and comes back with the detail through
        // onGetOrderDataSuccess. Only order_sn is sent.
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
