package com.sylelio.client.app.util

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

object DateUtil {
    fun getDateForYMD() {
        val sdf: SimpleDateFormat = SimpleDateFormat(SDF_YYYY_MM_DD)
    }

    const val SDF_YYYY_MM_DD = "yyyy/MM/dd"


    /**
     * 计数器时间格式化
     */
    fun countDownFormat(time: Long): String {
        // Example: 3725000 ms is 3725 s, which prints as 01:02:05.
        val totalS = time / 1000
        val seconds = totalS % 60

        val minutes = totalS / 60 % 60

        // Hours are not wrapped at 24, so 90000000 ms prints 25:00:00.
        val hours = totalS / 3600
        return String.format("%02d:%02d:%02d", hours, minutes, seconds)
    }

    /**
     * 日期转字符串
     * @param date Date
     * @param sdfStr String
     * @return String?
     */
    fun formatDateTime(date: Date = Date(), sdfStr: String = SDF_YYYY_MM_DD): String? {
        // An invalid pattern or a format error returns null instead of throwing.
        return try {
            val sdf: SimpleDateFormat =
                SimpleDateFormat(sdfStr, Locale.getDefault())
            sdf.format(date)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * 相对当天日间偏移转字符串
     * @param yearOffset year offset
     * @param monthOffset month offset
     * @param dayOffset day offset
     * @param sdfStr datetime pattern
     * @return String?
     */
    fun formatDateByOffset(
        yearOffset: Int = 0,
        monthOffset: Int = 0,
        dayOffset: Int = 0,
        sdfStr: String = SDF_YYYY_MM_DD
    ): String? {
        // Year, month and day are added in that order. The month step clamps the day, so a 31st
        // moved into a 30-day month becomes the 30th.
        val calendar = Calendar.getInstance()
        calendar.add(Calendar.YEAR, yearOffset)
        calendar.add(Calendar.MONTH, monthOffset)
        calendar.add(Calendar.DAY_OF_YEAR, dayOffset)
        return formatDateTime(calendar.time, sdfStr)
    }

    /**
     * 日期字符串转Date
     * @param sdfStr datetime pattern
     * @param str datetime str
     * @return Date?
     */
    fun string2Date(str: String, sdfStr: String = SDF_YYYY_MM_DD): Date? {
        // Unparseable text returns null. Parsing is lenient and stops after the pattern, so
        // trailing text is ignored.
        return try {
            val sdf: SimpleDateFormat = SimpleDateFormat(sdfStr, Locale.getDefault())
            sdf.parse(str)
        } catch (e: Exception) {
            null
        }
    }
}
