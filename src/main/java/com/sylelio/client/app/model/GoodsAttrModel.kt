/*
 * Serializable holder for one attribute row of a goods item, keeping each server value as a
 * nullable string alongside two client-side boolean flags.
 */
package com.sylelio.client.app.model

import java.io.Serializable

// url: goods_attr_list.goods_attr[]
class GoodsAttrModel : Serializable {

    //goods_attr的key
    var attr_value: String? = null
    //goods_attr的value
    var attr_name: String? = null
    //"goods_id": "2",
    var goods_id: String? = null
    //"goods_attr": "800|3",
    var goods_attr: String? = null
    //"product_unmber": "100012",
    var product_unmber: String? = null
    //"attr_weight": "10",
    var attr_weight: String? = null
    //"attr_discount_money": "3.0",
    var attr_discount_money: String? = null
    // "goods_attr_str": "800|3"
    var goods_attr_str: String? = null
    /**
     * Unlike the other string fields, this starts as "0" rather than null.
     */
    var unit_price: String? = "0"
    var frequent: String? = null
    var managerCheck: Boolean = false
    /**
     * Runs once at construction, while product_unmber is still null, so check starts as true;
     * setting product_unmber later does not change it.
     */
    var check: Boolean = !(product_unmber.equals("0"))
}
