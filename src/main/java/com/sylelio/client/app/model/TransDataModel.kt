/*
 * Serializable holder for a list of TransDetailModel entries plus the show_nu, show_com and state
 * strings.
 */
package com.sylelio.client.app.model

import java.io.Serializable

//物流信息
class TransDataModel: Serializable {
    var data: List<TransDetailModel>? = null
    var show_nu: String? = null
    var show_com: String? = null
    var state: String? = null
}
