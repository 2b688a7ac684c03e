/*
 * Builds fixed sample carts, goods, addresses and invoices by parsing JSON text held in each
 * function, with a new Gson instance for every call. None of the functions reads its receiver, so
 * an instance of the model type is needed only to make the call. Each call returns freshly parsed
 * objects. getDefault2 is the exception: it parses a response envelope and writes its data part to
 * the log instead of returning it.
 */
package com.sylelio.client.app

import android.util.Log
import com.sylelio.client.app.base.BaseResult
import com.sylelio.client.app.model.AddressModel
import com.sylelio.client.app.model.CartModel
import com.sylelio.client.app.model.GoodsModel
import com.sylelio.client.app.model.InvoiceModel
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * Returns a cart with one line item plus order totals, parsed with a plain class literal because
 * CartModel needs no generic type information.
 */
fun CartModel.getDefault(): CartModel {
    return Gson().fromJson(
        """{
        "data":[
        {
            "rec_id":2501,
            "user_id":947,
            "goods_id":813,
            "goods_number":1,
            "goods_attr_id":"216",
            "remark":"",
            "freight_id":4,
            "goods_unit_weight":5,
            "goods_unit":5,
            "goods_name":"824优惠券测试",
            "unit_price":11,
            "tax_rate_unit_price":"0.00",
            "tax_rate_str":"",
            "goods_weight":3,
            "tax":2222,
            "discount":333,
            "goods_price":3,
            "shipping_fee":8,
            "goods_attr_str":"规格1:五斤装l,价格:11",
            "goods_price":"41.00",
            "tax_rate_price":"0.00"
        }
        ],
        "user_discount":95,
        "user_discount_str":"优惠95折",
        "order_count_amount":12403.43,
        "order_tax_rate":"0.00",
        "order_shipping_fee":"971.00",
            "tax":2222,
            "discount":333,
            "goods_price":3,
            "shipping_fee":8,
        "order_discount":"620.17",
        "order_amount":"11783.26"
    }""", CartModel::class.java
    )
}

/**
 * Carries the same order totals as getDefault but an empty data array, giving a cart with no line
 * items.
 */
fun CartModel.getDefaultEmpty(): CartModel {
    return Gson().fromJson(
        """{"user_discount":95,
    "user_discount_str":"9.5折",
    "order_count_amount":12403.43,
    "order_tax_rate":"0.00",
    "order_shipping_fee":"971.00",
    "order_discount":"620.17",
    "order_amount":"11783.26","data":[]}""",
        CartModel::class.java
    )
}

/**
 * A TypeToken keeps the List element type, which a class literal would lose to erasure, so Gson
 * builds GoodsModel elements rather than untyped maps.
 */
fun GoodsModel.getDefault(): List<GoodsModel> {
    return Gson().fromJson(
        """[
    {
      "goods_id":813,
      "goods_name":"824优惠券测试",
      "unit_price":66.9,
      "goods_number":20,
      "general_tax_rate":0,
      "vat_tax_rate":7,
      "goods_attr":[
        {
          "goods_id":813,
          "goods_attr":"216",
          "unit_price":0,
          "product_unmber":0,
          "attr_discount_money":0,
          "attr_weight":0,
          "attr_value":""
        },
        {
          "goods_id":813,
          "goods_attr":"223",
          "unit_price":0,
          "product_unmber":0,
          "attr_discount_money":0,
          "attr_weight":0,
          "attr_value":""
        }
      ]
    }
  ]""",
        object : TypeToken<List<GoodsModel>>() {}.type
    )
}

/**
 * Returns a one-element list holding a single address whose default flag is 1.
 */
fun AddressModel.getDefault(): List<AddressModel> {
    return Gson().fromJson(
        """[
      {
        "address_id":160,
        "consignee":"张三",
        "mobile":"13800000000",
        "country":1,
        "province":2,
        "city":37,
        "district":403,
        "address":"XX街道XX小区",
        "default":1,
        "show_address":"北京北京市东城区XX街道XX小区",
        "show_mobile":"138****0000"
      }
    ]""",
        object : TypeToken<List<AddressModel>>() {}.type
    )
}

/**
 * The token asks for a List, and Gson fills a List with an ArrayList by default, which lets the
 * result be returned as ArrayList.
 */
fun InvoiceModel.getDefault(): ArrayList<InvoiceModel> {
    return Gson().fromJson(
        """[
      {
        "invoice_id":1,
        "type":1,
        "title":"重庆XX有限公司",
        "tax_number":"212132saa",
        "address":"重庆XX地址",
        "tel":"13800000000",
        "bank":"重庆XX银行",
        "account":"000000000000",
        "default":0
      }
    ]""",
        object : TypeToken<List<InvoiceModel>>() {}.type
    )
}

/**
 * Wraps an empty cart in a status, msg and data envelope, parses it as BaseResult and logs the
 * toString of data at error level under the tag test. Nothing is returned.
 */
fun CartModel.getDefault2() {
    val json = """{"status":0,"msg":"成功","data":{"data":[],"user_discount":0,"user_discount_show":0,"user_discount_str":"","order_count_amount":"0.00","tax":"0.00","shipping_fee":"0.00","discount":"0.00","order_amount":"0.00","goods_weight_jin":0,"insure_fee":0,"pay_fee":0,"goods_price":0}}"""
    Log.e("test", Gson().fromJson(json, BaseResult::class.java).data.toString())
}
