/*
 * A single cart line item. Every value, including counts and prices, is a nullable String. It can
 * be passed as Serializable or as an Android Parcelable. The parcel constructor and writeToParcel
 * must list the same fields in the same order. goods_attr_str has a getter that fills in default
 * text when no spec is set.
 */
package com.sylelio.client.app.model

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

class CartGoodsModel(): Serializable ,Parcelable{
    var rec_id : String?=null
    var user_id : String?=null
    var goods_id : String?=null
    var goods_number : String?=null
    var goods_attr_id : String?=null
    var remark : String?=null
    var freight_id : String?=null
    var goods_unit_weight : String?=null
    var goods_unit : String?=null
    var goods_name : String?=null
    var unit_price : String?=null
    var tax_rate_unit_price : String?=null
    var tax_rate_str : String?=null
    var goods_weight : String?=null
    // 未设置规格时显示默认规格及库存
    var goods_attr_str : String?=null
        get() {
            // A null or blank spec yields default text built from product_unmber. For example,
            // product_unmber "20" gives "规格:默认,库存:20". If product_unmber is null, the Kotlin
            // template inserts "null".
            return if (field.isNullOrBlank()){
                "规格:默认,库存:${product_unmber}"
            }else{
                field
            }
        }
    var goods_price : String?=null
    var tax_rate_price : String?=null
    var shipping_fee : String?=null
    /**
     * Stock count used only in the default spec text.
     */
    var product_unmber : String?=null
    var goods_invalid : String?=null
    var goods_invalid_str : String?=null

    /**
     * Reads fields in exactly the order writeToParcel writes them. Reordering or inserting one on
     * only one side shifts every value after it. product_unmber, goods_invalid and
     * goods_invalid_str are not read, so they stay null.
     */
    constructor(parcel: Parcel) : this() {
        rec_id = parcel.readString()
        user_id = parcel.readString()
        goods_id = parcel.readString()
        goods_number = parcel.readString()
        goods_attr_id = parcel.readString()
        remark = parcel.readString()
        freight_id = parcel.readString()
        goods_unit_weight = parcel.readString()
        goods_unit = parcel.readString()
        goods_name = parcel.readString()
        unit_price = parcel.readString()
        tax_rate_unit_price = parcel.readString()
        tax_rate_str = parcel.readString()
        goods_weight = parcel.readString()
        shipping_fee = parcel.readString()
        goods_attr_str = parcel.readString()
        goods_price = parcel.readString()
        tax_rate_price = parcel.readString()
    }
    /**
     * Writes goods_attr_str through its getter. A blank spec is therefore stored as the default
     * text, and the rebuilt object keeps that text.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(rec_id)
        parcel.writeString(user_id)
        parcel.writeString(goods_id)
        parcel.writeString(goods_number)
        parcel.writeString(goods_attr_id)
        parcel.writeString(remark)
        parcel.writeString(freight_id)
        parcel.writeString(goods_unit_weight)
        parcel.writeString(goods_unit)
        parcel.writeString(goods_name)
        parcel.writeString(unit_price)
        parcel.writeString(tax_rate_unit_price)
        parcel.writeString(tax_rate_str)
        parcel.writeString(goods_weight)
        parcel.writeString(shipping_fee)
        parcel.writeString(goods_attr_str)
        parcel.writeString(goods_price)
        parcel.writeString(tax_rate_price)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up the static CREATOR to rebuild instances, and arrays of them, from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<CartGoodsModel> {
        override fun createFromParcel(parcel: Parcel): CartGoodsModel {
            return CartGoodsModel(parcel)
        }

        override fun newArray(size: Int): Array<CartGoodsModel?> {
            return arrayOfNulls(size)
        }
    }
}
