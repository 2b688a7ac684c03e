/*
 * Cart totals as strings, with valid items in data and invalid items in data_invalid.
 */
package com.sylelio.client.app.model

import java.io.Serializable

class CartModel :Serializable{
     var tax : String?=null
     var goods_price : String?=null
     var shipping_fee : String?=null
     var discount : String?=null
     var user_discount : String?=null
     var user_discount_str : String?=null
     var order_amount : String?=null
     var order_shipping_fee : String?=null
     var order_discount : String?=null
     var order_tax_rate : String?=null
     var order_count_amount : String?=null
     /**
      * Both lists are nullable and start as null until set.
      */
     var data :ArrayList<CartGoodsModel>? = null
     var data_invalid :ArrayList<CartGoodsModel>? = null
}
