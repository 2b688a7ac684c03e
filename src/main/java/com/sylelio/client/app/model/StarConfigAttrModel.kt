/*
 * Holds a rating config: key, show text, max 5, default_val 0.
 */
package com.sylelio.client.app.model

import java.io.Serializable

class StarConfigAttrModel : Serializable {
    var key: String? = null
    var show: String? = null
    var max: Int = 5
    var default_val: Int = 0
}
