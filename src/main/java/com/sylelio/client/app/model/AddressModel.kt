package com.sylelio.client.app.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class AddressModel : Serializable {
    var address_id: String? = null
    var consignee: String? = null
    var mobile: String? = null
    var show_mobile: String? = null
    var province: String? = null
    var city: String? = null
    var district: String? = null
    var province_str: String? = null
    var city_str: String? = null
    var district_str: String? = null
    var address: String? = null
    var show_address: String? = null
    // Read both as a property and as is_default(); the JvmName keeps the two apart on the JVM.
    @SerializedName(value = "is_default", alternate = ["default"])
    @get:JvmName("getIsDefault")
    var is_default: String? = null

    fun is_default(): String? = is_default
}
