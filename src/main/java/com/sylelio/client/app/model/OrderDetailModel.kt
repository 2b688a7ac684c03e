package com.sylelio.client.app.model

import java.io.Serializable

/**
 * Per the sample below, the has_* flags are the strings "0" or "1", so compare them as text, not
 * as booleans.
 */
class OrderDetailModel: Serializable {
    //                "has_order_comment": "0",
    //                "has_shipping_data": "0",
    //                "has_shipping_instructions": "0",
    //                "expired_seconds": 22449,
    //                "has_change_order_amount": "1"
    //有删除按钮，或者确认收货按钮，有评论
    var has_order_comment: String? = null
    //显示使用说明
    var has_shipping_instructions: String? = null
    //显示物流信息
    var has_shipping_data: String? = null
    //显示改价
    var has_change_order_amount: String? = null
    /**
     * Defaults to 0 but the type still allows null, so callers must handle both.
     */
    var expired_seconds: Long? = 0

    var order_amount_default: OrderDetailGoodsPriceModel? = null

    var order_data: OrderDetailDataModel? = null

    var order_goods_list: List<OrderDetailGoodsModel>? = null
}
