/*
 * Listener for loading goods, adding frequent or order goods, and reporting failure.
 */
package com.sylelio.client.app.callback

import com.sylelio.client.app.model.GoodsModel

interface GoodsManagerCallBack {


    fun getGoodsList(list: List<GoodsModel>)

    fun onAddOftenGoodsSuccess()

    fun onAddOrderGoodsSuccess()

    /**
     * The default null lets callers report a failure without a message.
     */
    fun onFail(msg: String? = null)
}
