/*
 * Drives one AppLovin rewarded unit through load, show, reward and reload. Each SDK event reaches
 * this object only after attach has run. Each event is then handed to AdManager, which decides
 * when to retry through loadRewardedWithDelay. retryAttempt is shared by getRetryDelay and the
 * load callbacks, so the delay depends on how many loads failed in a row.
 */
package ads;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;

import analytics.Analytics;

/**
 * Wraps a MaxRewardedAd: a load hands it to AdManager, a failure retries after a delay that grows
 * with the failed attempts, a watched ad earns the reward and loads the next one, and what a shown
 * ad pays goes to the analytics.
 */
public class RewardedAd implements AdRewarded, MaxRewardedAdListener, MaxAdRevenueListener {
    final Activity activity;
    final AdManager adManager;
    final long retryDelayBaseMs;
    final MaxRewardedAd rewardedAd;
    int retryAttempt = 1;
    boolean initialized = false;
    private boolean destroyed = false;

    RewardedAd(String id, Activity activity, long retryDelayBaseMs, AdManager adManager) {
        this.activity = activity;
        this.adManager = adManager;
        this.retryDelayBaseMs = retryDelayBaseMs;
        rewardedAd = MaxRewardedAd.getInstance(id, activity);
    }

    @Override
    public void attach(AdManager adManager) {
        // Until these listeners are set, load and show events never reach this object, so attach
        // must come before loadAd.
        rewardedAd.setListener(this);
        rewardedAd.setRevenueListener(this);
    }

    @Override
    public void markInitialized() {
        initialized = true;
    }

    @Override
    public boolean isInitialized() {
        return initialized;
    }

    @Override
    public boolean isDestroyed() {
        return destroyed;
    }

    @Override
    public void destroy() {
        rewardedAd.destroy();
        destroyed = true;
    }

    @Override
    public void loadAd() {
        rewardedAd.loadAd();
    }

    @Override
    public boolean isReady() {
        return rewardedAd.isReady();
    }

    @Override
    public void show() {
        rewardedAd.showAd();
    }

    @Override
    public long getRetryDelay() {
        // The delay grows linearly, not by the square as in the interstitial. With a 2000 ms base,
        // attempts 1, 2 and 3 wait 2000, 4000 and 6000 ms, and the delay stops at 20000 ms once
        // retryAttempt reaches 10.
        return retryDelayBaseMs * retryAttempt;
    }

    @Override
    public void onAdLoaded(MaxAd ad) {
        retryAttempt = 1;
        adManager.setRewardedAd(this);
    }

    @Override
    public void onAdDisplayed(MaxAd ad) {
        // The game's callback hears of the ad when it appears on screen.
        adManager.notifyCallback();
    }

    @Override
    public void onAdHidden(MaxAd ad) {
        // Loading again as soon as the shown ad closes keeps a rewarded ad ready for the next
        // request.
        loadAd();
    }

    @Override
    public void onAdClicked(MaxAd ad) {
    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {
        // AdManager is called before the count rises, so any delay it reads during the call uses
        // the current attempt.
        adManager.loadRewardedWithDelay(this);
        if (retryAttempt < 10) retryAttempt++;
    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
        // A display failure retries without raising the attempt count.
        adManager.loadRewardedWithDelay(this);
    }

    @Override
    public void onUserRewarded(MaxAd ad, MaxReward reward) {
        adManager.notifyRewardedComplete();
    }

    @Override
    public void onAdRevenuePaid(MaxAd ad) {
        // The currency is fixed to USD and is not read from the ad.
        String currencyCode = "USD";
        Analytics.getInstance().trackAdRevenue("rewarded", ad.getNetworkName(), ad.getAdUnitId(), currencyCode, ad.getRevenue());
    }
}
