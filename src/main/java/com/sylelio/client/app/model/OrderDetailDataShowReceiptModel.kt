/*
 * Serializable record of who receives the order: name, mobile number, and an address split into
 * country, province, city and district strings plus a street line.
 */
package com.sylelio.client.app.model

import java.io.Serializable

//收货人信息
class OrderDetailDataShowReceiptModel: Serializable {
    //收货人
    var consignee: String? = null
    var mobile: String? = null
    var show_country: String? = null
    var show_province: String? = null
    var show_city: String? = null
    var show_district: String? = null
    var address: String? = null
}
