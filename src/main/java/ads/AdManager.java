/*
 * Coordinates a banner, an interstitial and a rewarded ad unit built on AppLovin MAX wrappers, and
 * forwards their outcomes to an AdCallback. The full constructor starts SdkInitTask. Once the SDK
 * has initialized, SdkInitListener calls back into createBanner, createInterstitial and
 * initRewarded, so the unit fields stay null until then. Loads go through loadBanner,
 * loadInterstitial and loadRewarded, which register the wrapper's SDK listeners on first use, wait
 * while paused, and post the SDK load to a handler. The wrappers report back through
 * onInterstitialLoaded, onInterstitialFailed, onInterstitialClosed, retryBanner and
 * showBannerView, which store the ready unit, schedule retries or place the banner view in its
 * container.
 */
package ads;

import android.app.Activity;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.applovin.mediation.ads.MaxAdView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.obbevel.common.tracking.ObbevelCBAndTrackActivity;

import app.settings.GameSettings;

import java.util.concurrent.Callable;

public class AdManager {

    Activity activity;
    View bannerView;
    ViewGroup bannerContainer;
    AdBanner banner;
    AdInterstitial interstitial;
    AdRewarded rewarded;

    /**
     * Default 40000 ms; SdkInitListener passes it to createBanner as the banner's reload delay and
     * also hands it to initRewarded.
     */
    long bannerRefreshMs = 40000;

    /**
     * Checked first by loadRewarded; while it is false, no rewarded load is attempted, and neither
     * is any rewarded retry.
     */
    boolean rewardedEnabled = false;

    /**
     * Wait in ms before loadInterstitial or loadRewarded try again while paused.
     */
    int retryDelayMs = 10000;
    boolean rewardedLoaded = false;
    boolean flagN = false; //unused

    int bannerRetryCount = 0;
    int interstitialRetryCount = 0;
    int rewardedRetryCount = 0;
    /**
     * Parsed by SdkInitTask with the pattern dd/MM/yyyy; from that moment on, the consent flow can
     * be turned on.
     */
    String gdprCutoffDate = "16/01/2024";
    /**
     * Each handler uses the no-argument constructor, so its posts run on the looper of the thread
     * that constructs AdManager.
     */
    private Handler bannerHandler = new Handler();
    private Handler interstitialHandler = new Handler();
    private Handler rewardedHandler = new Handler();
    int counter = 0;
    /**
     * Cleared when an interstitial show is issued and set again by the cooldown timer's onFinish,
     * which spaces interstitials cooldownMs apart.
     */
    private boolean canShowInterstitial = true;
    private CountDownTimer cooldownTimer = null;
    /**
     * Cooldown length in ms, 120000 (two minutes) by default; setCooldown and setInterstitialDelay
     * replace it, and the next startCooldown uses the new value.
     */
    private int cooldownMs = 120000;
    /**
     * True while the interstitial slot is being played as a reward; onInterstitialClosed grants
     * the reward, and onInterstitialLoaded and onInterstitialFailed report to the callback only
     * while it is set.
     */
    boolean rewardedPending = false;
    private boolean bannerVisible = true;
    /**
     * Set by disableAds; once it is true, interstitial failure retries stop.
     */
    boolean adsDisabled = false;
    boolean pendingReload = false;
    AdCallback callback;
    /**
     * Set by pauseAds and cleared by resumeAds; the load methods defer themselves while it is
     * true.
     */
    boolean paused = false;
    GameSettings settings;
    /**
     * The interstitial wrapper that last reported a successful load; the show methods display this
     * one, while the interstitial field is the unit that gets loaded.
     */
    AdInterstitial interstitialReady = null;
    AdRewarded activeRewarded;

    /**
     * Builds the manager, then starts SdkInitTask with the consent-switch address and all ad ids;
     * the ad units are created only after the SDK finishes initializing, so the unit fields are
     * null until then.
     */
    public AdManager(Activity activity, GameSettings settings, ViewGroup bannerContainer, String bannerId, long refreshMs, String interstitialId, String rewardedId, Callable firstCallback, Callable secondCallback) {
        this(activity, settings, bannerContainer);
        SdkInitTask listener = new SdkInitTask(this, app.server.ServerAddresses.consentSwitch(), activity, settings, bannerContainer, bannerId, refreshMs, interstitialId, firstCallback, secondCallback, rewardedId);
        listener.start();
    }

    /**
     * Stores only the references; no SDK setup happens, and no ad units exist until the create or
     * init methods are called.
     */
    public AdManager(Activity activity, GameSettings settings, ViewGroup bannerContainer) {
        this.activity = activity;
        this.settings = settings;
        this.bannerContainer = bannerContainer;
    }

    private void loadInterstitial(AdInterstitial ad){
        if(ad==null)return;
        if(ad.isDestroyed())return;
        // First use registers the wrapper's SDK listeners and marks it initialized; without this
        // step the wrapper's load results would never reach this manager.
        if(!ad.isInitialized()){
            prepareInterstitial(ad);
        }
        System.err.println("WATER TEST!!! load inter="+ad.getAdUnitId()+" paused="+paused);
        // While paused, the load is retried after retryDelayMs (10000 ms); the retry reads the
        // interstitial field when it runs, so it loads whichever unit is current at that time.
        if(paused){
            interstitialHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadInterstitial(interstitial);
                }
            }, retryDelayMs);
            return;
        }
        try{
            // The SDK load runs later on interstitialHandler's thread, not inside this call.
            interstitialHandler.post(new Runnable() {
                @Override
                public void run() {
                    ad.loadAd();
                }
            });
        }
        catch (Exception e){
            // If posting throws, the load is retried after the unit's squared back-off delay,
            // unless ads were disabled.
            if(adsDisabled)return;
            interstitialHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    interstitialRetryCount = 0;
                    loadInterstitial(interstitial);
                }
            }, interstitial.getRetryDelay());
        }
    }


private void loadRewarded(AdRewarded ad){
    // Nothing is loaded or retried until setRewardedEnabled(true) is called, because
    // rewardedEnabled starts false.
    if(!rewardedEnabled) return;

    if(ad==null)return;
    if(ad.isDestroyed())return;
    if(!ad.isInitialized()){
        prepareRewarded(ad);
    }
    // While paused, the same unit is retried every retryDelayMs until resumeAds clears paused.
    if(paused){
        rewardedHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadRewarded(ad);
            }
        }, retryDelayMs);
        return;
    }
    try{
        rewardedHandler.post(new Runnable() {
            @Override
            public void run() {
                ad.loadAd();
            }
        });
    }
    catch (Exception e){
        rewardedHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                interstitialRetryCount = 0;
                loadRewarded(ad);
            }
        }, ad.getRetryDelay());
    }
}



private void prepareBanner(AdBanner ad){
    // Listeners are registered before markInitialized, so any unit that reports itself initialized
    // already delivers its callbacks.
    ad.attach(this);
    ad.markInitialized();
}

private void prepareInterstitial(AdInterstitial ad){
    ad.attach(this);
    ad.markInitialized();
}

    private void prepareRewarded(AdRewarded ad){
        ad.attach(this);
        ad.markInitialized();
    }


private void loadBanner(AdBanner ad, boolean firstAttempt){
    if(ad==null)return;
    if(ad.isDestroyed())return;
    if(!ad.isInitialized()){
        prepareBanner(ad);
    }
    System.out.println("TEST!!! AdService TryToLoadBanner: "+paused);
    // The first attempt, from startBanner, ignores paused; later attempts wait the banner's retry
    // delay and then check again.
    if(!firstAttempt && paused){
        bannerHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadBanner(ad, false);
            }
        }, ad.getRetryDelay());

        return;
    }
    try{
        bannerHandler.post(new Runnable() {
            @Override
            public void run() {

              ad.loadAd();
            }
        });
    }
    catch(Exception e){
        e.printStackTrace();

        System.err.println("TEST!!! EXCEPTION=");

        // A failed post is retried at once as a non-first attempt, so while paused it falls into
        // the delayed path above.
        loadBanner(ad, false);
    }

}


public void refreshBanner(){
    // Only a Google AdView is reloaded here; for any other bannerView, including null, the method
    // returns without sending a request.
    if(!(bannerView instanceof AdView))return;
    AdView adView = (AdView)bannerView;
    AdRequest req = new AdRequest.Builder().build();
    adView.loadAd(req);
}


public void setInterstitialDelay(int delay){
    Log.v("TEST!", "Load Interstitial: delay "+delay);
    // Changes the cooldown used by later startCooldown calls, and also starts an interstitial
    // load.
    this.cooldownMs = delay;
    loadInterstitial(interstitial);
}

public void pauseAds(){
    // paused is set before the view check, so loads are deferred even when there is no banner
    // view; only a Google AdView is itself paused.
    paused = true;
    if(this.getBannerView()==null)return;
    if(this.getBannerView() instanceof AdView){
        AdView adView = (AdView)(this.getBannerView());
        adView.pause();
    }
}

public void resumeAds(){
    // With paused cleared, the delayed retries already queued go through on their next run.
    paused = false;
    if(this.getBannerView()==null)return;
    if(this.getBannerView() instanceof AdView){
        AdView adView = (AdView)(this.getBannerView());
        adView.resume();
    }
}

    public void startRewarded( ){
        // Reports the rewarded ad as unavailable before loading, so the caller sees it as
        // unavailable until a later loaded or available callback.
        if (this.callback!=null) this.callback.onRewardedUnavailable();

        loadRewarded(this.rewarded);
    }

    public void reloadRewardedDelayed(){
        if (this.callback!=null) this.callback.onRewardedFailed();
        // A new Handler bound to the calling thread's looper schedules the load after the rewarded
        // unit's own retry delay.
        android.os.Handler handler = new android.os.Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadRewarded(rewarded);
            }
        }, rewarded.getRetryDelay());
    }

    public void loadRewardedWithDelay(AdRewarded reward){
        if (this.callback!=null) this.callback.onRewardedFailed();
        // Same as reloadRewardedDelayed, but it loads the unit passed in and uses that unit's
        // delay.
        android.os.Handler handler = new android.os.Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadRewarded(reward);
            }
        }, reward.getRetryDelay());
    }
    public void setRewardedAd(AdRewarded ad){
        // The callback hears loaded and available before the unit is stored, so getRewarded still
        // returns the previous unit while those callbacks run.
        if(this.callback!=null) {
            this.callback.onRewardedLoaded();
            this.callback.onRewardedAvailable();
        }
        this.activeRewarded = ad;

    }
    public void notifyCallback(){
        if (this.callback!=null) this.callback.onRewardedShown();
    }

public void setCooldown(int ms){
    cooldownMs = ms;
}

public void setCallback(AdCallback callback){
    this.callback = callback;
}

public void setRewardedEnabled(boolean isEnabled){
    this.rewardedEnabled = isEnabled;
}

public void showInterstitial(){
    try{
        // The checks run on the calling thread in this order: a loaded unit, the cooldown, the
        // global adsRemoved flag, then the settings flag; any failed check returns silently.
        if(interstitialReady==null||!isInterstitialReady())return;
        if(!canShowInterstitial)return;
        if(ObbevelCBAndTrackActivity.adsRemoved )return;
        if(settings.isAdsDisabled())return;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The cooldown starts when the show is issued, not when the ad closes.
                canShowInterstitial=false;
                // A normal interstitial earns no reward, whatever showRewarded left pending.
                rewardedPending = false;
                startCooldown();
                AdInterstitial i = interstitialReady;
                i.show();
            }
        });
    }
    catch (Exception e){
        // If a check or the posting throws, the exception is printed and a new load is started
        // instead.
        e.printStackTrace();
        loadInterstitial(interstitial);
    }
}

/**
 * Plays the interstitial slot as a reward. The pending flag is set before the readiness checks,
 * and the reward is granted in onInterstitialClosed; a normal interstitial shown first clears it.
 * No cooldown is started here.
 */
public void showRewarded(){
    try{
        rewardedPending = true;
        if(interstitialReady==null)return;
        if(!isInterstitialReady())return;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdInterstitial i = interstitialReady;
                i.show();
            }
        });
    }
    catch (Exception e){
        e.printStackTrace();
        // pending is cleared so the next interstitial close grants no reward, and a fresh load is
        // started.
        rewardedPending = false;
        loadInterstitial(interstitial);
    }
}

public void startCooldown(){
    // Cancelling the previous timer keeps only one countdown alive, so the window restarts from
    // the full cooldownMs at each show.
    if(cooldownTimer!=null)cooldownTimer.cancel();
    // Only onFinish matters, and the 1000 ms ticks do nothing; with the default 120000 ms,
    // canShowInterstitial turns true again two minutes after the show.
    cooldownTimer = new CountDownTimer(cooldownMs, 1000) {
        @Override
        public void onTick(long l) {
        }

        @Override
        public void onFinish() {
             canShowInterstitial = true;
        }
    }.start();
}

public void disableAds(){
    this.adsDisabled = true;
}


public AdInterstitial getInterstitial(){
    return interstitialReady;
}

public AdRewarded getRewarded(){
    return activeRewarded;
}

public View getBannerView(){
    return bannerView;
}

/**
 * False until a rewarded unit has been set, and after that it mirrors that unit's isReady.
 */
public boolean isRewardedReady(){
        return activeRewarded != null && activeRewarded.isReady();
}

/**
 * Loads the interstitial and the rewarded unit again.
 */
public void reload(){
        loadInterstitial(interstitial);
        loadRewarded(rewarded);
}

public boolean isInterstitialReady(){
        // False when no interstitial has loaded yet; otherwise readiness comes from the SDK's
        // isReady on the last loaded unit.
        if(interstitialReady!=null){
            return interstitialReady.isReady();
        }
        return false;
}
public void destroyAll(){
    // Removes the banner view and destroys each unit that was created; interstitialReady and
    // activeRewarded keep their references.
    if(bannerContainer!=null){
        bannerContainer.removeAllViews();
    }
        if(banner!=null){
            banner.destroy();
        }
        if(interstitial!=null){
        interstitial.destroy();
    }
    if(rewarded!=null){
        rewarded.destroy();
    }
}


public void notifyRewardedComplete(){
    if (this.callback!=null) this.callback.onRewardEarned();
}

public void createBanner(String id, long retryDelayMs, long adReloadDelayMs){
    // Any earlier banner is destroyed first; with the SdkInitListener arguments, the task's
    // refresh value becomes retryDelayMs and bannerRefreshMs becomes adReloadDelayMs, so
    // retryBanner waits 40000 ms by default.
    if (banner!=null) banner.destroy();
    banner = new BannerAd(id, activity, retryDelayMs, adReloadDelayMs, this);
    // The view is kept right away, before any load, so pauseAds, resumeAds and refreshBanner can
    // see it.
    bannerView = (MaxAdView) banner.getView();
}

    public void createInterstitial(String id) {
        // Creates the unit with a 2000 ms back-off base but does not load it; the first load comes
        // from a later call such as reload or setInterstitialDelay.
        this.interstitial = new InterstitialAd(id, activity, 2000, this);
        interstitialRetryCount = 0;

    }

public void initInterstitial(String id){
    System.err.println("TEST!!! Init intersitialId="+id);
    // Like createInterstitial but loads right away; a null or empty id leaves the current unit
    // untouched.
    if(id==null||id.equals(""))return;
    final AdInterstitial fad = new InterstitialAd(id, activity, 2000, this);
    interstitial = fad;
    interstitialRetryCount = 0;

    loadInterstitial(fad);
}

public void initRewarded(String id, long retryDelay){
    if(id==null||id.equals(""))return;
    // Creates the rewarded unit with the value 5000 and loads it; a null or empty id does nothing.
    final RewardedAd r = new RewardedAd(id, activity, 5000, this);
    rewarded=r;
    rewardedLoaded = true;
    if(rewardedLoaded){
        rewardedRetryCount = 0;
        loadRewarded(r);
        // activeRewarded is set even when rewardedEnabled blocks the load, so isRewardedReady
        // depends on the unit's own isReady.
        this.activeRewarded = rewarded;
    }
}

public void onInterstitialClosed(){
        interstitialRetryCount = 0;
        // Closing resets the retry count and starts the next load at once.
        loadInterstitial(interstitial);
        // A close that follows showRewarded grants the reward and then reports the ad unavailable;
        // rewardedPending is cleared only when a callback received the reward.
        if(rewardedPending){
            if(callback!=null){
                callback.onRewardEarned();
                callback.onRewardedUnavailable();
                rewardedPending = false;
            }
        }
}


public void onInterstitialStart( ){
}

/**
 * The delay is computed now, before InterstitialAd increments its attempt count.
 */
public void onInterstitialFailed(AdInterstitial interstitial){
    if(callback!=null){
        // Only a pending reward is reported as failed; a normal interstitial failure is not passed
        // to the callback.
        if(rewardedPending){
            callback.onRewardedFailed();
        }
    }
    final AdInterstitial fad = interstitial;
    // Checked after the callback, so the caller still learns of a failed reward when ads are
    // disabled.
    if(adsDisabled)return;
    android.os.Handler handler = new android.os.Handler();
    // Worked delays with the 2000 ms base: the first failure waits 2000 ms, the second 8000 ms and
    // the third 18000 ms, reaching a cap of 200000 ms from the tenth on.
    handler.postDelayed(new Runnable() {
        @Override
        public void run() {
            loadInterstitial(fad);
        }
    }, interstitial.getRetryDelay());
}

public void onInterstitialLoaded(final AdInterstitial adInterstitial){
    if(callback!=null){
        if(rewardedPending){
            callback.onRewardedLoaded();
            callback.onRewardedAvailable();
        }
    }
        // Storing the unit lets showInterstitial and showRewarded display it; the callback is told
        // first, and only when a reward is pending.
        interstitialReady = adInterstitial;

}



public void startBanner(){
    Log.v("Test!", "Load Banner");
        // Passes firstAttempt as true so that the first banner request goes out even while paused.
        loadBanner(this.banner, true);
}

public void retryBanner(final AdBanner ad){
    // BannerAd calls this on a load or display failure; it reloads after the banner's reload
    // delay, and only when the banner's refresh flag is on.
    if(ad.isRefreshEnabled()){
        android.os.Handler handler = new android.os.Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadBanner(ad, false);
            }
        }, ad.getReloadDelay());
    }
}

public void showBannerView(AdBanner adBanner){
        // Returns without changing the view when ads are removed globally or disabled in settings,
        // or when the banner is null, destroyed or not yet initialized.
        if(ObbevelCBAndTrackActivity.adsRemoved )return;
    if(settings.isAdsDisabled())return;
        if(adBanner==null)return;
        if(adBanner.isDestroyed())return;
        if(!adBanner.isInitialized())return;
    AdManager self = this;

    // Container changes run on the UI thread through runOnUiThread.
    self.activity.runOnUiThread(new Runnable() {
        @Override
        public void run() {
            try{
                bannerView = (MaxAdView)(((MaxAdView)adBanner.getView()));
                if(bannerView!=null &&     (self.bannerContainer!=null)){
                    // The container is emptied first so that at most one banner view is attached,
                    // and it is then forced visible.
                    self.bannerContainer.removeAllViews();
                    self.bannerContainer.setVisibility(View.VISIBLE);
                    self.bannerContainer.addView(self.bannerView);
                    // bannerVisible decides whether the banner view itself shows; the container
                    // stays visible either way.
                    if(bannerVisible){
                        self.bannerView.setVisibility(View.VISIBLE);
                    }
                    else{
                        self.bannerView.setVisibility(View.GONE);
                    }
                }
            }
            catch (Exception e){
                e.printStackTrace();
            }
        }});
}

}
