package com.unity3d.scar.adapter.common;

/**
 * Hears of a rewarded ad's load and show, and of the reward.
 */
public interface RewardedAdListener extends InterstitialAdListener {
    void onUserEarnedReward();
}
