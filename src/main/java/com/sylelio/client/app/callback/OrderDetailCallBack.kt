package com.sylelio.client.app.callback

import com.sylelio.client.app.model.CommentResultModel
import com.sylelio.client.app.model.OrderDetailModel
import com.sylelio.client.app.model.RefundResultModel
import com.sylelio.client.app.model.ShippingResultModel
import com.sylelio.client.app.model.TransResultModel

/**
 * Each request has its own success method, but every failure goes through the single onFail below.
 */
interface OrderDetailCallBack {
    fun onGetTransDataSuccess(data: TransResultModel?)//订单物流数据获取成功

    fun onGetCommentSuccess(data: CommentResultModel?)//订单评价数据获取成功

    fun onGetShippingSuccess(data: ShippingResultModel?)//获取物流订阅成功带出数据

    fun onRefundSuccess(data: RefundResultModel?)//提交售后原因选择成功带出价格数量
    fun onGetDataSuccess(data: OrderDetailModel?)//获取订单详情成功

    fun onRemindOrderSuccess()//提醒商家发货成功

    fun onDelOrderSuccess()//删除订单成功

    fun onCancelOrderSuccess()//取消订单成功

    fun onReBuySuccess()//再次购买成功

    fun onDelCommentSuccess()//删除评论成功
    fun onRefundApplySuccess()//申请退款成功

    /**
     * This is the one failure path for all requests in this interface.
     */
    fun onFail(msg: String?)

    fun onConfirmReceiptSuccess()//确认收货成功
}
