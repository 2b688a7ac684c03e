/*
 * Serializable goods record that keeps its numeric values as nullable strings and holds its
 * attribute rows in goods_attr as GoodsAttrModel objects.
 */
package com.sylelio.client.app.model

import java.io.Serializable

class GoodsModel: Serializable {
    var goods_id: String? = null
    var goods_name: String? = null
    var unit_price: String? = null
    var general_tax_rate: String? = null
    var vat_tax_rate: String? = null
    var goods_number: String? = null
    var frequent: String? = null
    var goods_attr: ArrayList<GoodsAttrModel>? = null
}
