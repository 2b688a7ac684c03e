/*
 * One region node with its id, parent, name, type and nested children.
 */
package com.sylelio.client.app.model

import java.io.Serializable

class CityModel : Serializable {
    var region_id: String? = null//地区ID 市区ID
    var parent_id : String?=null//市区父ID
    var region_name: String? = null//地区名称 市区名称
    var region_type: String? = null//地区类型
    var children: List<CityModel>? = null
    /**
     * Returns the region name, or an empty string when the name is null.
     */
    override fun toString(): String {
        return region_name ?:""
    }
}
