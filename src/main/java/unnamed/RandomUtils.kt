package unnamed

import kotlin.random.Random

/**
 * Random delays.
 */
object RandomUtils {

    /** The range [min, max] to pick from. */
    fun pickInRange(min: Int, max: Int): IntRange = min..max

    /** A number of minutes picked from range. */
    fun randomDelayMinutes(range: IntRange, random: Random): Int = range.random(random)
}
