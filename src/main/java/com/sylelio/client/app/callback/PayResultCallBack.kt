package com.sylelio.client.app.callback

import com.sylelio.client.app.model.OrderPayStatusModel

/**
 *支付结果状态回调
 */
interface PayResultCallBack {
    //获取成功
    fun success(orderPayStatusModel: OrderPayStatusModel)

    //获取失败
    fun fail(msg: String)
}
