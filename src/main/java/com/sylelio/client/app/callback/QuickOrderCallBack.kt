/*
 * Listener for the quick-order screen. Success methods cover loaded addresses, chosen goods, the
 * cart, remarks, count changes, invoice types and the created order. onRemarkSuccess returns the
 * changed cart item with its list position, so the implementer can update that row.
 */
package com.sylelio.client.app.callback

import com.sylelio.client.app.bean.InvoiceListBean
import com.sylelio.client.app.model.AddressModel
import com.sylelio.client.app.model.CartGoodsModel
import com.sylelio.client.app.model.CartModel
import com.sylelio.client.app.model.GoodsModel
import com.sylelio.client.app.model.OrderResultModel

interface QuickOrderCallBack {
    /**
     * 获地址数据成功
     */
    fun onGetAddressSuccess(dataList: List<AddressModel>)

    /**
     * 快速购买选择商品成功
     *
     */
    fun onAnyBuyGoodsSuccess(dataList: List<GoodsModel>)

    /**
     * 获取购物车商品
     *
     */
    fun onGetCartModelSuccess(cartModel: CartModel)

    /**
     * 商品添加备注
     */
    fun onRemarkSuccess(cartGoodsModel: CartGoodsModel, position: Int)

    /**
     * 商品加减
     */
    fun onCountChangeSuccess()

    /**
     * 创建订单成功
     */
    fun onCreateOrderSuccess(data: OrderResultModel?)

    /**
     * 获取发票类型数据
     */
    fun onGetInvoiceDataSuccess(invoiceModel: List<InvoiceListBean>?)

    /**
     * The default null lets callers report a failure with no message.
     */
    fun onFail(msg: String? = null)
}
