/*
 * Serializable entry of a tracking list, holding status code, time, status text and context as
 * nullable strings.
 */
package com.sylelio.client.app.model

import java.io.Serializable

class TransDetailModel: Serializable {

    //"status_code": "",
    var status_code: String? = null
    var show_time: String? = null
    var show_status: String? = null
    var context: String? = null
}
