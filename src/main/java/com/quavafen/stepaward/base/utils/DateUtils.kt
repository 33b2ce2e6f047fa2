/*
 * Formats epoch milliseconds to text and parses text back, using SimpleDateFormat with Locale.US
 * and the default time zone. Any failure becomes an empty string or 0. isSameDay compares two
 * instants by their formatted "yyyy-MM-dd" text.
 */
package com.quavafen.stepaward.base.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object DateUtils {
    const val ONE_HOUR_MILLIS: Long = 1000 * 60 * 60
    const val ONE_MINUTE_MILLIS: Long = 1000 * 60
    /**
     * The product 86,400,000 is computed as Int, stays below Int.MAX_VALUE, and is then widened to
     * Long.
     */
    const val ONE_DAY_MILLIS: Long = 24 * 1000 * 60 * 60
    const val ONE_SECOND_MILLIS: Long = 1000

    fun formatTime(time: Long, type: String): String {
        var dateString: String
        try {
            // Each call builds a new formatter, so no instance is shared between threads. An
            // invalid pattern throws, and the catch returns "".
            val sdf = SimpleDateFormat(type, Locale.US)
            dateString = sdf.format(Date(time))
        } catch (e: Exception) {
            dateString = ""
        }
        return dateString
    }

    fun parseTime(time: String, type: String): Long {
        return try {
            val sdf = SimpleDateFormat(type, Locale.US)
            // Unparseable text throws and yields 0L, which cannot be told apart from the epoch
            // itself.
            sdf.parse(time).time
        } catch (e: Exception) {
            0L
        }
    }

    /**
     * The day is judged in the default time zone: 23:30 and 00:10 the next local day give
     * different strings and return false. timeB defaults to now.
     */
    fun isSameDay(timeA: Long, timeB: Long = System.currentTimeMillis()): Boolean {
        return try {
            val timeAStr = formatTime(timeA, "yyyy-MM-dd")
            val timeBStr = formatTime(timeB, "yyyy-MM-dd")
            if (timeAStr.isNotEmpty() && timeBStr.isNotEmpty() && timeAStr == timeBStr) {
                return true
            }
            false
        } catch (e: Exception) {
            false
        }
    }
}
