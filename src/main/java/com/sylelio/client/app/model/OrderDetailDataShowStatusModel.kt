/*
 * Holds a nullable key and its show text, both initially null.
 */
package com.sylelio.client.app.model

import java.io.Serializable

class OrderDetailDataShowStatusModel : Serializable {
    var key: String? = null
    var show: String? = null
}
