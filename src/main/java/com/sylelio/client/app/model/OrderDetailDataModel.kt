/*
 * Serializable order record holding ids, time, amount and payment name as strings, lists of
 * voucher images, and nested display data in show.
 */
package com.sylelio.client.app.model

import java.io.Serializable

class OrderDetailDataModel: Serializable {
    //订单id
    var order_id: String? = null
    //下单时间 "add_time": "2015-07-09 09:48:04"
    var add_time: String? = null
    //订单编号
    var order_sn: String? = null
    var order_amount: String? = null
    var pay_name: String? = null
    var show_time: String? = null
    /**
     * The JvmName makes Java callers see the getter as getIsRemindOrder, and is_remind_order()
     * returns the same string.
     */
    @get:JvmName("getIsRemindOrder")
    var is_remind_order: String? = null
    fun is_remind_order(): String? = is_remind_order
    // "1" marks a points order.
    private var is_integral: String? = null
    /**
     * Null, or any text other than exactly "1", gives false.
     */
    fun is_integral(): Boolean = "1" == is_integral
    var transfer_voucher_arr: List<String>? = null
    var transfer_voucher_origin_arr: List<String>? = null
    var show: OrderDetailDataShowModel? = null
}
