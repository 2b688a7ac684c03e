/*
 * Holds nullable order_id, order_sn and nested order_info_data properties.
 */
package com.sylelio.client.app.model

import java.io.Serializable

class OrderResultModel : Serializable {
    var order_id: String? = null
    var order_sn: String? = null
    var order_info_data: OrderDetailModel? = null
}
