/*
 * Holds one nullable WxReqModel property, data, null until set.
 */
package com.sylelio.client.app.model

import java.io.Serializable

class WxPayInfoModel : Serializable {
    var data: WxReqModel? = null
}
