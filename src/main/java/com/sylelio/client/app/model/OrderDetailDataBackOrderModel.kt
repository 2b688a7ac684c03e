/*
 * Holds one nullable status string, null until set.
 */
package com.sylelio.client.app.model

import java.io.Serializable

class OrderDetailDataBackOrderModel : Serializable {
    var status: String? = null
}
