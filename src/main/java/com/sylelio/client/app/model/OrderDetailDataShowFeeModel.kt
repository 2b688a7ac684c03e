/*
 * Serializable fee breakdown for an order; each amount is an OrderDetailGoodsPriceModel whose
 * hintStr gives the display text, except show_user_discount, which is a plain string.
 */
package com.sylelio.client.app.model

import java.io.Serializable

class OrderDetailDataShowFeeModel: Serializable {
    //商品金额
    var show_goods_amount_fee: OrderDetailGoodsPriceModel? = null
    //优惠折扣
    var show_discount: OrderDetailGoodsPriceModel? = null
    //运输费用
    var show_shipping_fee: OrderDetailGoodsPriceModel? = null
    //订单金额
    var show_order_amount: OrderDetailGoodsPriceModel? = null

    //增值税
    //税金金额，每项商品税金加起来
    var show_tax_fee: OrderDetailGoodsPriceModel? = null
    var show_user_discount: String? = null
}
