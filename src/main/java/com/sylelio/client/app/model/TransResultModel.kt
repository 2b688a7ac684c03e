/*
 * Serializable result holding a list of TransDataModel items, each wrapped in BaseResult, and a
 * list of invoice number strings.
 */
package com.sylelio.client.app.model

import com.sylelio.client.app.base.BaseResult
import java.io.Serializable

class TransResultModel : Serializable {
    var shipping_data: ArrayList<BaseResult<TransDataModel>>? = null
    var invoice_no_arr: List<String>? = null
}
