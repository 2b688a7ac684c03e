/*
 * Serializable wrapper that holds one nullable dateModel in data.
 */
package com.sylelio.client.app.model

import java.io.Serializable

class RefundResultModel: Serializable {
    var data: dateModel? = null
}
