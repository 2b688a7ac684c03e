/*
 * A Serializable holder of seven nullable string fields, each null until it is assigned.
 */
package com.sylelio.client.app.model

import java.io.Serializable

class WxReqModel : Serializable {
    var appid: String? = null
    var noncestr: String? = null
    /**
     * Backquoted because package is a Kotlin keyword.
     */
    var `package`: String? = null
    var partnerid: String? = null
    var prepayid: String? = null
    var sign: String? = null
    var timestamp: String? = null
}
