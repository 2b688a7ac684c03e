/*
 * Serializable line item of an order that links goods, product and attribute ids with quantity,
 * tax rate text, remark and prices.
 */
package com.sylelio.client.app.model

import java.io.Serializable

class OrderDetailGoodsModel: Serializable {

    var goods_id: String? = null
    var product_id: String? = null
    var goods_attr_id: String? = null
    var goods_name: String? = null
    var goods_attr: String? = null
    var goods_number: String? = null
    var show_tax_rate_str: String? = null
    //税金单价，每项商品税金
    var show_tax_rate_unit_price: OrderDetailGoodsPriceModel? = null
    /**
     * Unlike the plain pay_fee string, this price arrives as start, mid and end parts, and its
     * hintStr shows "-" when mid is blank.
     */
    var show_unit_price: OrderDetailGoodsPriceModel? = null
    var user_remark: String? = null
    var pay_fee: String? = null
    //每个商品的金额
    var show_goods_price: OrderDetailGoodsPriceModel? = null
}
