/*
 * Returns true when date is null or this timestamp is at or after date's.
 */
package com.sylelio.client.app.util

import java.util.Date

/**
 * 基于时间戳比较两个日期，date早返回true
 */
fun Date.compare(date: Date?): Boolean {
    return date == null || {
        try {
            time >= date.time
        } catch (e: Exception) {
            false
        }
    }.invoke()
}
