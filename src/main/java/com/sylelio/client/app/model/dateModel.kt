/*
 * A Serializable holder with no logic: nullable strings, a list of image strings and a nested
 * PriceModel, all null until assigned.
 */
package com.sylelio.client.app.model

import java.io.Serializable

class dateModel : Serializable {
    var action_time: String? = null
    var action_user: String? = null
    var apply_type: String? = null
    var back_desc: String? = null
    var back_img_arr: List<String>? = null
    var back_reason: String? = null
    var back_status: String? = null
    var refund_money_arr: PriceModel? = null
    var seller_desc: String? = null
}
