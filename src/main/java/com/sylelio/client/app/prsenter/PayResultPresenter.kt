/*
 * Asks the server for one order's payment status and reports it to the PayResultCallBack view. The
 * view gets success with the status model, or fail with the server's message.
 */
package com.sylelio.client.app.prsenter

import com.sylelio.client.app.base.BasePresenter
import com.sylelio.client.app.base.BaseResult
import com.sylelio.client.app.callback.PayResultCallBack
import com.sylelio.client.app.model.OrderPayStatusModel
import com.sylelio.client.app.net.HttpMethod
import com.sylelio.client.app.net.subscribers.ProgressSubscriber
import com.sylelio.client.app.net.subscribers.SubscriberOnNextListener

class PayResultPresenter : BasePresenter<PayResultCallBack>(){

    /**
     * 获取支付状态
     */
    fun getOrderPayStatus(orderSn: String?){
        val map = HashMap<String, Any?>()
        map["order_sn"] = orderSn

        val subscriber = ProgressSubscriber(object :SubscriberOnNextListener<BaseResult<OrderPayStatusModel>>{
            override fun onSuccess(o: BaseResult<OrderPayStatusModel>) {
                // A null payload becomes an empty OrderPayStatusModel, so success always gets an
                // object.
                mView.success(o.data ?: OrderPayStatusModel())
            }

            override fun onError(s: BaseResult<OrderPayStatusModel>) {
                mView.fail(s.msg)
            }
        },context)

        HttpMethod.getInstance().getOrderPayStatus(subscriber,map)
    }
}
