/*
 * Listener for address requests: one success method per result type and onFail with a message.
 */
package com.sylelio.client.app.callback

import com.sylelio.client.app.model.AddressModel
import com.sylelio.client.app.model.IntelligentModel

interface AddressListCallBack {
    //智能解析成功回调
    fun onSmartParseSuccess(data : IntelligentModel)
    //获取地址列表
    fun onGetListSuccess(dataList: List<AddressModel>)

    fun onFail(msg: String)
}
