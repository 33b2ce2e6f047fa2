/*
 * Compares the current time with a stored millisecond stamp. For example, with last 1000 and
 * interval 500, a time of 1500 gives true.
 */
package com.utils

object BaseUtils {

    /**
     * Whether at least [interval] ms have passed since [last] (a System.currentTimeMillis value).
     */
    fun isIntervalElapsed(last: Long, interval: Long): Boolean {
        return System.currentTimeMillis() - last >= interval
    }
}
