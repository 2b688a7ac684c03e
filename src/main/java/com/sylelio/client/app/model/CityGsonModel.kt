/*
 * Three region lists, nested one, two and three levels deep.
 */
package com.sylelio.client.app.model

import java.io.Serializable

class CityGsonModel : Serializable {
    /**
     * The lists are vals that start empty, so callers fill them in place instead of replacing
     * them.
     */
    val provinceList: ArrayList<CityModel> = ArrayList()
    val cityList: ArrayList<List<CityModel>> = ArrayList()
    val areaList: ArrayList<List<List<CityModel>>> = ArrayList()
}
