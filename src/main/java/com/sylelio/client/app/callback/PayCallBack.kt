/*
 * Listener for payment setup, getting either the WeChat Pay or the Alipay payment info model.
 */
package com.sylelio.client.app.callback

import com.sylelio.client.app.model.AliPayInfoModel
import com.sylelio.client.app.model.WxPayInfoModel

/**
 * 支付接口回调
 */
interface PayCallBack {
    //获取微信支付信息成功
    fun onWxPayInfoSuccess(wxPayInfoModel: WxPayInfoModel)

    //获取支付宝信息成功
    fun onAliPayInfoSuccess(aliPayInfoModel: AliPayInfoModel)

    /**
     * The message is nullable, so implementers must handle null.
     */
    fun onFail(msg: String?)
}
