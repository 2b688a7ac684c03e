/*
 * Request item naming goods and an attribute for the often-bought list.
 */
package com.sylelio.client.app.model

import java.io.Serializable

class AddOrderOftenBuyGoodsModel:Serializable {
    var goods_id : String? = null
    var goods_attr : String? = null
}
