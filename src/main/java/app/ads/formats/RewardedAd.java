/*
 * Keeps the parent's fields, error reporting and onLoaded path, but loads through the rewarded API
 * and shows the rewarded ad it stores. The same listener is given to the parent as an
 * InterstitialAdListener and kept here as rewardListener, so RewardedAdListener must extend
 * InterstitialAdListener.
 */
package app.ads.formats;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.unity3d.scar.adapter.common.GmaAdError;
import com.unity3d.scar.adapter.common.AdErrorHandler;
import com.unity3d.scar.adapter.common.RewardedAdListener;

import app.ads.core.AdLoadListener;
import app.ads.core.AdPlacement;
import app.ads.requests.AdRequestFactory;

/**
 * A rewarded ad of a placement: an interstitial whose showing earns the user's reward.
 */
public class RewardedAd extends InterstitialAd {
    private final RewardedAdListener rewardListener;
    /**
     * Kept apart from the parent's ad field, which holds the interstitial type.
     */
    private com.google.android.gms.ads.rewarded.RewardedAd rewarded;

    public RewardedAd(Context context, AdRequestFactory requests, AdPlacement placement, AdErrorHandler errorHandler, RewardedAdListener listener) {
        super(context, requests, placement, errorHandler, listener);
        rewardListener = listener;
    }

    @Override
    public void loadAd(final AdLoadListener loadListener) {
        com.google.android.gms.ads.rewarded.RewardedAd.load(context, placement.getAdUnitId(), requests.createAdRequest(),
                new RewardedAdLoadCallback() {
                    @Override
                    public void onAdLoaded(com.google.android.gms.ads.rewarded.RewardedAd loaded) {
                        // Stored before onLoaded runs, so a show triggered by the listeners finds
                        // the ad.
                        rewarded = loaded;
                        onLoaded(loaded, loadListener);
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError error) {
                        onFailedToLoad(error);
                    }
                });
    }

    @Override
    public void show(Activity activity) {
        // Readiness depends on this field, not on the parent's ad.
        if (rewarded == null) {
            errorHandler.handleError(GmaAdError.adNotLoaded(placement));
            return;
        }
        // The reward's type and amount are dropped; the listener only hears that one was earned.
        rewarded.show(activity, reward -> rewardListener.onUserEarnedReward());
    }
}
