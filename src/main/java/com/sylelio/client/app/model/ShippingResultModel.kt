/*
 * Serializable wrapper that holds one nullable DataModel in data.
 */
package com.sylelio.client.app.model

import java.io.Serializable

class ShippingResultModel: Serializable {
    var data: DataModel? = null
}
