/*
 * Wraps one AppLovin MAX adaptive banner view and relays its events to AdManager. The constructor
 * builds the MaxAdView at full width and adaptive banner height, but listeners are registered only
 * when AdManager calls attach followed by markInitialized. A successful load hands the wrapper to
 * AdManager.showBannerView and starts the SDK's auto refresh. Load and display failures go to
 * AdManager.retryBanner, while clicks and paid revenue go to Analytics.
 */
package ads;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.sdk.AppLovinSdkUtils;

import analytics.Analytics;
import app.core.DrawableIds;

public  class BannerAd implements AdBanner, MaxAdViewAdListener, MaxAdRevenueListener {
    MaxAdView adView;
    boolean initialized = false;
    Activity activity;
    long retryDelayMs;
    private boolean destroyed = false;
    long fetchDelayMs;
    private boolean refreshEnabled;
    AdManager adManager;
    /**
     * Kept so that callbacks can pass this wrapper to AdManager.
     */
    AdBanner self;
    String adUnitId;
    private boolean flagL = false;

    BannerAd(String id, Activity activity, long retryDelayMs, long fetchDelayMs, AdManager adManager) {
        this.adUnitId = id;
        this.activity = activity;
        this.retryDelayMs = retryDelayMs;
        this.fetchDelayMs = fetchDelayMs;
        this.adManager = adManager;
        System.out.println("TEST!!! MaxApplovin Banner Initialize");
        adView = new MaxAdView(adUnitId, activity);
        self = this;
        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        // The adaptive height comes in dp and is converted to pixels for the layout params; for
        // example, a 50 dp height on a 3.0 density screen becomes 150 px.
        int heightDp = MaxAdFormat.BANNER.getAdaptiveSize(activity).getHeight();
        int heightPx = AppLovinSdkUtils.dpToPx(activity, heightDp);
        adView.setLayoutParams(new FrameLayout.LayoutParams(width, heightPx));
        // Asks MAX for adaptive banners, matching the adaptive height set above.
        adView.setExtraParameter("adaptive_banner", "true");
        initialized = false;
        flagL = false;
        adView.setBackgroundColor(activity.getResources().getColor(DrawableIds.bannerBackground));
    }

    @Override
    public void attach(AdManager adManager) {
        // Events go to the manager given in the constructor; the argument here is not stored.
        adView.setListener(this);
        adView.setRevenueListener(this);
    }

    @Override
    public long getRetryDelay() {
        return retryDelayMs;
    }

    @Override
    public void markInitialized() {
        initialized = true;
    }

    @Override
    public boolean isDestroyed() {
        return destroyed;
    }

    @Override
    public void destroy() {
        // The SDK view is destroyed before the flag is set; onAdLoaded and AdManager's load path
        // both check the flag.
        adView.destroy();
        destroyed = true;
    }

    @Override
    public MaxAdView getView() {
        return adView;
    }

    @Override
    public long getReloadDelay() {
        return fetchDelayMs;
    }
    @Override
    public boolean isRefreshEnabled(){
        return refreshEnabled;
    }
    @Override
    public boolean isInitialized() {
        return initialized;
    }

    @Override
    public void loadAd() {
        adView.loadAd();
        System.out.println("TEST!!! MaxApplovin Banner Load="+adUnitId);

    }

    @Override
    public void onAdLoaded(final MaxAd ad) {
        // A load that arrives after destroy stops auto refresh, so no further loads come in.
        if (destroyed) {
            adView.stopAutoRefresh();
            return;
        }
        System.out.println("TEST!!! Loaded="+ad.getAdUnitId());
        adManager.showBannerView(self);
        // Auto refresh starts after a successful load unless flagL is set; the constructor sets it
        // to false.
        if(this.flagL)return;
        adView.startAutoRefresh();
    }

    @Override
    public void onAdDisplayed(MaxAd ad) {
        System.out.println("TEST!!! Displayed="+ad.getAdUnitId());
    }

    @Override
    public void onAdHidden(MaxAd ad) {
        System.out.println("TEST!!! Hidden="+ad.getAdUnitId());
    }

    @Override
    public void onAdClicked(MaxAd ad) {
        Analytics.getInstance().trackAdClick();
    }

    @Override
    public void onAdLoadFailed(String s, MaxError maxError) {

        System.out.println("TEST!!! MaxApplovin Banner Failed="+maxError.getCode()+"    "+s);
        // Each load failure asks AdManager for a delayed retry.
        adManager.retryBanner(self);
    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError maxError) {
        System.out.println("TEST!!! MaxApplovin Banner Failed="+ad.getAdUnitId());
        adManager.retryBanner(self);
    }

    @Override
    public void onAdExpanded(MaxAd ad) {
        System.out.println("TEST!!! MaxApplovin Banner Expanded="+ad.getAdUnitId());
    }

    @Override
    public void onAdCollapsed(MaxAd ad) {
        System.out.println("TEST!!! MaxApplovin Banner Collapsed="+ad.getAdUnitId());
    }

    @Override
    public void onAdRevenuePaid(final MaxAd ad) {
        final double adRevenue = ad.getRevenue();

        // MAX reports revenue in US dollars.
        String currencyCode = "USD";
        String adPlatform = ad.getNetworkName();
        String adUnitId = ad.getAdUnitId();
        // Analytics exceptions are printed here rather than thrown back into the SDK callback.
        try {
            Analytics.getInstance().trackAdRevenue("banner", adPlatform, adUnitId, currencyCode, adRevenue);
        }
        catch (Exception e){
            e.printStackTrace();
        }

    }
}
