/*
 * Serializable price split into start, mid and end strings, which getHintStr joins into one
 * display text.
 */
package com.sylelio.client.app.model

import java.io.Serializable

class OrderDetailGoodsPriceModel: Serializable {

    var start: String? = null
    var mid: String? = null
    var end: String? = null
    /**
     * The JvmName keeps this getter from clashing on the JVM with the getHintStr() function.
     */
    @get:JvmName("hintStr")
    val hintStr: String get() = getHintStr()

    /**
     * Returns "-" when mid is null, empty or blank; otherwise it joins the parts with null ones
     * taken as empty, so "from " + "12.50" + null gives "from 12.50".
     */
    fun getHintStr(): String {
        return if (mid.isNullOrBlank()) {
            "-"
        } else {
            "${start ?: ""}${mid ?: ""}${end ?: ""}"
        }
    }
}
