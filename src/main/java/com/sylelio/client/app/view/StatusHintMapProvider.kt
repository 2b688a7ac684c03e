/*
 * Supplies hint text for status codes 1, 5 and 6. Any other code has no entry, so its lookup
 * returns null.
 */
package com.sylelio.client.app.view

internal object StatusHintMapProvider : () -> Map<String, String>{
            override fun invoke(): Map<String, String> {
                return mapOf(
                    "1" to "请上传转账截图",
                    "5" to "工作人员正在处理中",
                    "6" to "工作人员正在处理中"
                )
            }
        }
