/*
 * Listener for order-list work. It receives one page of orders wrapped in BasePageResult. It also
 * receives order details with a flag string passed alongside, success signals for reminders,
 * rebuys, refunds and receipts, and onFail with a nullable message.
 */
package com.sylelio.client.app.callback

import com.sylelio.client.app.base.BasePageResult
import com.sylelio.client.app.model.OrderDetailModel
import com.sylelio.client.app.model.OrderListModel

interface OrderManagerCallBack {
    /**
     * 订单获取成功
     */
    fun onSearchDataSuccess(data: BasePageResult<List<OrderListModel>>)

    /**
     * 获取订单详情成功
     */
    fun onGetOrderDataSuccess(data: OrderDetailModel?,flag:String?)

    /**
     * 提醒商家发货成功
     */
    fun onRemindOrderSuccess()

    /**
     * 再次购买成功
     */
    fun onReBuySuccess()

    /**
     *申请退款成功
     */
    fun onRefundApplySuccess()

    /**
     *确认收货成功
     */
    fun onConfirmReceiptSuccess()

    /**
     * 获取订单列表失败
     */
    fun onFail(msg: String?)
}
