// Stand-in for AppLovin MAX's rewarded ad: an interstitial that rewards the user as it closes.
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

import java.util.HashMap;
import java.util.Map;

public class MaxRewardedAd extends MaxInterstitialAd {
    private static final Map<String, MaxRewardedAd> instances = new HashMap<>();

    private MaxRewardedAd(String adUnitId) {
        super(adUnitId, MaxAdFormat.REWARDED);
    }

    /** One rewarded ad per unit id. */
    public static synchronized MaxRewardedAd getInstance(String adUnitId, Activity activity) {
        MaxRewardedAd ad = instances.get(adUnitId);
        if (ad == null || ad.destroyed) {
            ad = new MaxRewardedAd(adUnitId);
            instances.put(adUnitId, ad);
        }
        return ad;
    }

    public void setListener(MaxRewardedAdListener listener) {
        super.setListener(listener);
    }

    /**
     * Every close rewards 1 labelled "reward", while the SDK rewards only when the user completes
     * the ad, with the unit's own label and amount.
     */
    @Override
    void onClosing(MaxAd shown) {
        if (listener instanceof MaxRewardedAdListener) {
            ((MaxRewardedAdListener) listener).onUserRewarded(shown, new MaxReward("reward", 1));
        }
    }
}
