/*
 * Serializable price split into start, mid and end strings, using the same display rule as
 * OrderDetailGoodsPriceModel.
 */
package com.sylelio.client.app.model

import java.io.Serializable

class PriceModel: Serializable {
    var start: String? = null
    var mid: String? = null
    var end: String? = null
    /**
     * The JvmName avoids the JVM clash between this property's getter and getHintStr().
     */
    @get:JvmName("hintStr")
    val hintStr: String get() = getHintStr()

    /**
     * A blank or null mid gives "-"; otherwise the non-null parts are joined in order.
     */
    fun getHintStr(): String {
        return if (mid.isNullOrBlank()) {
            "-"
        } else {
            "${start ?: ""}${mid ?: ""}${end ?: ""}"
        }
    }
}
