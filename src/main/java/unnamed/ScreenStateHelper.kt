/*
 * Answers screen-on queries with a PowerManager cached against the last context passed in. Passing
 * a different context instance replaces the cached service; passing the same one reuses it.
 * ensureInit fills the cache from the application context.
 */
package unnamed

import android.content.Context
import android.os.PowerManager
import net.app.AppContext

/**
 * Reads whether the screen is on from the power service, which it looks up once per context.
 */
object ScreenStateHelper {
    private var context: Context? = null
    private var powerManager: PowerManager? = null

    /**
     * Looks up the power service of the application context if none is held yet.
     */
    fun ensureInit() {
        if (powerManager == null) {
            powerFor(AppContext.get())
        }
    }

    /**
     * True when the screen is on (interactive), false when off, null when the power service
     * cannot be had or fails.
     */
    fun isScreenOn(context: Context): Boolean? {
        return try {
            powerFor(context)?.isInteractive
        } catch (e: Exception) {
            null
        }
    }

    private fun powerFor(context: Context): PowerManager? {
        // The comparison is by identity, so an equal but distinct context still triggers a new
        // lookup. A null service is cached as well, and isScreenOn then returns null.
        if (this.context !== context) {
            this.context = context
            powerManager = context.getSystemService(Context.POWER_SERVICE) as PowerManager?
        }
        return powerManager
    }
}
