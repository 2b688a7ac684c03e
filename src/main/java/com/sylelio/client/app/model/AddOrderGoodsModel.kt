/*
 * Request item for adding goods to an order, by goods and attribute id, with a quantity and
 * remark.
 */
package com.sylelio.client.app.model

import java.io.Serializable

class AddOrderGoodsModel:Serializable{
    var goods_id : String? =null//商品id
    var goods_attr_id : String? = null//属性id
    /**
     * Defaults to 1, so an item that never sets a count orders one unit.
     */
    var goods_number : Int = 1//数量
    var remark : String?=null
}
