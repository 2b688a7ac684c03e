/*
 * Holds one nullable string property, data, which starts as null.
 */
package com.sylelio.client.app.model

import java.io.Serializable

class AliPayInfoModel : Serializable {
    var data: String? = null
}
