/*
 * Wraps one MAX interstitial and reports its lifecycle to AdManager, which decides when to load
 * and show it. It counts failed loads, resetting the count to 1 on each successful load, and that
 * count drives the back-off returned by getRetryDelay. Loads report to onInterstitialLoaded or
 * onInterstitialFailed, and hiding the ad calls onInterstitialClosed, which starts the next load.
 */
package ads;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;

import analytics.Analytics;

public class InterstitialAd implements AdInterstitial, MaxAdListener, MaxAdRevenueListener {
    Activity activity;
    String adUnitId;
    long retryDelayBaseMs;
    /**
     * Starts at 1 and is capped at 10, so getRetryDelay ranges from the base up to 100 times the
     * base.
     */
    int retryAttempt = 1;
    AdManager adManager;
    boolean initialized;
    AdInterstitial self;
    private boolean destroyed = false;
    MaxInterstitialAd interstitialAd;

    @Override
    public void show() {
        // The manager is notified before the SDK shows the ad.
        adManager.onInterstitialStart();
        interstitialAd.showAd();
    }

    @Override
    public void destroy() {
        interstitialAd.destroy();
        destroyed=true;
    }

    @Override
    public boolean isReady() {
        return interstitialAd.isReady();
    }


    @Override
    public String getAdUnitId() {
        return adUnitId;
    }

    @Override
    public boolean isDestroyed() {
        return destroyed;
    }


    @Override
    public boolean isInitialized() {
        return initialized;
    }

    @Override
    public void markInitialized() {
        initialized = true;
    }

    // Delay grows with the square of the failed attempt count
    @Override
    public long getRetryDelay() {
        return retryDelayBaseMs*retryAttempt*retryAttempt;
    }

    @Override
    public void attach(AdManager adManager) {
        interstitialAd.setListener(this);
        interstitialAd.setRevenueListener(this);
    }



    @Override
    public void loadAd() {
        interstitialAd.loadAd();

        System.err.println("TEST!!! Load inter="+adUnitId);
    }

    InterstitialAd(String id, final Activity activity, long retryDelayBaseMs, final AdManager adManager) {

        adUnitId = id;
        this.activity = activity;
        this.retryDelayBaseMs = retryDelayBaseMs;
        this.adManager = adManager;
        initialized = false;
        // Listeners are not set here; AdManager must call attach before loading for any callback
        // to arrive.
        interstitialAd = new MaxInterstitialAd(adUnitId, activity);
        self=this;
    }

    @Override
    public void onAdLoaded(final MaxAd ad) {
        System.err.println("WATER TEST!!! Loaded inter="+ad.getAdUnitId());
        // A successful load resets the back-off before the manager is notified.
        retryAttempt = 1;
        adManager.onInterstitialLoaded(self);
    }

    @Override
    public void onAdDisplayed(MaxAd ad) {

    }

    @Override
    public void onAdHidden(MaxAd ad) {
        adManager.onInterstitialClosed();
    }

    @Override
    public void onAdClicked(MaxAd ad) {
        Analytics.getInstance().trackAdClick();
    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {
        System.err.println("WATER TEST!!! Failed inter="+adUnitId);
        adManager.onInterstitialFailed(self);
        // Capped at 10, so for a 2000 ms base the delay never exceeds 200000 ms.
        if(retryAttempt < 10) retryAttempt++;
    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
        System.err.println("WATER TEST!!! Failed display inter="+ad.getAdUnitId());
        // Display failures use the same manager path but do not raise retryAttempt.
        adManager.onInterstitialFailed(self);
    }

    @Override
    public void onAdRevenuePaid(final MaxAd ad) {
        final double adRevenue = ad.getRevenue();
        String currencyCode = "USD";
        String adPlatform = ad.getNetworkName();
        String adUnitId = ad.getAdUnitId();
        // Revenue is tagged inter, together with the network name and the unit id.
        Analytics.getInstance().trackAdRevenue("inter", adPlatform, adUnitId, currencyCode, adRevenue);
    }
}
