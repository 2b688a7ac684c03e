package com.sylelio.client.app.model

import java.io.Serializable

class OrderListModel : Serializable {
    var order_sn: String? = null
    var show_status_arr: OrderDetailDataShowStatusModel? = null
    var show_total_fee: PriceModel? = null
    var show_time: String? = null
    // Read both as a property and as is_remind_order(); Java sets it through set_remind_order.
    @get:JvmName("getIsRemindOrder")
    var is_remind_order: String? = null

    fun is_remind_order(): String? = is_remind_order
}
