/*
 * Requests Alipay or WeChat Pay payment data for one order and hands the result to the attached
 * PayCallBack view. Each method puts order_sn and type into a form map, wraps a listener in a
 * ProgressSubscriber tied to the presenter's context, and passes both to the HttpMethod singleton.
 * The listener then reports success with the parsed model or failure with the server's message.
 */
package com.sylelio.client.app.prsenter

import com.sylelio.client.app.base.BasePresenter
import com.sylelio.client.app.base.BaseResult
import com.sylelio.client.app.callback.PayCallBack
import com.sylelio.client.app.model.AliPayInfoModel
import com.sylelio.client.app.model.WxPayInfoModel
import com.sylelio.client.app.net.HttpMethod
import com.sylelio.client.app.net.subscribers.ProgressSubscriber
import com.sylelio.client.app.net.subscribers.SubscriberOnNextListener

class PayPresenter : BasePresenter<PayCallBack>() {

    /**
     * 获取alipay支付数据
     */
    fun getAliPayInfo(type: String?, orderSn: String?) {
        val map = HashMap<String, Any?>()
        map["order_sn"] = orderSn
        map["type"] = type

        val subscriber =
            ProgressSubscriber(object : SubscriberOnNextListener<BaseResult<AliPayInfoModel>> {
                override fun onSuccess(o: BaseResult<AliPayInfoModel>) {
                    // A missing data payload is replaced by an empty AliPayInfoModel, so the view
                    // never receives null.
                    mView.onAliPayInfoSuccess(o.data ?: AliPayInfoModel())
                }

                override fun onError(s: BaseResult<AliPayInfoModel>) {
                    mView.onFail(s.msg)
                }
            }, context)

        // The request is only started here; the view is told later through the listener above.
        HttpMethod.getInstance().getAliPayInfo(subscriber, map)
    }

    /**
     * 获取wxpay支付数据
     */
    fun getWxPayInfo(type: String?, orderSn: String?) {
        val map = HashMap<String, Any?>()
        map["order_sn"] = orderSn
        map["type"] = type

        val subscriber =
            ProgressSubscriber(object : SubscriberOnNextListener<BaseResult<WxPayInfoModel>> {
                override fun onSuccess(o: BaseResult<WxPayInfoModel>) {
                    // Same fallback as the Alipay path: missing data becomes an empty
                    // WxPayInfoModel.
                    mView.onWxPayInfoSuccess(o.data ?: WxPayInfoModel())
                }

                override fun onError(s: BaseResult<WxPayInfoModel>) {
                    mView.onFail(s.msg)
                }
            }, context)

        HttpMethod.getInstance().getWxPayInfo(subscriber, map)
    }
}
