// Stand-in for Google Mobile Ads' RewardedAd: an interstitial that rewards the user while it is up.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;

public abstract class RewardedAd extends InterstitialAd {
    private OnUserEarnedRewardListener rewardListener;

    public static void load(Context context, String adUnitId, AdRequest request, RewardedAdLoadCallback loadCallback) {
        MobileAds.load(adUnitId, loadCallback, () -> new RewardedAd() {
        });
    }

    public void show(Activity activity, OnUserEarnedRewardListener listener) {
        rewardListener = listener;
        show(activity);
    }

    @Override
    protected void onShown() {
        if (rewardListener != null) {
            // Always grants a fixed reward of 1 "reward", where the library uses the ad unit's
            // configured reward.
            rewardListener.onUserEarnedReward(new RewardItem(1, "reward"));
        }
    }
}
