/*
 * Builds a new map on each call, from status-code keys to confirm-button label text. Code 2 is
 * split into the keys "2-0" and "2-1". Codes 5 and 6 share one label, and codes 7 to 11 share
 * another. Any code missing from the map gives null on lookup.
 */
package com.sylelio.client.app.view

internal object ConfirmTextMapProvider : () -> Map<String, String> {
            override fun invoke(): Map<String, String> {
                return mapOf(
                    "0" to "支付",
                    "1" to "上传转账记录",
                    "2-0" to "催单,再来一单",
                    "2-1" to "已催单,再来一单",
                    "3" to "确认收货,再来一单",
                    "4" to "评价,再来一单",
                    "5" to "取消退款",
                    "6" to "取消退款",
                    "7" to "再来一单",
                    "8" to "再来一单",
                    "9" to "再来一单",
                    "10" to "再来一单",
                    "11" to "再来一单"
                )
            }
        }
